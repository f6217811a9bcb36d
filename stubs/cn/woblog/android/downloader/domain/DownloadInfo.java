/*
 * Stand-in for the downloader's record of one download. Its id is the url's hashCode.
 */
package cn.woblog.android.downloader.domain;

import cn.woblog.android.downloader.callback.DownloadListener;

public class DownloadInfo {

    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_ERROR = 5;
    public static final int STATUS_REMOVED = 6;
    public static final int STATUS_COMPLETED = 7;

    private final String uri;
    private final String path;
    private volatile int status = STATUS_NONE;
    private volatile long progress;
    private volatile long size;
    private DownloadListener downloadListener;

    public DownloadInfo(String uri, String path) {
        this.uri = uri;
        this.path = path;
    }

    public int getId() {
        return uri.hashCode();
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public static class Builder {
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public DownloadInfo build() {
            return new DownloadInfo(url, path);
        }
    }
}
