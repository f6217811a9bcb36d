/*
 * Drives the splash screen, LoadingActivity, under Robolectric against the API server that
 * AppRunner starts before each test, with storage permission granted. AppRunner's launch builds an
 * activity, run lets the given milliseconds pass, until waits for a condition and returns its
 * value, and carryOut and runService execute what was started. Results are read from the shadow
 * application's queues of started activities and services, and from the SharedPreferences keys the
 * splash keeps through SPUtils: ad_json, ad_time_out, ad_last_time and cate_data.
 */
package com.braviria.viedoplay;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.service.DownLoadImgService;
import com.braviria.viedoplay.service.UpdateVideoCateService;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.ui.activity.LoadingActivity;
import com.braviria.viedoplay.ui.activity.WebViewActivity;
import com.braviria.viedoplay.util.ImageUtil;
import com.braviria.viedoplay.util.Md5Helper;
import com.braviria.viedoplay.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.braviria.viedoplay.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Pops the next activity start from the shadow's queue, so each call consumes one start; null
     * when nothing new was started.
     */
    private static String startedActivity() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean startedService(Class<?> service) {
        // Consumes every started service up to and including the first match, so a later call sees
        // only starts made after this one.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void countdownOpensHomeAndBackDoesNothing() throws Exception {
        LoadingActivity splash = launch(LoadingActivity.class, new Intent());
        // Back is swallowed: onKeyDown returns true, and no activity starts before the countdown
        // ends.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        run(1500);
        assertNull(startedActivity());
        // Home starts between 1.5 s and 3 s after launch, and the splash finishes.
        run(1500);
        assertEquals(HomeActivity.class.getName(), startedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tapOnTheRingOpensHomeAtOnce() {
        LoadingActivity splash = launch(LoadingActivity.class, new Intent());
        // A full down-up pair is sent to the ring, and home opens without any time passing.
        splash.findViewById(R.id.ring).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        splash.findViewById(R.id.ring).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(HomeActivity.class.getName(), startedActivity());
    }

    @Test
    public void adIsCachedThenShownOnTheNextStartAndOpensItsPage() throws Exception {
        launch(LoadingActivity.class, new Intent());
        // The first start fetches the ad list and caches its JSON, with a stored timeout of 30.
        until(() -> !SPUtils.get(app(), "ad_json", "").equals(""));
        assertEquals(30, SPUtils.get(app(), "ad_time_out", 0));
        // Runs the started services, among them the image download, which saves the picture under
        // the MD5 of its full URL.
        carryOut();
        assertNotNull(ImageUtil.getImageByName(Md5Helper.toMD5(Urls.IMAGE_URL + "ad.png")));

        LoadingActivity next = launch(LoadingActivity.class, new Intent());
        ImageView ad = (ImageView) next.findViewById(R.id.ad_image);
        assertNotNull(ad.getDrawable());
        // Drops earlier starts so that the next two pops are the click's web page and then home.
        shadowOf(app()).clearNextStartedActivities();
        ad.performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Urls.IMAGE_URL + "ad.html", page.getStringExtra("URL"));
        assertEquals(HomeActivity.class.getName(), startedActivity());
    }

    @Test
    public void adsAreFetchedAgainOnlyAfterNextReqMinutes() throws Exception {
        // A cached list that asks to be fetched again after 30 minutes.
        SPUtils.put(app(), "ad_json", "{\"next_req\":30,\"ads\":[{\"res_url\":[\"ad.png\"]}]}");
        SPUtils.put(app(), "ad_time_out", 30);
        // Fetched 29 minutes ago, so the list is still fresh and no image download starts.
        SPUtils.put(app(), "ad_last_time", System.currentTimeMillis() - 29 * 60 * 1000L);
        launch(LoadingActivity.class, new Intent());
        run(1000);
        assertFalse(startedService(DownLoadImgService.class));

        // Fetched 31 minutes ago, so the list is stale, it is fetched again, and its image
        // download starts.
        SPUtils.put(app(), "ad_last_time", System.currentTimeMillis() - 31 * 60 * 1000L);
        launch(LoadingActivity.class, new Intent());
        run(1000);
        assertTrue(startedService(DownLoadImgService.class));
    }

    @Test
    public void cachedAdsWithNoAdStillCountDownToHome() throws Exception {
        // A fresh cache with no ads leaves nothing to show and nothing to fetch, yet home still
        // opens.
        SPUtils.put(app(), "ad_json", "{\"next_req\":30,\"ads\":[]}");
        SPUtils.put(app(), "ad_time_out", 30);
        SPUtils.put(app(), "ad_last_time", System.currentTimeMillis());
        launch(LoadingActivity.class, new Intent());
        assertEquals(HomeActivity.class.getName(), until(SplashTest::startedActivity));
    }

    @Test
    public void categoriesAreStoredAtStart() throws Exception {
        launch(LoadingActivity.class, new Intent());
        // The first service the splash starts is the category update.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(UpdateVideoCateService.class.getName(), service.getComponent().getClassName());
        runService(service);
        // Once run, the service stores the server's categories, which include id 78.
        String stored = (String) until(() -> SPUtils.get(app(), "cate_data", null));
        assertTrue(stored.contains("\"id\":\"78\""));
    }
}
