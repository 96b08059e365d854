// Stand-in for the XXPermissions library (com.hjq.permissions, not served by any registry): the result
// callback of a request. onDenied may be left out by implementers.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
