/*
 * Static helpers for activities: a foreground check, and two ways to start another activity by
 * class.
 */
package com.braviria.viedoplay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

    /**
     * 页面是否在前台
     */
    public static boolean isForeground(Activity activity) {
        // A null activity counts as not in the foreground. Window focus is also lost while another
        // window, such as a dialog, has focus, so the result is false then too.
        return activity != null && !activity.isFinishing() && activity.hasWindowFocus();
    }

    public static void startActivity(Activity activity, Class<?> cls, boolean finish) {
        activity.startActivity(new Intent(activity, cls));
        // finish runs after startActivity, so the new activity has already been requested when
        // this one closes.
        if (finish) {
            activity.finish();
        }
    }

    public static void startActivityWithExtras(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
