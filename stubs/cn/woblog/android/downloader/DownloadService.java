/*
 * Stand-in for the downloader library's entry point, which no registry here serves. Written from
 * the app's own calls: one download manager for the application.
 */
package cn.woblog.android.downloader;

import android.content.Context;

import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.config.Config;

public class DownloadService {

    private static DownloadManagerImpl sManager;

    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        Context application = context.getApplicationContext();
        if (sManager == null || sManager.getContext() != application) {
            sManager = new DownloadManagerImpl(application, config);
        }
        return sManager;
    }

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, new Config());
    }
}
