/*
 * Checks the requested permissions in this app's own package info. All members are static, and the
 * private constructor blocks instances.
 */
package com.valtetor.dm78.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PermissionManager {

    private PermissionManager() {
    }

    /** Whether the app's manifest requests the permission. */
    public static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none, which also ends in
            // false.
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and falls through to false, the same result as an absent
            // permission.
            TLog.e("PermissionManager", "hasPermissionInManifest: " + e.getMessage());
        }
        return false;
    }
}
