/*
 * Stand-in for the downloader's settings: how many downloads run at once, and the timeouts in
 * milliseconds. Each download uses one connection.
 */
package cn.woblog.android.downloader.config;

public class Config {

    private int downloadThread = 2;
    private int eachDownloadThread = 1;
    private int connectTimeout = 10 * 1000;
    private int readTimeout = 10 * 1000;

    public int getDownloadThread() {
        return downloadThread;
    }

    public void setDownloadThread(int downloadThread) {
        this.downloadThread = downloadThread;
    }

    public void setEachDownloadThread(int eachDownloadThread) {
        this.eachDownloadThread = eachDownloadThread;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
