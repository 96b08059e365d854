/*
 * Wraps XXPermissions so callers get one of two outcomes: onGranted2 when every requested
 * permission is granted, and onDenied2 otherwise. Each call builds a new PermissionInterceptor
 * from the readable permission names and the given objective. A partial grant counts as a denial.
 */
package com.zendarel.media.picker.utils.permission

import android.app.Activity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object PermissionRequester {
    interface PermissionListener {
        /**
         * Has an empty default, so implementers only have to supply onGranted2.
         */
        fun onDenied2() {
        }

        fun onGranted2()
    }

    /**
     * 请求权限
     */
    @JvmStatic
    fun requestPermissions(
        activity: Activity,
        permissionObjective: String,
        listener: PermissionListener?,
        vararg permissions: String
    ) {
        XXPermissions.with(activity)
            .permission(permissions)
            .interceptor(PermissionInterceptor(
                PermissionNameConvert.getPermissionNames(permissions.toMutableList()),
                permissionObjective
            ))
            .request(object : OnPermissionCallback {
                override fun onGranted(
                    grantedPermissions: MutableList<String>,
                    isAllGranted: Boolean
                ) {
                    if (isAllGranted) {
                        listener?.onGranted2()
                    } else {
                        listener?.onDenied2()
                    }
                }

                // A partial grant is reported by onGranted above; a request that granted nothing
                // (all denied, or cancelled before asking) is reported here.
                override fun onDenied(deniedPermissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // Example: requesting A and B with only B denied gives onGranted([A], false),
                    // which already calls onDenied2, and onDenied([B]), which is skipped because A
                    // is not in the list.
                    if (deniedPermissions.containsAll(permissions.toList())) {
                        listener?.onDenied2()
                    }
                }
            })
    }

}
