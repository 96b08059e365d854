package com.zendarel.media.picker.utils.permission

import com.hjq.permissions.OnPermissionCallback
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.b.b_2

/**
 * The user declined before any request was made. The permissions missing at launch are reported as
 * denied without "don't ask again".
 */
class CancelClickListener(
    private val callback: OnPermissionCallback?,
    private val noPermissions: List<String>
) : b_2 {
    override fun a(dialog: QMUIDialog, which: Int) {
        dialog.dismiss()
        callback?.onDenied(noPermissions, false)
    }
}
