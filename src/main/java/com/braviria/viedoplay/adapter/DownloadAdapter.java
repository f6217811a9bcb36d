/*
 * Backs one of two download lists, picked by the constructor flag. In the finished list, tapping a
 * row opens PlayActivity with the file's local path. In the unfinished list, each row shows
 * progress over total size and a button that pauses or resumes the download through the
 * downloader's DownloadManager. Rows start empty and are filled by setData. Each bind attaches a
 * listener to the DownloadInfo; it redraws the whole list on each download event, or posts a
 * DownloadStatusChanged event on EventBus once the item's status is completed.
 */
package com.braviria.viedoplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.BaseRecyclerAdapter;
import com.braviria.viedoplay.callback.MyDownloadListener;
import com.braviria.viedoplay.event.DownloadStatusChanged;
import com.braviria.viedoplay.ui.activity.PlayActivity;
import com.braviria.viedoplay.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载列表：已缓存的点击播放，缓存中的显示进度，可暂停或继续
 */
public class DownloadAdapter extends BaseRecyclerAdapter<DownloadInfo> {

    /**
     * True for the finished list. It is fixed at construction and decides both the click handling
     * and how each row is bound.
     */
    private final boolean mDownloaded;
    private final DownloadManager mDownloadManager;

    public DownloadAdapter(Context context, boolean downloaded) {
        super(context, null);
        this.mDownloaded = downloaded;
        this.mDownloadManager = DownloadService.getDownloadManager(context);
        if (downloaded) {
            setOnRecyclerViewItemClickListen(new OnRecyclerViewItemClickListen() {
                @Override
                public void onItemClickListen(View view, int position) {
                    Intent intent = new Intent(mContext, PlayActivity.class);
                    // The item is looked up at click time from the position the base class passes,
                    // which is the holder's current adapter position.
                    intent.putExtra("local_path", getItem(position).getPath());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public void setData(List<DownloadInfo> list) {
        // Stores the given list reference as it is and redraws every row.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_download;
    }

    @Override
    protected void onBindItem(ViewHolder holder, final DownloadInfo item) {
        ((TextView) holder.getView(R.id.download_name)).setText(new File(item.getPath()).getName());
        TextView progress = holder.getView(R.id.download_progress);
        TextView action = holder.getView(R.id.download_action);
        if (mDownloaded) {
            progress.setText(FileUtil.formatFileSize(item.getSize()));
            action.setVisibility(View.GONE);
            return;
        }
        progress.setText(FileUtil.formatFileSize(item.getProgress()) + "/" + FileUtil.formatFileSize(item.getSize()));
        // The pause or resume choice is made once, at bind time. Prepare, downloading and wait
        // count as running; any other status offers resume.
        final boolean running = item.getStatus() == DownloadInfo.STATUS_PREPARE_DOWNLOAD
                || item.getStatus() == DownloadInfo.STATUS_DOWNLOADING || item.getStatus() == DownloadInfo.STATUS_WAIT;
        action.setText(running ? R.string.download_pause : R.string.download_resume);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the status captured at bind time. The label and the action stay in step
                // because each download event rebinds the rows through notifyDataSetChanged.
                if (running) {
                    mDownloadManager.pause(item);
                } else {
                    mDownloadManager.resume(item);
                }
            }
        });
        // Attached on each bind. The soft reference to this adapter lets MyDownloadListener skip
        // onRefresh once the adapter has been collected.
        item.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
            @Override
            public void onRefresh() {
                if (item.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                    // 下载完成，从缓存中移到已缓存
                    EventBus.getDefault().post(new DownloadStatusChanged(item));
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }
}
