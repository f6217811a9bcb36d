/*
 * Tests the category tabs on the movies page, the second page of HomeActivity's pager, against
 * AppRunner's API server. The tabs come from the cate_data JSON in SharedPreferences, or from a
 * built-in set of three when none is stored, and each tab loads its own video list into the page's
 * RecyclerView. Opening a video in VideoDetailActivity raises its hit count, and a VideoHitsChange
 * event brings the new count back into the list. The last test drives VideoCatePresenter alone
 * through a recording view, and it edits the server's data to leave it without categories.
 */
package com.braviria.viedoplay;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.android.bottombar.BottomTabBar;
import com.braviria.viedoplay.adapter.VideoListAdapter;
import com.braviria.viedoplay.bean.VideoCateBean;
import com.braviria.viedoplay.event.VideoHitsChange;
import com.braviria.viedoplay.presenter.cate.IVideoCateContract;
import com.braviria.viedoplay.presenter.cate.VideoCatePresenter;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;
import com.braviria.viedoplay.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.braviria.viedoplay.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCateTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    /**
     * Taps the bottom bar's second tab so that the pager shows page 1, and returns that page's
     * view.
     */
    private static View moviesPage() {
        HomeActivity home = launch(HomeActivity.class, new Intent());
        ((BottomTabBar) home.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        return page(home, 1);
    }

    /**
     * Builds cate_data JSON with ids counting up from 77: count 2 gives
     * {"result":[{"id":"77","name":"c0"},{"id":"78","name":"c1"}]}.
     */
    private static String cateJson(int count) {
        StringBuilder json = new StringBuilder("{\"result\":[");
        for (int i = 0; i < count; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(77 + i).append("\",\"name\":\"c").append(i).append("\"}");
        }
        return json.append("]}").toString();
    }

    /**
     * Callers wait on this with until, because the list may not have been filled right after the
     * page opens.
     */
    private static VideoListAdapter adapter(View page) {
        return (VideoListAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
    }

    @Test
    public void oneTabPerCategoryEachLoadsItsVideosAndAHitRefreshesTheList() throws Exception {
        SPUtils.put(app(), "cate_data", cateJson(2));
        View page = moviesPage();
        TabLayout tabs = page.findViewById(R.id.horizontal_cate);
        // Two stored categories give two tabs, which fit in fixed mode.
        assertEquals(2, tabs.getTabCount());
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        // The first tab's list comes from the server, and until also waits for the adapter to
        // appear.
        assertEquals("夏日恋曲", until(() -> adapter(page)).getItem(0).getName());

        tabs.getTabAt(1).select();
        // Selecting the second tab, id 78, replaces the list with that category's videos.
        until(() -> "钢铁战线".equals(adapter(page).getItem(0).getName()));
        // Hits arrive as a string, so they are parsed to compare against the count after a view.
        int hits = Integer.parseInt(adapter(page).getItem(0).getHits());
        rows(page, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app()).getNextStartedActivity();
        // The detail intent's position extra carries the category id 78, not the row index 0.
        assertEquals(78, detail.getIntExtra("position", -1));
        // Opening the detail screen records one hit, and the movies list shows hits + 1 without
        // the tab being selected again.
        launch(VideoDetailActivity.class, detail);
        until(() -> String.valueOf(hits + 1).equals(adapter(page).getItem(0).getHits()));

        // The same video opened from row 4 of page 0 also reaches this page's list, which now
        // shows hits + 2.
        rows(page((HomeActivity) page.getContext(), 0), 6).findViewHolderForAdapterPosition(4).itemView.performClick();
        launch(VideoDetailActivity.class, shadowOf(app()).getNextStartedActivity());
        until(() -> String.valueOf(hits + 2).equals(adapter(page).getItem(0).getHits()));
        // After both refreshes, the loading layout shows no status text.
        assertNull(stateText(page.findViewById(R.id.loading_layout)));
    }

    /**
     * Records every VideoHitsChange posted, so the test knows when the hit has gone out.
     */
    public static class HitsPosted {
        public final List<VideoHitsChange> events = new ArrayList<>();

        @Subscribe
        public void onEvent(VideoHitsChange event) {
            events.add(event);
        }
    }

    @Test
    public void aHitBeforeTheTabIsFirstShownFailsNoHandler() throws Exception {
        HitsPosted posted = new HitsPosted();
        // Registered before home starts; EventBus.getDefault is process-wide, so it is
        // unregistered once the event arrives.
        EventBus.getDefault().register(posted);
        HomeActivity home = launch(HomeActivity.class, new Intent());
        // Only page 0 is shown, so the movies page that lists hits has never been opened.
        rows(page(home, 0), 6).findViewHolderForAdapterPosition(0).itemView.performClick();
        launch(VideoDetailActivity.class, shadowOf(app()).getNextStartedActivity());
        until(() -> !posted.events.isEmpty());
        EventBus.getDefault().unregister(posted);
        // EventBus logs an exception thrown by a subscriber as an error under its tag, so no such
        // log may appear.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void builtInCategoriesWhenNoneAreStored() {
        // With no cate_data stored, the page falls back to three built-in categories.
        TabLayout tabs = moviesPage().findViewById(R.id.horizontal_cate);
        assertEquals(3, tabs.getTabCount());
        assertEquals("古装", tabs.getTabAt(0).getText());
        assertEquals("战斗", tabs.getTabAt(2).getText());
    }

    @Test
    public void moreThanFiveCategoriesScroll() {
        // Six categories switch the tab strip to scrollable mode.
        SPUtils.put(app(), "cate_data", cateJson(6));
        TabLayout tabs = moviesPage().findViewById(R.id.horizontal_cate);
        assertEquals(6, tabs.getTabCount());
        assertEquals(TabLayout.MODE_SCROLLABLE, tabs.getTabMode());
    }

    @Test
    public void presenterGivesTheCategoriesOrStatusOneWhenThereIsNone() throws Exception {
        List<Object> received = new ArrayList<>();
        // Records each view callback in order, lists and status codes alike.
        VideoCatePresenter presenter = new VideoCatePresenter(new IVideoCateContract.View() {
            @Override
            public void setVideoCateData(List<VideoCateBean.ResultBean> resultBeens) {
                received.add(resultBeens);
            }

            @Override
            public void setViewStatus(int status) {
                received.add(status);
            }
        });
        presenter.getVideoCateData(app());
        // A successful load calls back three times: status 4, then status 0, then the category
        // list, whose third entry has id 78.
        until(() -> received.size() == 3);
        assertEquals(4, received.get(0));
        assertEquals(0, received.get(1));
        assertEquals(78, ((List<VideoCateBean.ResultBean>) received.get(2)).get(2).getId());

        // A one-element array lets the lambda hand the removed categories out so they can be
        // restored.
        JsonElement[] categories = new JsonElement[1];
        editData(data -> {
            // Empties the server's categories while keeping the key present.
            categories[0] = data.remove("categories");
            data.add("categories", new JsonArray());
        });
        // The finally block puts the categories back even if an assertion fails.
        try {
            received.clear();
            presenter.getVideoCateData(app());
            until(() -> received.size() == 3);
            // With no categories, the third callback is status 1 instead of a list.
            assertEquals(1, received.get(2));
        } finally {
            editData(data -> data.add("categories", categories[0]));
        }
    }
}
