/*
 * Lists finished downloads, mirroring the in-progress page. The downloader's DownloadManager is
 * queried through setData on setup and again on every DownloadStatusChanged event from the default
 * EventBus, and the subscription ends in onDestroy. Each refresh also logs the path and Uri of
 * every finished item.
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
import com.braviria.viedoplay.ui.widget.decoration.DividerItemDecoration;
import com.braviria.viedoplay.util.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已缓存
 */
public class SuccessFragment extends AbstractDelayLoadFragment {
    private DownloadManager mDownloadManager;
    private RecyclerView mRecyclerView;
    private DownloadAdapter mDownloadAdapter;
    private LoadingLayout mLoadingLayout;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.fragment_success;
    }

    @Override
    protected void onSettingUpView() {
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Rows are separated by a vertical DividerItemDecoration built with 1 and the white colour
        // resource.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 1, R.color.white));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void onSettingUpData() {
        mDownloadManager = DownloadService.getDownloadManager(getActivity());
        // Built with true, where the in-progress list in SaveLoadingFragment passes false.
        mDownloadAdapter = new DownloadAdapter(getActivity(), true);
        mRecyclerView.setAdapter(mDownloadAdapter);
        // Registered once the manager and adapter exist, as setData needs both.
        EventBus.getDefault().register(this);
        setData();
    }


    /**
     * Re-reads every finished download on each call, so the list shows the manager's current state
     * instead of being patched.
     */
    private void setData() {
        List<DownloadInfo> downloadedList = mDownloadManager.findAllDownloaded();
        // Logs each item's path and Uri through LogUtils.e, one pair per finished download.
        for(int i=0;i<downloadedList.size();i++){
            LogUtils.e("path ="+downloadedList.get(i).getPath());
            LogUtils.e("Uri ="+downloadedList.get(i).getUri());
        }
        // Zero items set status 1 with the empty text; any items set status 0 and replace the
        // adapter's data.
        if (downloadedList.size() <= 0) {
            mLoadingLayout.setStatus(1);
            mLoadingLayout.setEmptyText("暂无电影");
        } else {
            mLoadingLayout.setStatus(0);
            mDownloadAdapter.setData(downloadedList);
        }
    }

    @Subscribe
    public void onEventMainThread(DownloadStatusChanged event) {
        setData();
    }


    @Override
    public void onDestroy() {
        // Balances the register call in onSettingUpData so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
