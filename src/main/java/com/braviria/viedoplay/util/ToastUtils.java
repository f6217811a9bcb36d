/*
 * Keeps one process-wide instance that holds the last toast shown. Each new message cancels that
 * toast rather than queueing behind it, and getInstance creates the instance lazily with
 * double-checked locking.
 */
package com.braviria.viedoplay.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private Toast mToast;
    private static ToastUtils mInstance;

    public static ToastUtils getInstance(){
        if ( mInstance == null ){
            synchronized ( ToastUtils.class ){
                if ( mInstance == null ){
                    mInstance = new ToastUtils();
                }
            }
        }
        return mInstance;
    }

    public void showToast(Context context,String msg) {
        // Cancelling first means at most one toast from this class is on screen.
        cancelToast();
        // The application context, so the kept toast holds no screen after it closes.
        mToast = Toast.makeText(context.getApplicationContext(),msg,Toast.LENGTH_SHORT);
        mToast.show();
    }

    private void cancelToast() {
        if (mToast != null ) {
            mToast.cancel();
            mToast = null;
        }
    }
}
