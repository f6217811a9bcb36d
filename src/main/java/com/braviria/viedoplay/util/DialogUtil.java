/*
 * Shows a plain alert with the given message and an OK button that only closes it. The context
 * must be able to host a dialog, such as an Activity.
 */
package com.braviria.viedoplay.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

    public static void showDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
