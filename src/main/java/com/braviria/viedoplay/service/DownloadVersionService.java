/*
 * Checks the server for a newer app version and, when one exists, hands off to UpdateAppUtils for
 * a forced update. Without a network connection it shows a toast and stops. Otherwise it posts to
 * the version URL through OkGo, and the callback parses the JSON with Gson and compares the server
 * version with the installed version code. The permission check, the dialog and the updater all
 * take HomeActivity.mainInstance as their context, so they depend on HomeActivity having set that
 * field, which it does before starting this service.
 */
package com.braviria.viedoplay.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.braviria.viedoplay.R;
import com.braviria.viedoplay.bean.UpdateAppBean;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.util.AppUtils;
import com.braviria.viedoplay.util.DialogUtil;
import com.braviria.viedoplay.util.LogUtils;
import com.braviria.viedoplay.util.NetworkUtils;
import com.braviria.viedoplay.util.PermissionUtils;
import com.braviria.viedoplay.util.ToastUtils;
import com.braviria.viedoplay.util.UpdateAppUtils;

public class DownloadVersionService extends IntentService {

    public DownloadVersionService() {
        super("DownloadVersionService");
    }

    /**
     * The only status value updateApp acts on; checkAppVersion always passes it.
     */
    public static final int STATUS = 1;
    @Override
    protected void onHandleIntent(@Nullable Intent workIntent) {
        if(!NetworkUtils.isConnected(this)){
            ToastUtils.getInstance().showToast(getApplicationContext(), getString(R.string.no_intent));
            return;
        }

        // Declared final so the asynchronous callback below can read it.
        final int appVersionCode = AppUtils.getAppVersionCode(this);
        PostRequest<String> request = OkGo.post(Urls.VERSION);
        // The request is tagged with the HomeActivity instance, so it can be cancelled through
        // that tag.
        request.tag(HomeActivity.mainInstance).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    UpdateAppBean updateAppBean = new Gson().fromJson(response.body(),UpdateAppBean.class);
                    UpdateAppBean.ResultBean result = updateAppBean.getResult();
                    // The server sends the version as a string. A non-numeric value or missing
                    // fields throw and are only logged, so no update is offered. Example: server
                    // "12" with installed 11 starts an update, while "11" does nothing.
                    int serverVersion = Integer.parseInt(result.getVersion());
                    if(serverVersion > appVersionCode){
                        // No update text comes from the server response here, so an empty
                        // description is passed on.
                        checkAppVersion(serverVersion,result.getUrl(),"");
                    }
                }catch (Exception e){
                    LogUtils.e(e.getMessage());
                }
            }
        });

    }

    private void checkAppVersion(int serverVersion,String downloadAppUrl,String updateInfo) {

        // Without storage permission, the update is not started and only a hint dialog is shown.
        if(PermissionUtils.checkExternalStoragePermission(HomeActivity.mainInstance)){
            updateApp(STATUS,serverVersion,downloadAppUrl,updateInfo);
        }else {
            DialogUtil.showDialog(HomeActivity.mainInstance,getResources().getString(R.string.permission_access_fine_save_hint));
        }

    }

    private void updateApp(int status,int serverVersion,String downloadAppUrl ,String updateInfo) {
        switch (status) {
            case STATUS:
                // isForce(true) marks the update as forced; the downloaded package comes from the
                // URL the server returned.
                UpdateAppUtils.from(HomeActivity.mainInstance)
                        .serverVersionCode(serverVersion)
                        .apkPath(downloadAppUrl)
                        .isForce(true)
                        .updateInfo(updateInfo)
                        .update();
                break;
            default:
                break;
        }
    }
}
