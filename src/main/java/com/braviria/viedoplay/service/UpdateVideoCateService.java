/*
 * Fetches video category data from the server and stores the raw response body in shared
 * preferences under "cate_data". LoadingActivity starts it at launch. Only onSuccess writes, so a
 * failed request leaves the previously stored value unchanged.
 */
package com.braviria.viedoplay.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.util.SPUtils;

public class UpdateVideoCateService extends IntentService {

    public UpdateVideoCateService() {
        super("UpdateVideoCateService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent workIntent) {
        GetRequest<String> request = OkGo.get(Urls.VIDEO_CATE);// 请求方式和请求url
        request.tag(this);// 请求的 tag, 主要用于取消对应的请求
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // The body is saved as-is without parsing or validation.
                SPUtils.put(UpdateVideoCateService.this,"cate_data",response.body());
            }
        });
    }
}
