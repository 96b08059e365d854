package com.zendarel.media.picker.utils.permission

import com.hjq.permissions.OnPermissionCallback
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * The user declined before any request was made. The permissions missing at launch are reported as
 * denied without "don't ask again", and those granted earlier, if any, as a partial grant.
 */
class CancelClickListener(
    private val callback: OnPermissionCallback?,
    private val noPermissions: List<String>,
    private val allPermissions: List<String>
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, which: Int) {
        dialog.dismiss()
        callback?.onDenied(noPermissions, false)
        val granted = allPermissions - noPermissions.toSet()
        if (granted.isNotEmpty()) callback?.onGranted(granted, false)
    }
}
