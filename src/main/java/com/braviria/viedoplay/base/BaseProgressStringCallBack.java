/*
 * Binds an OkGo string request to a BaseView's status codes: 4 on start, 0 on success, 2 on error.
 * Success sets 0 before calling the subclass hook, so the hook can still overwrite the status.
 */
package com.braviria.viedoplay.base;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class BaseProgressStringCallBack extends StringCallback {

    private BaseView mView;

    public BaseProgressStringCallBack(BaseView view) {
        this.mView = view;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        mView.setViewStatus(4);
    }

    @Override
    public void onSuccess(Response<String> response) {
        mView.setViewStatus(0);
        onRequestSuccess(response);
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        mView.setViewStatus(2);
    }

    public abstract void onRequestSuccess(Response<String> response);
}
