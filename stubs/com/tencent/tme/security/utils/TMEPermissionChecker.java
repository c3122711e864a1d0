package com.tencent.tme.security.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stands in for the permission check of Tencent Music's security SDK (TME): whether this app
 * holds the permission now.
 */
public class TMEPermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context != null
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
