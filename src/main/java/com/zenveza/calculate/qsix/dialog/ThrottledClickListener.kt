/*
 * Passes clicks on to the callback, but drops any that come within interval milliseconds of the
 * last accepted one, keeping that time on the target view.
 */
package com.zenveza.calculate.qsix.dialog

import android.view.View
import android.widget.Checkable
import com.zenveza.calculate.qsix.util.lastClickTime

class ThrottledClickListener(
    private val target: View,
    private val interval: Long,
    private val event: (Int) -> Unit
): View.OnClickListener {
    override fun onClick(v: View?) {
        val time = System.currentTimeMillis()
        // Checkable views skip the interval, so each of their clicks fires, and the time is still
        // stored.
        if (time - target.lastClickTime > interval || target is Checkable) {
            target.lastClickTime = time
            event(1)
        }
    }
}
