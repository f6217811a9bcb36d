/*
 * Video category page. Categories come from JSON stored under "cate_data", with a JSON literal as
 * the default, and become tabs. Selecting a tab records its id in selectCateId and asks
 * VideoListPresenter for that category's videos, which come back through setVideoListData as a
 * list whose items open VideoDetailActivity. selectCateId is the state shared by the tab listener,
 * the LoadingLayout retry callbacks, the item click and the VideoHitsChange handler, all of which
 * refetch or pass that one id. The search box opens a SearchFragment dialog that starts
 * SearchResultActivity with the typed text.
 */
package com.braviria.viedoplay.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.braviria.viedoplay.R;
import com.braviria.viedoplay.adapter.VideoListAdapter;
import com.braviria.viedoplay.base.AbstractDelayLoadFragment;
import com.braviria.viedoplay.base.BaseRecyclerAdapter;
import com.braviria.viedoplay.bean.VideoCateBean;
import com.braviria.viedoplay.bean.VideoListBean;
import com.braviria.viedoplay.callback.IOnSearchClickListener;
import com.braviria.viedoplay.event.VideoHitsChange;
import com.braviria.viedoplay.presenter.videolist.IVideoListContract;
import com.braviria.viedoplay.presenter.videolist.VideoListPresenter;
import com.braviria.viedoplay.ui.activity.SearchResultActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;
import com.braviria.viedoplay.ui.widget.LoadingLayout;
import com.braviria.viedoplay.util.ActivityUtils;
import com.braviria.viedoplay.util.LogUtils;
import com.braviria.viedoplay.util.SPUtils;
import com.braviria.viedoplay.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 电影
 */
public class VideoCateFragment extends AbstractDelayLoadFragment implements IVideoListContract.View, LoadingLayout.OnReloadListener {
    /**
     * Up to this many categories are shown as fixed tabs; more switch the strip to scrolling.
     */
    public static final int TAB_MAX_SIZE = 5;
    private RecyclerView mRecyclerView;
    private TabLayout mHorizontalCateTab;
    private VideoListPresenter mVideoListPresenter;
    /**
     * Id of the category whose tab was last selected; it stays 0 until a tab is selected.
     */
    private int selectCateId;
    private LoadingLayout mLoadingLayout;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.fragment_video_cate;
    }

    @Override
    protected void onSettingUpView() {
        // Same search flow as the home page: blank text shows a toast, other text goes to
        // SearchResultActivity under "title_name".
        findViewById(R.id.edt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment searchFragment = SearchFragment.newInstance();
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String searchContent) {
                        if (TextUtils.isEmpty(searchContent)) {
                            ToastUtils.getInstance().showToast(getActivity(), "请输入需要搜索的内容");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title_name", searchContent);
                            ActivityUtils.startActivityWithExtras(getActivity(), SearchResultActivity.class, bundle);
                        }
                    }
                });
                searchFragment.setShowState(1);
                searchFragment.show(getFragmentManager(), "SearchFragment");
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHorizontalCateTab = (TabLayout) findViewById(R.id.horizontal_cate);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
    }

    @Override
    protected void onSettingUpData() {
        // Stays empty if reading the preference throws, and then all tab setup below is skipped.
        String cateJson = "";
        try {
            // The cast expects a String, and the JSON literal is passed as the default value; any
            // exception is only logged.
            cateJson = (String) SPUtils.get(getActivity(), "cate_data", "{\"result\":[{\"id\":\"76\",\"name\":\"\\u53e4\\u88c5\"},{\"id\":\"77\",\"name\":\"\\u7231\\u60c5\"},{\"id\":\"78\",\"name\":\"\\u6218\\u6597\"}]}");
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (!TextUtils.isEmpty(cateJson)) {
            // Gson maps the "result" array onto VideoCateBean's list, one entry per tab.
            VideoCateBean videoCateBean = new Gson().fromJson(cateJson, VideoCateBean.class);
            final List<VideoCateBean.ResultBean> resultBeanList = videoCateBean.getResult();

            // For example the three-entry default gives 3 <= 5 and fixed tabs, while six
            // categories would give a scrollable strip.
            if (resultBeanList.size() <= TAB_MAX_SIZE) {
                mHorizontalCateTab.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mHorizontalCateTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            mVideoListPresenter = new VideoListPresenter(this);
            // Registered once the presenter exists, so a VideoHitsChange always finds it.
            EventBus.getDefault().register(this);
            // The listener is attached before any tab is added, so selecting the first tab in the
            // loop below already reaches it.
            mHorizontalCateTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Tab positions match list indexes because tabs are added in list order, so
                    // position 2 reads the third category.
                    int position = tab.getPosition();
                    selectCateId = resultBeanList.get(position).getId();
                    mVideoListPresenter.getVideoListData(getActivity(), resultBeanList.get(position).getId());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Passing true for index 0 adds that tab as selected, which fires onTabSelected and
            // loads the first category's videos without a tap.
            for (int i = 0; i < resultBeanList.size(); i++) {
                if (i == 0) {
                    mHorizontalCateTab.addTab(mHorizontalCateTab.newTab().setText(resultBeanList.get(i).getName()), true);
                } else {
                    mHorizontalCateTab.addTab(mHorizontalCateTab.newTab().setText(resultBeanList.get(i).getName()));
                }
            }
        }
    }

    @Override
    public void setViewStatus(int status) {
        setViewStatus(mLoadingLayout, status, this);
    }

    /**
     * All three LoadingLayout callbacks retry the last selected category by its id.
     */
    @Override
    public void onReload(View v) {
        mVideoListPresenter.getVideoListData(getActivity(), selectCateId);
    }

    @Override
    public void onNetworkError(View view) {
        mVideoListPresenter.getVideoListData(getActivity(), selectCateId);
    }

    @Override
    public void onEmpty(View view) {
        mVideoListPresenter.getVideoListData(getActivity(), selectCateId);
    }

    @Override
    public void setVideoListData(List<VideoListBean.ResultBean> resultBeen) {
        // A new adapter is built for each result, replacing the previous category's list.
        final VideoListAdapter videoListAdapter = new VideoListAdapter(getActivity(), resultBeen);
        videoListAdapter.setOnRecyclerViewItemClickListen(new BaseRecyclerAdapter.OnRecyclerViewItemClickListen() {
            @Override
            public void onItemClickListen(View view, int position) {
                VideoListBean.ResultBean itemBean = videoListAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // The "position" extra carries selectCateId, the category id, beside the item's
                // own fields.
                intent.putExtra("position", selectCateId);
                intent.putExtra("video_id", itemBean.getId());
                intent.putExtra("video_name", itemBean.getName());
                intent.putExtra("video_url", itemBean.getUrl());
                intent.putExtra("video_des", itemBean.getDescription());
                intent.putExtra("video_icon", itemBean.getPicpath());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(videoListAdapter);
        videoListAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(VideoHitsChange event) {
        // A hit-count change reloads the selected tab's category, so its counts are fresh.
        getVideoListData();
    }


    /**
     * Reads selectCateId at call time, so a tab chosen before the event arrives is the one
     * refetched.
     */
    private void getVideoListData() {
        mVideoListPresenter.getVideoListData(getActivity(), selectCateId);
    }


    /**
     * Unregisters from the bus that onSettingUpData registered with, before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
