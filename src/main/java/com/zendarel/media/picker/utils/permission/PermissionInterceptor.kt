/*
 * Drives each permission request through the XXPermissions interceptor hooks. It either requests
 * at once with an explanatory popup on top, or shows a confirmation dialog before requesting.
 * launchPermissionRequest picks the path, sets the launching flag and hands the request to
 * PermissionFragment with this instance as the interceptor. The grant and deny hooks forward
 * results to the callback, and finishPermissionRequest clears the flag and hides the popup. A
 * denial with don't ask again opens a dialog whose settings action goes through
 * SettingsClickListener, which calls back into showDeniedDialog while permissions stay missing.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.zendarel.media.picker.R
import com.hjq.permissions.IPermissionInterceptor
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.PermissionFragment
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * 权限申请拦截器
 */
class PermissionInterceptor
/**
 * @param mTitle              需要申请的权限名字
 * @param mContent            需要申请的权限用来做什么
 */(private val mTitle: String, private val mContent: String) : IPermissionInterceptor {
    // Main-thread handler used only to delay the explanatory popup after a direct request starts.
    private val handler: Handler = Handler(Looper.getMainLooper())
    // True from launchPermissionRequest until finishPermissionRequest; the delayed popup checks it
    // so it is not shown after the request has already ended.
    private var launching = false
    // Created on first use in showPermissionPopup and reused afterwards; the isInitialized checks
    // guard access before that.
    private lateinit var mPermissionPopup: PopupWindow

    /**
     * 关闭权限说明弹窗
     */
    private fun dismissPermissionPopup() {
        // 检查弹窗是否已初始化
        if (!this::mPermissionPopup.isInitialized) return
        // 检查弹窗是否正在显示
        if (!mPermissionPopup.isShowing) return
        mPermissionPopup.dismiss()
    }


    // Shown after a denial with don't ask again. It is not cancelable, so the user must pick an
    // action. Cancel only closes it, while the settings action passes on both the missing
    // permissions and the full list so the result can be rechecked later.
    internal fun showDeniedDialog(
        activity: Activity?,
        allPermissions: List<String>,
        noPermissions: List<String>,
        callback: OnPermissionCallback?
    ) {
        // A finishing or destroyed activity cannot host a dialog, so the denial stays as already
        // reported to the callback.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        QMUIDialog.MessageDialogBuilder(activity)
            .setCancelable(false)
            .setTitle("授权提醒")
            .setMessage("$mTitle：获取失败或被禁止，请手动授予权限。\n\n$mContent")
            .addAction("取消",
                DismissClickListener
            )
            .addAction("前往授权",
                SettingsClickListener(this, activity, noPermissions, callback, allPermissions)
            )
            .show()
    }

    /**
     * 显示权限说明弹窗
     * @param rootView 根视图，用于显示弹窗
     */
    private fun showPermissionPopup(activity: Activity, rootView: ViewGroup) {

        // The layout is inflated against rootView without attaching it, and the window is built
        // once per interceptor instance.
        if (!this::mPermissionPopup.isInitialized) {
            // 加载弹窗布局
            val popupView = LayoutInflater.from(activity).inflate(
                R.layout.media_picker_popup_permission_description,
                rootView,
                false
            )
            // 初始化PopupWindow
            mPermissionPopup = PopupWindow(activity)
            mPermissionPopup.contentView = popupView
            mPermissionPopup.width = LinearLayout.LayoutParams.MATCH_PARENT
            mPermissionPopup.height = LinearLayout.LayoutParams.WRAP_CONTENT
            // 设置动画效果
            mPermissionPopup.setAnimationStyle(android.R.style.Animation_Dialog)
            // 设置弹窗可触摸，点击外部可关闭
            mPermissionPopup.isTouchable = true
            mPermissionPopup.isOutsideTouchable = true
            // The background is transparent, so only the inflated layout is visible.
            mPermissionPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // 设置标题文本
        val titleView: TextView = mPermissionPopup.contentView.findViewById(R.id.mediaPicker_permission_title)
        // Both texts are set on every show, although they come from the constructor and stay the
        // same for this instance.
        titleView.text = mTitle
        // 设置内容文本
        val contentView: TextView =
            mPermissionPopup.contentView.findViewById(R.id.mediaPicker_permission_content)
        contentView.text = mContent
        // 显示弹窗
        mPermissionPopup.showAtLocation(rootView, Gravity.TOP, 0, 0)
    }

    // Reports the denial to the callback first, then either offers the settings route when don't
    // ask again is set, or shows a short toast.
    override fun deniedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        deniedPermissions: List<String>,
        doNotAskAgain: Boolean,
        callback: OnPermissionCallback?
    ) {
        // This runs before the dialog, so the caller learns of the denial even if the user later
        // grants from settings; in that case onGranted follows as a second report.
        callback?.onDenied(deniedPermissions, doNotAskAgain)

        if (doNotAskAgain) {
            // 如果申请被拒绝并选择不再提醒，则显示提示框
            showDeniedDialog(activity, allPermissions, deniedPermissions, callback)
        } else {
            // 显示错误提示Toast
            Toast.makeText(activity, "获取权限失败！", Toast.LENGTH_SHORT).show()
        }
    }

    override fun finishPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        skipRequest: Boolean,
        callback: OnPermissionCallback?

    ) {
        // Clearing the flag stops a popup still waiting in the handler from showing, and
        // dismissPermissionPopup hides one already on screen.
        launching = false
        dismissPermissionPopup()
    }

    override fun grantedPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        grantedPermissions: List<String>,
        allGranted: Boolean,
        callback: OnPermissionCallback?

    ) {
        // Forwarded as is; allGranted false marks a partial grant, which PermissionRequester
        // treats as a denial.
        callback?.onGranted(grantedPermissions, allGranted)
    }

    override fun launchPermissionRequest(
        activity: Activity,
        allPermissions: List<String>,
        callback: OnPermissionCallback?

    ) {
        launching = true
        // Computed before any dialog, so a cancel reports exactly what was missing at launch.
        val noPermissions = XXPermissions.getDenied(activity, allPermissions)
        val rootView = activity.window.decorView as ViewGroup
        val isPortrait = activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // 没有未授予的特殊权限时可直接申请
        var canRequestDirectly = true
        // A direct request is allowed only if no ungranted special permission is in the list.
        // Example: CAMERA plus an ungranted MANAGE_EXTERNAL_STORAGE keeps the direct path below
        // Android R but takes the dialog path on R and above. Any other ungranted special
        // permission takes the dialog path on every version.
        for (permission in allPermissions) {
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(
                    activity,
                    permission
                )
            ) {
                if (SDK_INT >= Build.VERSION_CODES.R || !TextUtils.equals(
                        Permission.MANAGE_EXTERNAL_STORAGE,
                        permission
                    )
                ) {
                    // 特殊权限未授予时必须先弹框提示
                    canRequestDirectly = false
                    break
                }
            }
        }
        // Landscape always goes through the confirmation dialog, even when every permission could
        // be requested directly.
        if (isPortrait && canRequestDirectly) {
            // 如果是竖屏并且不是特殊权限，就走第一种情况（先申请权限，再弹框提示）
            // 直接申请对应的权限
            PermissionFragment.launch(
                activity,
                ArrayList(allPermissions), this, callback
            )
            // The popup appears 300 ms after the request starts, so a request that finishes within
            // that time never shows it.
            handler.postDelayed(Runnable {
                if (!launching) return@Runnable
                // 检查 Activity 是否已经销毁，如果是则不显示弹窗
                if (activity.isFinishing || activity.isDestroyed) return@Runnable
                showPermissionPopup(activity, rootView)
            }, 300) // 300 毫秒后显示提示框

        } else {
            // 第二种情况，先弹框提示，再申请权限
            QMUIDialog.MessageDialogBuilder(activity)
                .setCancelable(false)
                .setTitle(mTitle)
                .setMessage(mContent)
                .addAction("取消",
                    CancelClickListener(callback, noPermissions, allPermissions)
                )
                .addAction("授权", object : QMUIDialogAction.ActionListener {
                    // The dialog is dismissed before launching; this path never shows the
                    // explanatory popup, which only the direct path schedules.
                    override fun onClick(dialog: QMUIDialog, which: Int) {
                        dialog.dismiss()
                        PermissionFragment.launch(
                            activity,
                            ArrayList(allPermissions),
                            this@PermissionInterceptor,
                            callback
                        )
                    }
                })
                .show()

        }

    }
}
