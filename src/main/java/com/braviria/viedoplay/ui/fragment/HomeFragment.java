/*
 * Home page that shows a video list and a search entry. HomePresenter, built here with this
 * fragment as its IHomeContract.View, fetches the list and reports back through setViewStatus and
 * setVideoListData. setVideoListData builds the adapter whose item clicks open
 * VideoDetailActivity. The search box opens a SearchFragment dialog whose callback starts
 * SearchResultActivity with the typed text. LoadingLayout's reload, network-error and empty
 * callbacks all repeat the same fetch, so they depend on onSettingUpData having created
 * mPresenter.
 */
package com.braviria.viedoplay.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.adapter.HomeAdapter;
import com.braviria.viedoplay.base.AbstractDelayLoadFragment;
import com.braviria.viedoplay.base.BaseRecyclerAdapter;
import com.braviria.viedoplay.bean.VideoListBean;
import com.braviria.viedoplay.callback.IOnSearchClickListener;
import com.braviria.viedoplay.presenter.home.HomePresenter;
import com.braviria.viedoplay.presenter.home.IHomeContract;
import com.braviria.viedoplay.ui.activity.SearchResultActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;
import com.braviria.viedoplay.ui.widget.LoadingLayout;
import com.braviria.viedoplay.util.ActivityUtils;
import com.braviria.viedoplay.util.ToastUtils;

import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends AbstractDelayLoadFragment implements IHomeContract.View, LoadingLayout.OnReloadListener {
    private RecyclerView mRecyclerView;
    /**
     * Created in onSettingUpData; every later fetch in this fragment goes through this one
     * instance.
     */
    private HomePresenter mPresenter;
    private LoadingLayout mLoadingLayout;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onSettingUpView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
    }

    @Override
    protected void onSettingUpData() {
        // The presenter gets this fragment as its view, so its results come back through
        // setViewStatus and setVideoListData below.
        mPresenter = new HomePresenter(this);
        mPresenter.getVideoListData(getActivity());
        findViewById(R.id.edt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment searchFragment = SearchFragment.newInstance();
                searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
                    @Override
                    public void OnSearchClick(String searchContent) {
                        // Null or empty text only shows a toast; anything else is passed under the
                        // "title_name" key to SearchResultActivity.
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
    }

    @Override
    public void setViewStatus(int status) {
        // Passes mLoadingLayout and this fragment, which is the layout's reload listener, to the
        // base class helper of the same name.
        setViewStatus(mLoadingLayout, status, this);
    }

    @Override
    public void setVideoListData(List<VideoListBean.ResultBean> resultBeen) {
        // Each call sets a fresh layout manager and adapter, so a repeated fetch replaces the
        // whole list rather than appending to it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Final so the click listener below can read items back from it by the clicked position.
        final HomeAdapter adapter = new HomeAdapter(getActivity(), resultBeen);
        adapter.setOnRecyclerViewItemClickListen(new BaseRecyclerAdapter.OnRecyclerViewItemClickListen() {
            @Override
            public void onItemClickListen(View view, int position) {
                VideoListBean.ResultBean itemBean = adapter.getItem(position);
                // Five fields of the clicked item travel as extras for the detail screen, for
                // example its url under "video_url" and its picpath under "video_icon".
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("video_id", itemBean.getId());
                intent.putExtra("video_name", itemBean.getName());
                intent.putExtra("video_url", itemBean.getUrl());
                intent.putExtra("video_des", itemBean.getDescription());
                intent.putExtra("video_icon", itemBean.getPicpath());
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Reload, network error and empty callbacks all re-run the same full fetch with no extra
     * arguments.
     */
    @Override
    public void onReload(View v) {
        mPresenter.getVideoListData(getActivity());
    }

    @Override
    public void onNetworkError(View view) {
        mPresenter.getVideoListData(getActivity());
    }

    @Override
    public void onEmpty(View view) {
        mPresenter.getVideoListData(getActivity());
    }
}
