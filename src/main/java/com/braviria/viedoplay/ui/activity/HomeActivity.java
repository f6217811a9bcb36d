/*
 * Main screen: a three-tab bottom bar paired with a ViewPager of home, category and local video
 * fragments. Setup sets the static mainInstance, configures the download manager, builds the tabs,
 * starts the version check when storage permission is granted, and reports an install identifier.
 * The report uses the device ID when contacts permission is granted, and otherwise a random
 * "T"-prefixed id saved under "uuid". FIRST_INSTALL is set only after the server answers status
 * "true", so the report repeats on each launch until then.
 */
package com.braviria.viedoplay.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.config.Config;

import com.android.bottombar.BottomTabBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.braviria.viedoplay.R;
import com.braviria.viedoplay.adapter.MultiFragmentPagerAdapter;
import com.braviria.viedoplay.base.BaseActivity;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.service.DownloadVersionService;
import com.braviria.viedoplay.ui.fragment.HomeFragment;
import com.braviria.viedoplay.ui.fragment.LocalVideoFragment;
import com.braviria.viedoplay.ui.fragment.VideoCateFragment;
import com.braviria.viedoplay.util.DeviceUtil;
import com.braviria.viedoplay.util.DialogUtil;
import com.braviria.viedoplay.util.LogUtils;
import com.braviria.viedoplay.util.PermissionUtils;
import com.braviria.viedoplay.util.SPUtils;
import com.braviria.viedoplay.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    private ViewPager mViewPager;
    private BottomTabBar mBottomTabBar;
    /**
     * Static reference that DownloadVersionService uses as its context for dialogs and updates; it
     * is null before setup and after this activity is destroyed.
     */
    public static HomeActivity mainInstance = null;

    @Override
    protected int onSettingUpContentViewResourceID() {
        return R.layout.activity_home;
    }

    @Override
    protected void onSettingUpView() {
        // Must be assigned before DownloadVersionService is started below, because that service
        // reads it.
        mainInstance = this;

        // Allows 3 downloads at once with 2 threads each and 10 second connect and read timeouts;
        // any failure here is only printed.
        try{
            Config config = new Config();
            config.setDownloadThread(3);
            config.setEachDownloadThread(2);
            config.setConnectTimeout(10 * 1000);
            config.setReadTimeout(10 * 1000);
            DownloadService.getDownloadManager(this, config);
        }catch (Exception e){
            e.printStackTrace();
        }


        initView();
        initData();
        if(PermissionUtils.checkExternalStoragePermission(this)){
            startService(new Intent(this,DownloadVersionService.class));
        }else {
            DialogUtil.showDialog(this,"提示："+getStringByResId(R.string.permission_access_fine_save_hint));
        }
        installInfo();
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points at this instance, so destroying an older
        // activity cannot wipe a newer one's reference.
        if (mainInstance == this) {
            mainInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Titles, normal icons, selected icons and fragments are given in the same order, so tab i
     * shows fragment i; setContainer links the bar to the pager after the adapter is set.
     */
    private void initData() {
        mBottomTabBar.setTitles(getResources().getStringArray(R.array.bottom_title));
        mBottomTabBar.setNormalIcons(R.drawable.home_normal, R.drawable.video_noraml, R.drawable.local_normal);
        mBottomTabBar.setSelectedIcons(R.drawable.home_select, R.drawable.video_select, R.drawable.local_select);
        mBottomTabBar.generate();
        List<Fragment> list = new ArrayList<>();
        list.add(new HomeFragment());
        list.add(new VideoCateFragment());
        list.add(new LocalVideoFragment());
        MultiFragmentPagerAdapter multiFragmentPagerAdapter = new MultiFragmentPagerAdapter(getSupportFragmentManager(),list,null);
        mViewPager.setAdapter(multiFragmentPagerAdapter);
        mBottomTabBar.setContainer(mViewPager);
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mBottomTabBar = (BottomTabBar) findViewById(R.id.tab_bar);
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackKeyDownTick = 0;

    /**
     * 返回键退出Activity毫秒数
     */
    protected long onGetExitAppPressMSecs() {
        return 1500;
    }

    @Override
    public void onBackPressed() {
        long currentTick = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the hint and records the time; a press at 11000 (1000
        // ms later, within 1500) exits; a press at 12000 instead would show the hint again.
        if (currentTick - lastBackKeyDownTick > onGetExitAppPressMSecs()) {
            ToastUtils.getInstance().showToast(this,getStringByResId(R.string.press_again_app_exit));
            lastBackKeyDownTick = currentTick;
        } else {
            finish();
            // finish alone would close only this activity; System.exit ends the whole process.
            System.exit(0);
        }
    }


    private void installInfo() {
        try {
            // Stays false until a report is confirmed by the server in reportInfo.
            boolean firstInstall = (boolean)SPUtils.get(this,"FIRST_INSTALL",false);
            if(PermissionUtils.checkContactsPermission(this)){
                LogUtils.e("checkContactsPermission ");
                if(!firstInstall){
                    String deviceId = DeviceUtil.getDeviceId(this);
                    reportInfo(deviceId);
                }
            }else {
                if(!firstInstall){
                    // "T" plus 15 random characters gives a 16-character id, regenerated on every
                    // launch until the report is confirmed.
                    String uuid = "T"+getRandomString(15);
                    reportInfo(uuid);
                    // Saved right after the request is sent, not after it succeeds.
                    SPUtils.put(this,"uuid",uuid);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //生成随机数字和字母,
    public static String getRandomString(int length) {
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of str, so every letter and digit can be picked.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private void reportInfo(String uuid){
        PostRequest<String> request = OkGo.post(Urls.APP_INSTALL);
        request.params("uuid",uuid);

        request.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    // Only a status string equal to "true" marks the report done; JSON errors are
                    // printed and leave the flag unset.
                    JSONObject object = new JSONObject(String.valueOf(response.body()));
                    String status = object.getString("status");
                    LogUtils.e("status ="+status);
                    if("true".equals(status)){
                        LogUtils.e("UPDATE INFO");
                        SPUtils.put(HomeActivity.this,"FIRST_INSTALL",true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }



}
