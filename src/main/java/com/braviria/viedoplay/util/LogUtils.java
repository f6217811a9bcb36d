/*
 * Logs messages at error level under one app tag. String.valueOf turns a null message into "null".
 */
package com.braviria.viedoplay.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "viedoplay";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
