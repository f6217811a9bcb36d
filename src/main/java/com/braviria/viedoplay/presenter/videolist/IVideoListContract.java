/*
 * Declares the video list view contract: a BaseView that also accepts the parsed list of
 * VideoListBean.ResultBean items.
 */
package com.braviria.viedoplay.presenter.videolist;

import com.braviria.viedoplay.base.BaseView;
import com.braviria.viedoplay.bean.VideoListBean;

import java.util.List;

/**
 * 视频列表contract
 */
public interface IVideoListContract {
    interface View extends BaseView {
        void setVideoListData(List<VideoListBean.ResultBean> list);
    }
}
