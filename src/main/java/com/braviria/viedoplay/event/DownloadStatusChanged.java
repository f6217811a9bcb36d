/*
 * Event type built from a library DownloadInfo; it stores no fields of its own.
 */
package com.braviria.viedoplay.event;

import cn.woblog.android.downloader.domain.DownloadInfo;

/**
 * Description: 下载状态的改变
 */

public class DownloadStatusChanged {
    public DownloadStatusChanged(DownloadInfo downloadInfo) {
    }
}
