/*
 * Feeds a ViewPager a fixed list of fragments in the given order, with optional tab titles taken
 * by the same index.
 */
package com.braviria.viedoplay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 多个Fragment的页面适配器，titles 可为 null
 */
public class MultiFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public MultiFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With a null title list, every page has no title. Otherwise the list needs at least as
        // many entries as there are fragments, or get throws.
        return mTitles == null ? null : mTitles.get(position);
    }
}
