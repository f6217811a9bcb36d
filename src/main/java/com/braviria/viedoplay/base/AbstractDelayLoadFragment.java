/*
 * Lets a pager page build its view once and load its data only the first time the page both has a
 * view and is visible to the user. The root view is inflated and set up on the first onCreateView
 * and reused after that. loadDataOnce runs from both onActivityCreated and setUserVisibleHint, so
 * data loads on whichever of the two comes last.
 */
package com.braviria.viedoplay.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braviria.viedoplay.ui.widget.LoadingLayout;

/**
 * 延迟加载的Fragment：布局只建一次，onSettingUpData 在页面第一次显示时调用一次
 */
public abstract class AbstractDelayLoadFragment extends Fragment {

    private View mRootView;
    private boolean mDataLoaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(onSettingUpContentViewResourceID(), container, false);
            onSettingUpView();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDataOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadDataOnce();
    }

    private void loadDataOnce() {
        // Needs a visible page and an existing view. The flag makes every later call do nothing,
        // for example after the user swipes away and back.
        if (getUserVisibleHint() && mRootView != null && !mDataLoaded) {
            mDataLoaded = true;
            onSettingUpData();
        }
    }

    protected abstract int onSettingUpContentViewResourceID();

    protected abstract void onSettingUpView();

    protected void onSettingUpData() {
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected void setViewStatus(LoadingLayout loadingLayout, int status, LoadingLayout.OnReloadListener listener) {
        loadingLayout.setOnReloadListener(listener);
        loadingLayout.setStatus(status);
    }
}
