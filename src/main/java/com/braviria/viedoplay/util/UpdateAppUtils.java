/*
 * Runs an update flow in builder style. from() wraps an Activity, the setters record the server's
 * version code, the APK URL, the forced flag and the message, and update() consumes them. update()
 * does nothing unless the server code is greater than the installed one. Otherwise it shows a
 * ConfirmDialog: a status of 1 starts the download, and any other status finishes the activity
 * when the update is forced. The copy runs on a new thread and returns to the UI thread only to
 * open the package installer.
 */
package com.braviria.viedoplay.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.callback.UpdateAppCallback;
import com.braviria.viedoplay.ui.widget.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 版本更新：服务器版本更新时弹出确认框，确认后下载安装包并打开安装界面
 */
public class UpdateAppUtils {

    private final Activity mActivity;
    private int mServerVersionCode;
    private String mApkPath;
    private boolean mIsForce;
    private String mUpdateInfo;

    private UpdateAppUtils(Activity activity) {
        this.mActivity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.mServerVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.mApkPath = apkPath;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.mIsForce = isForce;
        return this;
    }

    public UpdateAppUtils updateInfo(String updateInfo) {
        this.mUpdateInfo = updateInfo;
        return this;
    }

    public void update() {
        // An equal server code returns here as well. For example, server 2 against installed 2
        // shows no dialog.
        if (mServerVersionCode <= AppUtils.getAppVersionCode(mActivity)) {
            return;
        }
        // An empty or null update text falls back to the bundled hint string.
        new ConfirmDialog(mActivity, new UpdateAppCallback() {
            @Override
            public void callback(int status) {
                if (status == 1) {
                    downloadApk();
                } else if (mIsForce) {
                    mActivity.finish();
                }
            }
        }).setContent(TextUtils.isEmpty(mUpdateInfo) ? mActivity.getString(R.string.update_app_hint) : mUpdateInfo)
                .show();
    }

    private void downloadApk() {
        // The file goes to the root of external storage under the URL's last path segment. For
        // example, .../uploads/viedoplay.apk becomes viedoplay.apk, and an existing file of that
        // name is overwritten.
        final File apk = new File(Environment.getExternalStorageDirectory(), Uri.parse(mApkPath).getLastPathSegment());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both streams close whether the copy ends or fails. Any failure is only logged
                // and returns, so the installer opens only after a complete copy.
                try (InputStream in = new URL(mApkPath).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intent);
                    }
                });
            }
        }).start();
    }
}
