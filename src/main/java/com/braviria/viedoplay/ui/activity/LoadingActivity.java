/*
 * Splash screen that shows a cached ad image and a countdown ring before opening HomeActivity. On
 * start it launches UpdateVideoCateService. With storage permission it refreshes the ad list when
 * it is stale and shows one cached image, rotating through ads with a stored index. A runnable
 * sends REFRESH to MyHandler every 250 ms, which advances the ring and opens the home screen after
 * the counter passes 8. Tapping the ring skips the wait; tapping the image opens the home screen
 * and WebViewActivity with the ad's action parameter.
 */
package com.braviria.viedoplay.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.BaseActivity;
import com.braviria.viedoplay.bean.AdDetail;
import com.braviria.viedoplay.bean.Ads;
import com.braviria.viedoplay.callback.IRingClick;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.service.DownLoadImgService;
import com.braviria.viedoplay.service.UpdateVideoCateService;
import com.braviria.viedoplay.ui.widget.RingTextView;
import com.braviria.viedoplay.util.ActivityUtils;
import com.braviria.viedoplay.util.ImageUtil;
import com.braviria.viedoplay.util.LogUtils;
import com.braviria.viedoplay.util.Md5Helper;
import com.braviria.viedoplay.util.PermissionUtils;
import com.braviria.viedoplay.util.SPUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoadingActivity extends BaseActivity {

    private ImageView mAdImage;
    private RingTextView mRing;
    private MyHandler mHandler;
    /**
     * Message codes: REFRESH is one countdown tick; GOTO opens the home screen at once.
     */
    private static final int REFRESH = 0;
    private static final int GOTO = 1;

    /**
     * Re-posts itself every 250 ms until removed, sending one REFRESH per run.
     */
    Runnable mRefreshSec = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(REFRESH);
            mHandler.postDelayed(mRefreshSec, 250);
        }
    };

    @Override
    protected boolean onSettingFullScreen() {
        return true;
    }

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onSettingUpView() {
        startService(new Intent(this, UpdateVideoCateService.class));
        mAdImage = (ImageView) findViewById(R.id.ad_image);
        mRing = (RingTextView) findViewById(R.id.ring);

        mHandler = new MyHandler(this);
        mRing.setClick(new IRingClick() {
            @Override
            public void onClick(RingTextView ring) {
                gotoMain();
                // Removes pending ticks so the handler does not call gotoMain a second time.
                mHandler.removeCallbacks(mRefreshSec);
            }
        });

        if(PermissionUtils.checkExternalStoragePermission(this)){
            getData();
            showImage();
        }else {
            // Without permission no ad is loaded or shown, but the countdown still runs.
            mHandler.post(mRefreshSec);
        }

    }


    /**
     * The timeout is in minutes. Example: ad_time_out 30 and a last fetch 31 minutes ago exceed
     * the 1,800,000 ms distance, so the ads are fetched again; an empty cache always triggers a
     * fetch.
     */
    public void getData() {
        String result = (String) SPUtils.get(this, "ad_json", "");
        if (TextUtils.isEmpty(result)) { //空的话要去请求数据
            getAds();
        } else { //不空
            long current = System.currentTimeMillis();
            long last = (long) SPUtils.get(this, "ad_last_time", 0L);
            int next = (int) SPUtils.get(this, "ad_time_out", 0);
            long distance = next * 60 * 1000;
            if (current - last > distance) {
                getAds();
            }
        }
    }

    public void getAds() {

        GetRequest<String> request = OkGo.get(Urls.ADV);// 请求方式和请求url
        request.tag(this);// 请求的 tag, 主要用于取消对应的请求
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The JSON, fetch time and server-given next interval are stored only when parsing
                // gives a non-null object; the image download starts from that same object.
                Ads ads = new Gson().fromJson(response.body(), Ads.class);
                LogUtils.e(String.valueOf(ads));
                if (ads != null) {
                    Intent intent = new Intent();
                    intent.setClass(LoadingActivity.this, DownLoadImgService.class);
                    intent.putExtra(DownLoadImgService.DATA_NAME, ads);
                    startService(intent);
                    SPUtils.put(LoadingActivity.this, "ad_json", response.body());
                    SPUtils.put(LoadingActivity.this, "ad_last_time", System.currentTimeMillis());
                    SPUtils.put(LoadingActivity.this, "ad_time_out", ads.getNext_req());
                }

            }
        });
    }


    public void showImage() {
        String result = (String) SPUtils.get(this, "ad_json", "");
        if (!TextUtils.isEmpty(result)) {
            // The countdown is posted on every path, with or without an image.
            mHandler.post(mRefreshSec);
            Ads ads = new Gson().fromJson(result, Ads.class);

            if (ads != null && !ads.getAds().isEmpty()) {
                List<AdDetail> detailList = ads.getAds();
                int index = (int) SPUtils.get(this, "ad_image_index", 0);
                // The modulo keeps an ever-growing stored index valid when the list shrinks.
                // Example: index 5 with 3 ads picks entry 2.
                index %= detailList.size();
                AdDetail detail  =detailList.get(index);
                List<String> imgs = detail.getRes_url();
                // Must match the string hashed in DownLoadImgService, or the downloaded file is
                // not found.
                String url = Urls.IMAGE_URL + imgs.get(0);

                if (!TextUtils.isEmpty(url)) {
                    String md5Url = Md5Helper.toMD5(url);
                    final Bitmap bitmap = ImageUtil.getImageByName(md5Url);
                    // If the image has not been downloaded yet, nothing is shown and the index is
                    // not advanced, so the same ad is tried next launch.
                    if (bitmap != null) {
                        mAdImage.setImageBitmap(bitmap);
                        mAdImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHandler.removeCallbacks(mRefreshSec);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("URL", detail.getAction_params());
                                ActivityUtils.startActivity(LoadingActivity.this, HomeActivity.class,true);
                                ActivityUtils.startActivityWithExtras(LoadingActivity.this, WebViewActivity.class,bundle);
                            }
                        });
                        index += 1;
                        SPUtils.put(this, "ad_image_index", index);
                    }
                }
            }
        }else {
            mHandler.post(mRefreshSec);
        }
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a strong
     * reference to it.
     */
    private static class MyHandler extends Handler {
        /**
         * Tick counter kept across messages. The first tick is sent at once, so the tenth tick
         * (index 9 > 8) arrives about 2250 ms later and opens the home screen.
         */
        private int index = 0;
        WeakReference<LoadingActivity> activityReference;

        private MyHandler(LoadingActivity loadingActivity) {
            super();
            activityReference = new WeakReference<>(loadingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingActivity loadingActivity = activityReference.get();
            switch (msg.what) {
                case REFRESH:
                    int totalWaitSec = 8;
                    if (index > totalWaitSec) {
                        loadingActivity.gotoMain();
                        this.removeCallbacks(loadingActivity.mRefreshSec);
                    } else {
                        // Shows progress as index out of 8.
                        loadingActivity.mRing.setProgress(totalWaitSec, index);
                    }
                    index++;
                    break;

                case GOTO:
                    loadingActivity.gotoMain();
                    break;
            }
        }
    }


    private void gotoMain() {
        ActivityUtils.startActivity(LoadingActivity.this, HomeActivity.class, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
