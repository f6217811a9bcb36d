/*
 * One-method callback taking an int status whose codes are set by callers.
 */
package com.braviria.viedoplay.callback;

/**
 * Description: “更新”弹框的回调
 */

public interface UpdateAppCallback {

    void callback(int status);
}
