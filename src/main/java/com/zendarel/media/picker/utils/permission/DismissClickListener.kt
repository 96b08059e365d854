package com.zendarel.media.picker.utils.permission

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b.b_2

/**
 * This only closes the dialog; onDenied was already delivered before it opened.
 */
object DismissClickListener : b_2 {
    override fun a(dialog: QMUIDialog, which: Int) {
        dialog.dismiss()
    }
}
