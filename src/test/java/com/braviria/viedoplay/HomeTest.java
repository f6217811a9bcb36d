/*
 * Robolectric tests for the home screen. They cover the video list from the server and opening a
 * detail page, the error view and its retry, and search through the search dialog fragment into a
 * result list. They also cover the empty-result view and the bottom tabs with the double back
 * press that exits. Each test starts the shared local API server first.
 */
package com.braviria.viedoplay;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.bottombar.BottomTabBar;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.ui.activity.SearchResultActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static com.braviria.viedoplay.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Taps the search field, then idles the main looper so the fragment transaction runs and its
     * view exists. It types the keyword, fires the search IME action, and returns the started
     * activity or null.
     */
    private static Intent search(HomeActivity home, String keyword) {
        page(home, 0).findViewById(R.id.edt_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = home.getSupportFragmentManager().findFragmentByTag("SearchFragment").getView();
        EditText edit = dialog.findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void homeListShowsTheVideosAndATapOpensTheDetailPage() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // Position 2 is the third row, so the intent must carry id 3.
        rows(page(home, 0), 6).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("video_id"));
        assertEquals("夏日恋曲", detail.getStringExtra("video_name"));
        assertTrue(detail.getStringExtra("video_url").endsWith("/uploads/video3.mp4"));
    }

    @Test
    public void failedRequestShowsTheErrorViewAndATapAsksAgain() throws Exception {
        JsonElement[] videos = new JsonElement[1];
        // The removed element is kept in a one-slot array because the lambda can only capture
        // effectively final locals. Without it, the first request is expected to end in the error
        // view.
        editData(data -> videos[0] = data.remove("videos"));
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ViewGroup loading = page(home, 0).findViewById(R.id.loading_layout);
        assertEquals("加载失败，点击重试", until(() -> stateText(loading)));

        // After the data is restored, tapping the error view retries, and the list must fill with
        // six rows and no state text.
        editData(data -> data.add("videos", videos[0]));
        ((ViewGroup) loading).getChildAt(1).performClick();
        rows(page(home, 0), 6);
        assertNull(stateText(loading));
    }

    @Test
    public void searchListsTheMatchesAndAnEmptyKeywordOnlyToasts() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // A one-space keyword must start nothing and only toast.
        assertNull(search(home, " "));
        assertEquals("请输入需要搜索的内容", ShadowToast.getTextOfLatestToast());

        // The keyword is expected to match two videos, and the first row is opened.
        Intent result = search(home, "战");
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        SearchResultActivity activity = launch(SearchResultActivity.class, result);
        rows(activity.getWindow().getDecorView(), 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("钢铁战线", shadowOf(app()).getNextStartedActivity().getStringExtra("video_name"));
    }

    @Test
    public void keywordWithoutMatchShowsTheEmptyView() throws Exception {
        // The result page takes its keyword from title_name, and a keyword with no match shows the
        // empty text.
        SearchResultActivity activity = launch(SearchResultActivity.class,
                new Intent().putExtra("title_name", "没有这个"));
        ViewGroup loading = (ViewGroup) activity.findViewById(R.id.loading_layout);
        assertEquals("暂无数据", until(() -> stateText(loading)));
    }

    @Test
    public void bottomTabsSwitchPagesAndBackTwiceLeaves() throws Exception {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        BottomTabBar bar = (BottomTabBar) home.findViewById(R.id.tab_bar);
        bar.getChildAt(2).performClick();
        // Tab 2 must move the pager to item 2 and shift the selected state away from tab 0.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        // The first back press only toasts and keeps the activity open.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // Throwing from checkExit turns the app's exit call into a catchable exception, so the
        // test JVM stays up. The empty checkPermission lets everything else through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The second press must finish the activity before calling exit, which is why
            // isFinishing holds in the catch block.
            home.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertTrue(home.isFinishing());
        } finally {
            // The previous manager is restored so later tests can exit and check permissions
            // normally.
            System.setSecurityManager(before);
        }
    }
}
