// Stand-in for the anko library (not served by any registry): the textColor view property.
package org.jetbrains.anko

import android.widget.TextView

/**
 * Reading this gives currentTextColor here, unlike anko, whose getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
