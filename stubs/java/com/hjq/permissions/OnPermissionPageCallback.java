// Stand-in for the XXPermissions library (com.hjq.permissions, not served by any registry): told on the
// return from the settings page whether the permissions are now all granted.
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
