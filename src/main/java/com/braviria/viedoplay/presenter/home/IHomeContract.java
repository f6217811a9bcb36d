/*
 * Declares the home view contract: a BaseView that can also receive the fetched list of
 * VideoListBean.ResultBean entries.
 */
package com.braviria.viedoplay.presenter.home;

import com.braviria.viedoplay.base.BaseView;
import com.braviria.viedoplay.bean.VideoListBean;

import java.util.List;

/**
 * 主界面的接口
 */
public interface IHomeContract {
    interface View extends BaseView {
        void setVideoListData(List<VideoListBean.ResultBean> list);
    }
}
