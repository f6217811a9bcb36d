/*
 * Fetches the home video list with an OkGo GET to Urls.HOME, tagged with the caller's context, and
 * parses the string body with Gson into VideoListBean. A non-empty result list goes to the view;
 * any other outcome sets view status 1.
 */
package com.braviria.viedoplay.presenter.home;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.braviria.viedoplay.base.BasePresenter;
import com.braviria.viedoplay.base.BaseProgressStringCallBack;
import com.braviria.viedoplay.bean.VideoListBean;
import com.braviria.viedoplay.cons.Urls;

/**
 * 主页面业务逻辑类
 */
public class HomePresenter extends BasePresenter<IHomeContract.View> {
    public HomePresenter(IHomeContract.View view) {
        super(view);
    }

    public void getVideoListData(Context context) {
        GetRequest<String> request = OkGo.get(Urls.HOME);
        request.tag(context).execute(new BaseProgressStringCallBack(mView) {
            @Override
            public void onRequestSuccess(Response<String> response) {
                VideoListBean bean = new Gson().fromJson(response.body(),
                        VideoListBean.class);
                // A null bean, a null result or an empty list all fall to setViewStatus(1), so the
                // view only ever receives non-empty lists.
                if (bean != null && bean.getResult() != null && bean.getResult().size() > 0){
                    mView.setVideoListData(bean.getResult());
                }else {
                    mView.setViewStatus(1);
                }
            }
        });
    }

}
