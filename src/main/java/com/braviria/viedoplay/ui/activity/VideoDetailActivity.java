/*
 * Plays one video whose id, URL, icon, name and description come in as intent extras, and lets the
 * user queue it for download. View setup runs initData, which reads the extras and posts a
 * hit-count request, then initView, which wires the views and loads the player only for a URL that
 * looks like a video. It then runs isDownload, which looks up the download manager by the URL's
 * hash and greys out the download button if an entry exists. A click on that button checks storage
 * permission before downloadVideo starts a download into a "d" folder, saves a local record under
 * the same hash and posts DownloadStatusChanged. The download listener calls notifyDownloadStatus
 * on each refresh, and all players are released on pause.
 */
package com.braviria.viedoplay.ui.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.BaseActivity;
import com.braviria.viedoplay.callback.MyDownloadListener;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.db.DBController;
import com.braviria.viedoplay.domain.MyBusinessInfLocal;
import com.braviria.viedoplay.event.DownloadStatusChanged;
import com.braviria.viedoplay.event.VideoHitsChange;
import com.braviria.viedoplay.ui.widget.LoadingLayout;
import com.braviria.viedoplay.ui.widget.TitleBar;
import com.braviria.viedoplay.util.DialogUtil;
import com.braviria.viedoplay.util.LogUtils;
import com.braviria.viedoplay.util.MediaFile;
import com.braviria.viedoplay.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

