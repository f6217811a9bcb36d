/*
 * Music page that only supplies its layout, fragment_music; it sets up no views and loads no data.
 */
package com.braviria.viedoplay.ui.fragment;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.base.AbstractDelayLoadFragment;

/**
 * 音乐
 */
public class MusicFragment extends AbstractDelayLoadFragment {

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.fragment_music;
    }

    @Override
    protected void onSettingUpView() {

    }
}
