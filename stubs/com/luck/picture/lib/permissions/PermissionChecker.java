package com.luck.picture.lib.permissions;

import android.app.Activity;

/** Stand-in for the picture library's PermissionChecker (no registry serves it). */
public class PermissionChecker {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