/**
 * Description :  视频播放页
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private LoadingLayout mLoadingLayout;
    private TextView mDescTv, mDownLoadTv;
    private JZVideoPlayerStandard mVideoPlayer;
    /**
     * Filled from intent extras in initData; mVideoId is sent to the hits endpoint and mVideoUrl
     * drives both playback and the download id.
     */
    private String mVideoName, mVideoUrl, mVideoDes, mVideoIcon, mVideoId;

    /**
     * Set on every isDownload call.
     */
    private DownloadManager mDownloadManager;
    /**
     * Obtained only in downloadVideo, before a download is started.
     */
    private DBController mDbController;
    /**
     * Either the manager's entry for this URL or a newly built one in downloadVideo.
     */
    private DownloadInfo mDownloadInfo;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void onSettingUpView() {
        initData();
        initView();
        isDownload();
    }

    private void initData() {
        mVideoId = getIntent().getStringExtra("video_id");
        mVideoUrl = getIntent().getStringExtra("video_url");
        mVideoIcon = getIntent().getStringExtra("video_icon");
        mVideoName = getIntent().getStringExtra("video_name");
        mVideoDes = getIntent().getStringExtra("video_des");

        // Only a successful response matters: it logs and broadcasts VideoHitsChange with the int
        // "position" extra, or -1 when that extra is missing.
        PostRequest<String> postRequest = OkGo.<String>post(Urls.HITS);
        postRequest.params("id", mVideoId);
        postRequest.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.e("success");
                EventBus.getDefault().post(new VideoHitsChange(getIntent().getIntExtra("position", -1)));
            }
        });
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mVideoPlayer = (JZVideoPlayerStandard) findViewById(R.id.video_player);
        mDescTv = (TextView) findViewById(R.id.description);
        mDownLoadTv = (TextView) findViewById(R.id.save_local);
        mDownLoadTv.setOnClickListener(this);

        mTitleBar.setTitle(mVideoName);
        mTitleBar.setLeftImageResource(R.drawable.back);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDetailActivity.this.finish();
            }
        });

        // Playback is set up only for a non-empty URL that MediaFile classifies as a video file.
        // Otherwise the loading layout gets error text and status 2, the same state that
        // isDownload sets.
        if (!TextUtils.isEmpty(mVideoUrl) && MediaFile.isVideoFileType(mVideoUrl)) {
            mLoadingLayout.setStatus(0);
            mVideoPlayer.setUp(mVideoUrl
                    , 0
                    , getDefValue(mVideoName, "电影"));
            // The thumbnail URL is the IMAGE_URL prefix followed by the icon extra.
            Glide.with(this).load(Urls.IMAGE_URL + mVideoIcon).into(mVideoPlayer.thumbImageView);
            mDescTv.setText(getDefValue(mVideoDes, "暂无"));
        } else {
            mLoadingLayout.setErrorText("页面加载失败");
            mLoadingLayout.setStatus(2);
        }
    }

    // 下载完成后删除本地下载记录
    private void notifyDownloadStatus() {
        // Only a completed download removes the local record, keyed by the URI hash so it matches
        // the id used when the record was created.
        if (mDownloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
            try {
                mDbController.deleteMyDownloadInfo(mDownloadInfo.getUri().hashCode());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }


    // 是否在下载列表中
    public boolean isDownload() {
        boolean isDownload = false;
        mDownloadManager = DownloadService.getDownloadManager(getApplicationContext());
        // The download id is the URL's hashCode, the same key used for the local record in
        // downloadVideo.
        if (!TextUtils.isEmpty(mVideoUrl) && MediaFile.isVideoFileType(mVideoUrl)) {
            mDownloadInfo = mDownloadManager.getDownloadById(mVideoUrl.hashCode());
            if (mDownloadInfo != null) {
                isDownload = true;
                // An existing entry disables the button and turns it gray, so it can't start a
                // second download.
                mDownLoadTv.setText("已在下载列表中");
                mDownLoadTv.setEnabled(false);
                mDownLoadTv.setBackgroundColor(getColorByResId(R.color.gray));
            }
        } else {
            mLoadingLayout.setErrorText("页面加载失败");
            mLoadingLayout.setStatus(2);
        }
        return isDownload;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_local:
                // The download starts only if external storage permission is granted; without it a
                // dialog shows the permission hint.
                if (PermissionUtils.checkExternalStoragePermission(this)) {
                    downloadVideo();
                } else {
                    DialogUtil.showDialog(this, "提示：" + getStringByResId(R.string.permission_access_fine_save_hint));
                }
                break;
        }
    }

    private void downloadVideo() {
        // isDownload queries the manager again, so an entry queued after the page opened is caught
        // here too.
        if (isDownload()) {
            showToast("该视频已在下载列表~");
        } else if (!MediaFile.isVideoFileType(mVideoUrl) || !isInDownloadDir(mVideoName)) {
            showToast("下载出错");
        } else {
            showToast("开始下载");
            mDownLoadTv.setEnabled(false);
            mDownLoadTv.setBackgroundColor(getColorByResId(R.color.gray));
            try {
                mDbController = DBController.getInstance(this);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // An existing entry is switched by status: none, paused or removed resumes; preparing,
            // downloading or waiting pauses; error removes.
            if (mDownloadInfo != null) {
                int status = mDownloadInfo.getStatus();
                switch (status) {
                    case DownloadInfo.STATUS_NONE:
                    case DownloadInfo.STATUS_PAUSED:
                    case DownloadInfo.STATUS_REMOVED:
                        mDownloadManager.resume(mDownloadInfo);
                        break;
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    case DownloadInfo.STATUS_DOWNLOADING:
                    case DownloadInfo.STATUS_WAIT:
                        mDownloadManager.pause(mDownloadInfo);
                        break;
                    case DownloadInfo.STATUS_ERROR:
                        mDownloadManager.remove(mDownloadInfo);
                        break;
                }
            } else {
                // The file goes to the "d" folder on external storage, which is created if
                // missing. For example, the name "a.mp4" gives the path "<storage>/d/a.mp4".
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String path = dir.getAbsolutePath().concat("/").concat(mVideoName);
                mDownloadInfo = new DownloadInfo.Builder().setUrl(mVideoUrl)
                        .setPath(path)
                        .build();
                // The listener reaches this activity through a SoftReference, and its onRefresh
                // sends each update to notifyDownloadStatus.
                mDownloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        notifyDownloadStatus();
                    }
                });
                mDownloadManager.download(mDownloadInfo);

                // The record id is the URL's hashCode, matching the manager lookup in isDownload
                // and the URI-hash delete in notifyDownloadStatus.
                MyBusinessInfLocal myBusinessInfLocal = new MyBusinessInfLocal(mVideoUrl.hashCode()
                        , mVideoName
                        , mVideoIcon
                        , mVideoUrl);
                try {
                    mDbController.createOrUpdateMyDownloadInfo(myBusinessInfLocal);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new DownloadStatusChanged(mDownloadInfo));
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. "a.mp4" gives base/a.mp4 and
     * passes. "../x" resolves outside base and fails. An empty name resolves to base itself, which
     * lacks the trailing separator, so it also fails. A null name or an IOException returns false.
     */
    private boolean isInDownloadDir(String name) {
        if (name == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the activity leaves the foreground, so playback does not
        // continue after the activity is paused.
        JZVideoPlayer.releaseAllVideos();
    }
}
