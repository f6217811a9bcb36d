/*
 * Fetches the category list with a GET request and hands it to the presenter's mView. Status codes
 * come from BaseProgressStringCallBack. A non-empty parsed result list goes to setVideoCateData,
 * and any other response replaces the success code 0 with 1.
 */
package com.braviria.viedoplay.presenter.cate;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.braviria.viedoplay.base.BasePresenter;
import com.braviria.viedoplay.base.BaseProgressStringCallBack;
import com.braviria.viedoplay.bean.VideoCateBean;
import com.braviria.viedoplay.cons.Urls;

public class VideoCatePresenter extends BasePresenter<IVideoCateContract.View> {

    public VideoCatePresenter(IVideoCateContract.View view) {
        super(view);

    }

    // 获取视频分类
    public void getVideoCateData(Context context) {
        GetRequest<String> getRequest = OkGo.get(Urls.VIDEO_CATE);
        // Tagging with the context lets OkGo cancel this request later by that same tag.
        getRequest.tag(context)
                .execute(new BaseProgressStringCallBack(mView) {
                    @Override
                    public void onRequestSuccess(Response<String> response) {
                        VideoCateBean videoCateBean = new Gson().fromJson(response.body(), VideoCateBean.class);

                        // Any of three cases leads to status 1: a null parse result, a null list,
                        // or an empty list.
                        if (videoCateBean != null && videoCateBean.getResult() != null && videoCateBean.getResult().size() > 0) {
                            mView.setVideoCateData(videoCateBean.getResult());
                        } else {
                            mView.setViewStatus(1);
                        }
                    }
                });
    }

}
