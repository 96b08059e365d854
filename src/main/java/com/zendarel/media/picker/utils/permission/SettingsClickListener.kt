/*
 * Sends the user from the denied dialog to the settings page for the missing permissions and
 * reacts to the outcome. A grant there reports the whole original list as granted. Otherwise the
 * missing permissions are recomputed and the denied dialog shows again, so the loop ends only on a
 * full grant or a cancel.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

class SettingsClickListener(
    private val interceptor: PermissionInterceptor, // 保存外部类的引用
    private val activity: Activity,
    private val noPermissions: List<String>,
    private val callback: OnPermissionCallback?,
    private val allPermissions: List<String>
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, which: Int) {
        dialog.dismiss()
        XXPermissions.startPermissionActivity(activity, noPermissions, SettingsPageCallback())
    }

    private inner class SettingsPageCallback : OnPermissionPageCallback {
        override fun onGranted() {
            // 在设置页授予后回调全部权限已授予
            callback?.onGranted(allPermissions, true)
        }

        override fun onDenied() {
            // Rechecked against the full list, so permissions granted in settings drop out of the
            // next dialog.
            val denied = XXPermissions.getDenied(activity, allPermissions)
            // 仍有未授予的权限，再次提示
            interceptor.showDeniedDialog(activity, allPermissions, denied, callback)
        }
    }
}
