/*
 * Fixes the creation order for every activity inside onCreate: the optional full-screen flag, then
 * the subclass layout, then onSettingUpView, then onSettingUpData. Small helpers wrap resources,
 * toasts and LoadingLayout state.
 */
package com.braviria.viedoplay.base;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.braviria.viedoplay.ui.widget.LoadingLayout;
import com.braviria.viedoplay.util.ToastUtils;

/**
 * 所有页面的基类：设置布局，再依次调用 onSettingUpView 和 onSettingUpData
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses opt in by overriding onSettingFullScreen; the default is false.
        if (onSettingFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(onSettingUpContentViewResourceID());
        onSettingUpView();
        onSettingUpData();
    }

    protected abstract int onSettingUpContentViewResourceID();

    protected abstract void onSettingUpView();

    protected void onSettingUpData() {
    }

    protected boolean onSettingFullScreen() {
        return false;
    }

    protected String getStringByResId(int resId) {
        return getResources().getString(resId);
    }

    protected int getColorByResId(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    /**
     * value 为空时用 defValue
     */
    protected String getDefValue(String value, String defValue) {
        // Null and empty both fall back, so getDefValue("", "none") returns "none".
        return TextUtils.isEmpty(value) ? defValue : value;
    }

    protected void showToast(String msg) {
        ToastUtils.getInstance().showToast(this, msg);
    }

    protected void setViewStatus(LoadingLayout loadingLayout, int status, LoadingLayout.OnReloadListener listener) {
        // Sets the listener first, then switches the visible child. See LoadingLayout for what
        // each status shows.
        loadingLayout.setOnReloadListener(listener);
        loadingLayout.setStatus(status);
    }
}
