/*
 * Loads video lists from Urls.VIDEO_LIST with OkGo GET requests tagged with the caller's context,
 * filtered either by a numeric cateid or by a keyword string. Both overloads parse the body with
 * Gson into VideoListBean and pass a non-empty result list to the view. Otherwise they set view
 * status 1. The keyword path also logs the parsed bean first.
 */
package com.braviria.viedoplay.presenter.videolist;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.braviria.viedoplay.base.BasePresenter;
import com.braviria.viedoplay.base.BaseProgressStringCallBack;
import com.braviria.viedoplay.bean.VideoListBean;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.util.LogUtils;

/**
 * 视频列表的拉取presenter
 */
public class VideoListPresenter extends BasePresenter<IVideoListContract.View> {
    public VideoListPresenter(IVideoListContract.View view) {
        super(view);
    }

    /**
     * Sends cateid as a query parameter. Progress and failure handling come from
     * BaseProgressStringCallBack, built with mView; only onRequestSuccess is overridden here.
     */
    public void getVideoListData(Context context, int cateid) {
        GetRequest<String> request = OkGo.get(Urls.VIDEO_LIST);
        request.params("cateid", cateid);
        // Tagging with the context lets OkGo cancel this request later by that same tag.
        request.tag(context).execute(new BaseProgressStringCallBack(mView) {
            @Override
            public void onRequestSuccess(Response<String> response) {
                VideoListBean bean = new Gson().fromJson(response.body(), VideoListBean.class);
                if (bean != null && bean.getResult() != null && bean.getResult().size() > 0) {
                    mView.setVideoListData(bean.getResult());
                } else {
                    mView.setViewStatus(1);
                }
            }
        });
    }

    /**
     * Uses the same request, parsing and empty-list rule as the cateid overload, but sends keyword
     * as the query parameter instead.
     */
    public void getVideoListData(Context context, String keyword) {
        GetRequest<String> request = OkGo.get(Urls.VIDEO_LIST);
        request.params("keyword", keyword);
        request.tag(context).execute(new BaseProgressStringCallBack(mView) {
            @Override
            public void onRequestSuccess(Response<String> response) {
                VideoListBean bean = new Gson().fromJson(response.body(), VideoListBean.class);
                if (bean != null && bean.getResult() != null && bean.getResult().size() > 0) {
                    LogUtils.e(bean.toString());
                    mView.setVideoListData(bean.getResult());
                } else {
                    mView.setViewStatus(1);
                }
            }
        });
    }
}
