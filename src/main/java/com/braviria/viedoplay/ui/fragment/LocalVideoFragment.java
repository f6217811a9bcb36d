/*
 * Local videos page: a ViewPager of two child pages, finished downloads and then in-progress
 * downloads, with a TabLayout bound to it so each tab switches page.
 */
package com.braviria.viedoplay.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.adapter.MultiFragmentPagerAdapter;
import com.braviria.viedoplay.base.AbstractDelayLoadFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地视频页面
 */

public class LocalVideoFragment extends AbstractDelayLoadFragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.fragment_local_video;
    }

    @Override
    protected void onSettingUpView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void onSettingUpData() {
        // Page order here is tab order: SuccessFragment first, SaveLoadingFragment second.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SuccessFragment());
        fragmentList.add(new SaveLoadingFragment());
        // Titles come from the local_title array and are handed over beside the pages, so the
        // array's order has to match the list above.
        String[] localTitle = getResources().getStringArray(R.array.local_title);
        List<String> titleList = new ArrayList<>();
        Collections.addAll(titleList, localTitle);
        // The pages are this fragment's own, so they follow it when it is hidden or restored.
        MultiFragmentPagerAdapter pagerAdapter = new MultiFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(pagerAdapter);
        // Bound after setAdapter so the tabs are built from the adapter just set.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
