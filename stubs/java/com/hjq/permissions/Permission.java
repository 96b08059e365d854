// Stand-in for the XXPermissions library (com.hjq.permissions, not served by any registry): the permission
// name constant its callers use.
package com.hjq.permissions;

import android.Manifest;

/**
 * The library class declares many more constants.
 */
public final class Permission {
    public static final String MANAGE_EXTERNAL_STORAGE = Manifest.permission.MANAGE_EXTERNAL_STORAGE;

    private Permission() {
    }
}
