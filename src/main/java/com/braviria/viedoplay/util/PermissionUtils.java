/*
 * Answers whether the app currently holds the storage-write or the contacts-read runtime
 * permission. Both public checks go through one helper that compares the support library's
 * permission check with the granted constant.
 */
package com.braviria.viedoplay.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean checkExternalStoragePermission(Context context) {
        return granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkContactsPermission(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
