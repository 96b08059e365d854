/*
 * Empty popup dismiss callback that does nothing when the popup closes.
 */
package com.zenveza.calculate.qsix.activity

import android.widget.PopupWindow

internal object EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {
    }
}
