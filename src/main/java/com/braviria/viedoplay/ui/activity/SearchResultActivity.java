/*
 * Shows the videos that match a name passed in the launching intent, using the base activity's
 * setup hooks in order. View setup reads the "title_name" extra, sets up the list and the title
 * bar, and data setup then creates the presenter and asks it for videos under that name. The
 * presenter calls back through setViewStatus to drive the loading layout and through
 * setVideoListData to fill the list. Tapping a row opens VideoDetailActivity with that row's
 * fields as extras. The loading layout's reload, network-error and empty callbacks each send the
 * same request again.
 */
package com.braviria.viedoplay.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braviria.viedoplay.R;
import com.braviria.viedoplay.adapter.VideoListAdapter;
import com.braviria.viedoplay.base.BaseActivity;
import com.braviria.viedoplay.base.BaseRecyclerAdapter;
import com.braviria.viedoplay.bean.VideoListBean;
import com.braviria.viedoplay.presenter.videolist.IVideoListContract;
import com.braviria.viedoplay.presenter.videolist.VideoListPresenter;
import com.braviria.viedoplay.ui.widget.LoadingLayout;
import com.braviria.viedoplay.ui.widget.TitleBar;
import com.braviria.viedoplay.ui.widget.decoration.DividerItemDecoration;

import java.util.List;

/**
 * Description :  搜索结果
 */
public class SearchResultActivity extends BaseActivity implements IVideoListContract.View, LoadingLayout.OnReloadListener {

    /**
     * Search term from the intent, used both as the title bar text and as the query on every
     * request.
     */
    private String mVideoName;
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private LoadingLayout mLoadingLayout;
    private VideoListPresenter mVideoListPresenter;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.activity_seacch_result;
    }

    @Override
    protected void onSettingUpView() {
        mVideoName = getIntent().getStringExtra("title_name");
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(SearchResultActivity.this));
        // Rows are split by a 1-unit white divider in vertical orientation.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(SearchResultActivity.this
                , LinearLayoutManager.VERTICAL, 1, R.color.white));

        mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        initTitleBar();
    }

    @Override
    protected void onSettingUpData() {
        // The presenter is created only here, so the three reload callbacks below need this step
        // to have run first.
        mVideoListPresenter = new VideoListPresenter(this);
        mVideoListPresenter.getVideoListData(this, mVideoName);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mVideoName);
        mTitleBar.setLeftImageResource(R.drawable.back);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.this.finish();
            }
        });
    }

    @Override
    public void setViewStatus(int status) {
        // Hands the status to the base class overload along with the loading layout and this
        // activity as its reload listener.
        setViewStatus(mLoadingLayout, status, this);
    }

    @Override
    public void setVideoListData(List<VideoListBean.ResultBean> resultBeen) {
        // A fresh adapter is built for each result set and replaces the old one, so a repeated
        // request shows only the new rows and does not add to the old ones.
        final VideoListAdapter videoListAdapter = new VideoListAdapter(SearchResultActivity.this
                , resultBeen);
        videoListAdapter.setOnRecyclerViewItemClickListen(new BaseRecyclerAdapter.OnRecyclerViewItemClickListen() {
            @Override
            public void onItemClickListen(View view, int position) {
                // The clicked item is read back from the adapter by position.
                VideoListBean.ResultBean itemBean = videoListAdapter.getItem(position);
                // These extra keys are the ones VideoDetailActivity reads in initData.
                Intent intent = new Intent(SearchResultActivity.this, VideoDetailActivity.class);
                intent.putExtra("position", itemBean.getId());
                intent.putExtra("video_id", itemBean.getId());
                intent.putExtra("video_name", itemBean.getName());
                intent.putExtra("video_url", itemBean.getUrl());
                intent.putExtra("video_des", itemBean.getDescription());
                intent.putExtra("video_icon", itemBean.getPicpath());
                SearchResultActivity.this.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(videoListAdapter);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReload(View v) {
        mVideoListPresenter.getVideoListData(this, mVideoName);
    }

    @Override
    public void onNetworkError(View view) {
        mVideoListPresenter.getVideoListData(this, mVideoName);
    }

    @Override
    public void onEmpty(View view) {
        mVideoListPresenter.getVideoListData(this, mVideoName);
    }
}
