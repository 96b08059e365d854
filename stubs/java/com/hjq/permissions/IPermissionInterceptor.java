// Stand-in for the XXPermissions library (com.hjq.permissions, not served by any registry): the hooks a
// request goes through. launchPermissionRequest starts the request (normally PermissionFragment.launch);
// the fragment then reports granted/denied and finish.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * All four are abstract here; in XXPermissions they are default methods with built-in behavior.
 */
public interface IPermissionInterceptor {
    void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback);

    void grantedPermissionRequest(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                                  boolean allGranted, OnPermissionCallback callback);

    void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                 boolean doNotAskAgain, OnPermissionCallback callback);

    void finishPermissionRequest(Activity activity, List<String> allPermissions, boolean skipRequest,
                                 OnPermissionCallback callback);
}
