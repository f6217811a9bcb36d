/*
 * Plays a local video file in landscape with the JZVideoPlayer-based MyPlayerStandard. The path
 * comes from the "local_path" intent extra. It is started fullscreen and also set on the layout's
 * player view, both with a fixed title. Back goes to the player first, and pausing releases all
 * videos so playback stops when the screen is left.
 */
package com.braviria.viedoplay.ui.activity;

import android.content.pm.ActivityInfo;

import cn.jzvd.JZVideoPlayerStandard;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.BaseActivity;
import com.braviria.viedoplay.util.MyPlayerStandard;

public class PlayActivity extends BaseActivity {

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.activity_play;
    }

    @Override
    protected void onSettingUpView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        MyPlayerStandard.startFullscreen(this, MyPlayerStandard.class, getIntent().getStringExtra("local_path"), "本地视频");
        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) findViewById(R.id.video);
        jzVideoPlayerStandard.setUp(getIntent().getStringExtra("local_path"), 0,
                "本地视频");
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, such as leaving
        // fullscreen; only otherwise does the activity handle back.
        if (!MyPlayerStandard.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyPlayerStandard.releaseAllVideos();
    }
}
