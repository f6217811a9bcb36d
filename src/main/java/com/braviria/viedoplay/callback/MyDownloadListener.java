/*
 * Turns every downloader callback into a single onRefresh call. The call is made only while the
 * softly held tag is still reachable. The event arguments, such as progress, size or the
 * exception, are ignored.
 */
package com.braviria.viedoplay.callback;

import java.lang.ref.SoftReference;

import cn.woblog.android.downloader.callback.DownloadListener;

/**
 * 下载监听：持有页面的软引用，页面还在时每个下载事件都调用 onRefresh
 */
public abstract class MyDownloadListener implements DownloadListener {

    private final SoftReference<Object> mUserTag;

    public MyDownloadListener(SoftReference<Object> userTag) {
        this.mUserTag = userTag;
    }

    public abstract void onRefresh();

    private void refresh() {
        // get() returns null once the garbage collector has cleared the referent, and from then on
        // every event is dropped.
        if (mUserTag.get() != null) {
            onRefresh();
        }
    }

    @Override
    public void onStart() {
        refresh();
    }

    @Override
    public void onWaited() {
        refresh();
    }

    @Override
    public void onPaused() {
        refresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        refresh();
    }

    @Override
    public void onRemoved() {
        refresh();
    }

    @Override
    public void onDownloadSuccess() {
        refresh();
    }

    @Override
    public void onDownloadFailed(Exception e) {
        refresh();
    }
}
