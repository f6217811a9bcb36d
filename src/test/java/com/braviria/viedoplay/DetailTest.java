/*
 * Robolectric tests for the video detail page and local downloads. They cover what the page shows
 * and adds to the server's hit count, and saving through the downloader library with its database
 * record. They also cover refusing a name outside the download folder or a save without the
 * permission. Finally they cover home's local tab with its finished and running lists: pausing and
 * resuming against a throttled MockWebServer, playing the file, and keeping those lists working
 * after home is recreated without EventBus errors.
 */
package com.braviria.viedoplay;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.domain.DownloadInfo;

import com.android.bottombar.BottomTabBar;
import com.braviria.viedoplay.cons.Urls;
import com.braviria.viedoplay.db.DBController;
import com.braviria.viedoplay.domain.MyBusinessInfLocal;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.ui.activity.PlayActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static com.braviria.viedoplay.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Builds the extras the detail page reads. The icon name derives from the id, so id 4 gives
     * thumb4.png.
     */
    private static Intent video(String id, String name, String url) {
        return new Intent().putExtra("video_id", id).putExtra("video_name", name).putExtra("video_url", url)
                .putExtra("video_icon", "thumb" + id + ".png");
    }

    /**
     * Video ids are 1-based positions in the server's videos array, so id 2 reads element 1's
     * hits.
     */
    private static int hits(String id) throws Exception {
        return data().getAsJsonArray("videos").get(Integer.parseInt(id) - 1).getAsJsonObject().get("hits").getAsInt();
    }

    @Test
    public void detailShowsTheVideoAndPostsOneHit() throws Exception {
        // Reading the count first lets the last wait assert exactly one increment, whatever
        // earlier runs left in the shared data.
        int before = hits("2");
        VideoDetailActivity detail = launch(VideoDetailActivity.class, video("2", "宫廷旧事", Urls.IMAGE_URL + "video2.mp4"));
        assertEquals("宫廷旧事", ((TextView) ((ViewGroup) detail.findViewById(R.id.title_bar)).getChildAt(1)).getText());
        // No description extra is passed, so the placeholder text is expected.
        assertEquals("暂无", ((TextView) detail.findViewById(R.id.description)).getText());
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) detail.findViewById(R.id.video_player);
        assertEquals(Urls.IMAGE_URL + "video2.mp4", player.getCurrentUrl());
        until(() -> player.thumbImageView.getDrawable() != null);
        until(() -> hits("2") == before + 1);
    }

    @Test
    public void urlThatIsNoVideoShowsTheError() {
        // A URL that is not a video must put the loading layout into its error text.
        VideoDetailActivity detail = launch(VideoDetailActivity.class, video("1", "x", Urls.IMAGE_URL + "ad.html"));
        assertEquals("页面加载失败", stateText((ViewGroup) detail.findViewById(R.id.loading_layout)));
    }

    @Test
    public void downloadSavesTheVideoOnceAndRecordsIt() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String url = Urls.IMAGE_URL + "video4.mp4";
        VideoDetailActivity detail = launch(VideoDetailActivity.class, video("4", "雨中的约定", url));
        View save = detail.findViewById(R.id.save_local);
        save.performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isEnabled());
        // The database record is keyed by the URL's hashCode, the same id the downloader is
        // queried with below.
        assertNotNull(DBController.getInstance(app()).<com.j256.ormlite.dao.Dao<MyBusinessInfLocal, Integer>, MyBusinessInfLocal>getDao(MyBusinessInfLocal.class).queryForId(url.hashCode()));

        DownloadInfo info = DownloadService.getDownloadManager(app()).getDownloadById(url.hashCode());
        until(() -> info.getStatus() == DownloadInfo.STATUS_COMPLETED);
        // The file is expected in the d folder of external storage under the video name, with the
        // served file's length.
        File file = new File(Environment.getExternalStorageDirectory(), "d/雨中的约定");
        assertEquals(new File("stubs/videosite/uploads/video4.mp4").length(), file.length());

        // Reopening the same video must show the already-listed label on a disabled button.
        VideoDetailActivity again = launch(VideoDetailActivity.class, video("4", "雨中的约定", url));
        TextView button = (TextView) again.findViewById(R.id.save_local);
        assertEquals("已在下载列表中", button.getText());
        assertFalse(button.isEnabled());
    }

    @Test
    public void nameOutsideTheDownloadFolderIsRefused() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A name starting with ../ would resolve outside the download folder, so the click must
        // toast an error and queue nothing.
        launch(VideoDetailActivity.class, video("6", "../最后一战", Urls.IMAGE_URL + "video6.mp4"))
                .findViewById(R.id.save_local).performClick();
        assertEquals("下载出错", ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadService.getDownloadManager(app()).findAllDownloading().isEmpty());
    }

    @Test
    public void withoutThePermissionOnlyAHintShows() {
        // No storage permission is granted here, so the click must only show a dialog.
        VideoDetailActivity detail = launch(VideoDetailActivity.class, video("4", "雨中的约定", Urls.IMAGE_URL + "video4.mp4"));
        detail.findViewById(R.id.save_local).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(DownloadService.getDownloadManager(app()).findAllDownloading().isEmpty());
    }

    @Test
    public void localTabsListRunningThenFinishedDownloadsAndPlayTheFile() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 64 KiB from a fixed seed gives the same bytes on every run, so the saved file can be
        // compared byte for byte.
        byte[] video = new byte[64 * 1024];
        new Random(5).nextBytes(video);
        MockWebServer slow = new MockWebServer();
        slow.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The Range header's digits give the start offset, so bytes=12288- gives 12288.
                // The header is assumed to carry only a start.
                int from = Integer.parseInt(request.getHeader("Range").replaceAll("[^0-9]", ""));
                MockResponse rest = new MockResponse().setBody(new Buffer().write(video, from, video.length - from));
                // A fresh request is throttled to 4 KiB per 100 ms, about 1.6 s for the whole
                // body, which leaves time to pause mid-transfer. A resumed request gets the
                // remainder at once with status 206.
                return from == 0 ? rest.throttleBody(4 * 1024, 100, TimeUnit.MILLISECONDS) : rest.setResponseCode(206);
            }
        });
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((BottomTabBar) home.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        // After switching to the third tab, the finished list (child 0) and the running list
        // (child 1) each show their own empty text.
        run(300);
        View local = page(home, 2);
        ViewGroup done = (ViewGroup) ((ViewGroup) local.findViewById(R.id.viewPager)).getChildAt(0);
        ViewGroup loading = (ViewGroup) ((ViewGroup) local.findViewById(R.id.viewPager)).getChildAt(1);
        assertEquals("暂无电影", stateText(done));
        ((TabLayout) local.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals("暂无缓存电影", stateText(loading));

        launch(VideoDetailActivity.class, video("5", "slow.mp4", slow.url("/slow.mp4").toString()))
                .findViewById(R.id.save_local).performClick();
        // The queued download shows as one row in the running list.
        RecyclerView running = rows(loading, 1);
        TextView action = running.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download_action);
        DownloadInfo info = DownloadService.getDownloadManager(app()).getDownloadById(slow.url("/slow.mp4").toString().hashCode());
        // The test pauses only after some bytes have arrived, then waits for the action label to
        // flip to the resume text.
        until(() -> info.getProgress() > 0);
        action.performClick();
        until(() -> "继续".equals(action.getText().toString()));
        // Another 500 ms checks that the download stays paused rather than finishing.
        run(500);
        assertEquals(DownloadInfo.STATUS_PAUSED, info.getStatus());
        assertEquals("继续", action.getText().toString());
        // The second click resumes the download. Once it finishes, the row moves to the finished
        // list and the running list shows its empty text again.
        action.performClick();
        RecyclerView finished = rows(done, 1);
        assertEquals("暂无缓存电影", until(() -> stateText(loading)));
        // Tapping the finished row must start PlayActivity with a local path whose file equals the
        // generated bytes.
        finished.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        File file = new File(play.getStringExtra("local_path"));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // The first recorded request is the original. The second is the resume and must not start
        // from zero.
        slow.takeRequest();
        assertNotEquals("bytes=0-", slow.takeRequest().getHeader("Range"));
        PlayActivity player = launch(PlayActivity.class, play);
        assertEquals(file.getPath(), ((JZVideoPlayerStandard) player.findViewById(R.id.video)).getCurrentUrl());
        slow.shutdown();
    }

    @Test
    public void localPagesComeBackWhenHomeIsRecreated() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test keeps the controller instead of calling launch so the activity can be
        // recreated.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        ((BottomTabBar) home.get().findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        ViewGroup shown = page(home.get(), 2).findViewById(R.id.viewPager);
        // Waits until both local pages are attached to the inner pager.
        until(() -> shown.getChildCount() == 2);
        ((TabLayout) page(home.get(), 2).findViewById(R.id.tabLayout)).getTabAt(1).select();
        ((BottomTabBar) home.get().findViewById(R.id.tab_bar)).getChildAt(0).performClick();
        // Recreation happens after the running tab was selected and home moved to another tab, so
        // the local pages must be rebuilt from saved state.
        home.recreate();
        ((BottomTabBar) home.get().findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        ViewGroup pages = page(home.get(), 2).findViewById(R.id.viewPager);
        until(() -> pages.getChildCount() == 2);

        // A download started after recreation must reach the recreated finished list as one row,
        // with no EventBus error logged.
        launch(VideoDetailActivity.class, video("1", "长安古装传", Urls.IMAGE_URL + "video1.mp4"))
                .findViewById(R.id.save_local).performClick();
        ((TabLayout) page(home.get(), 2).findViewById(R.id.tabLayout)).getTabAt(0).select();
        rows(pages.getChildAt(0), 1);
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }
}
