/*
 * Stand-in for the bottom tab bar library, which no registry here serves. Written from the app's
 * own calls: a row of tabs, each a title under an icon; a tap shows that tab's page of the
 * ViewPager, and the tab of the page shown has its selected icon.
 */
package com.android.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomTabBar extends LinearLayout {

    private static final int NORMAL_COLOR = Color.DKGRAY;
    private static final int SELECTED_COLOR = Color.rgb(0xE5, 0x39, 0x35);

    private String[] mTitles;
    private int[] mNormalIcons;
    private int[] mSelectedIcons;
    private ViewPager mViewPager;

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String... titles) {
        mTitles = titles;
    }

    public void setNormalIcons(int... icons) {
        mNormalIcons = icons;
    }

    public void setSelectedIcons(int... icons) {
        mSelectedIcons = icons;
    }

    public void generate() {
        removeAllViews();
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index, false);
                    }
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setContainer(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? mSelectedIcons[i] : mNormalIcons[i], 0, 0);
        }
    }
}
