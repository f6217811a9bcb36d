/*
 * Stand-in for the downloader's manager interface: the calls the app makes.
 */
package cn.woblog.android.downloader.callback;

import cn.woblog.android.downloader.domain.DownloadInfo;

import java.util.List;

public interface DownloadManager {

    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void resume(DownloadInfo downloadInfo);

    void remove(DownloadInfo downloadInfo);

    DownloadInfo getDownloadById(int id);

    List<DownloadInfo> findAllDownloading();

    List<DownloadInfo> findAllDownloaded();
}
