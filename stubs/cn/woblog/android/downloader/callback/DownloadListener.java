/*
 * Stand-in for the downloader's listener: one call a change of a download, on the main thread.
 */
package cn.woblog.android.downloader.callback;

public interface DownloadListener {

    void onStart();

    void onWaited();

    void onPaused();

    void onDownloading(long progress, long size);

    void onRemoved();

    void onDownloadSuccess();

    void onDownloadFailed(Exception e);
}
