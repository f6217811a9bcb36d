/*
 * Lists downloads that are still in progress. onSettingUpData registers on the default EventBus,
 * gets the downloader's DownloadManager, attaches a DownloadAdapter and fills it. Every
 * DownloadStatusChanged event then re-queries the manager through setData, and onDestroy ends the
 * subscription.
 */
package com.braviria.viedoplay.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.adapter.DownloadAdapter;
import com.braviria.viedoplay.base.AbstractDelayLoadFragment;
import com.braviria.viedoplay.event.DownloadStatusChanged;
import com.braviria.viedoplay.ui.widget.LoadingLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 缓存中
 */
public class SaveLoadingFragment extends AbstractDelayLoadFragment {
    private DownloadManager mDownloadManager;
    private DownloadAdapter mDownloadAdapter;
    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.fragment_save_loading;
    }

    @Override
    protected void onSettingUpView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void onSettingUpData() {
        EventBus.getDefault().register(this);
        mDownloadManager = DownloadService.getDownloadManager(getActivity());
        // Built with false, where the finished-downloads list in SuccessFragment passes true.
        mDownloadAdapter = new DownloadAdapter(getActivity(), false);
        mRecyclerView.setAdapter(mDownloadAdapter);
        setData();
    }

    /**
     * Each status change re-reads the full in-progress list rather than patching single rows.
     */
    @Subscribe
    public void onEventMainThread(DownloadStatusChanged event) {
        setData();
    }


    /**
     * Queries the manager anew on every call; zero items set status 1 with the empty text, any
     * items set status 0 and hand the list to the adapter.
     */
    private void setData() {
        List<DownloadInfo> downloadingList = mDownloadManager.findAllDownloading();
        if (downloadingList.size() <= 0) {
            mLoadingLayout.setStatus(1);
            mLoadingLayout.setEmptyText("暂无缓存电影");
        } else {
            mLoadingLayout.setStatus(0);
            mDownloadAdapter.setData(downloadingList);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onSettingUpData, so the bus stops delivering to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
