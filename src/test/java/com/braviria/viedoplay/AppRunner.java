package com.braviria.viedoplay;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import videosite.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the app under Robolectric: the API stand-in on a loopback port, the
 * main looper's time, and the activities and services that the app starts.
 */
public class AppRunner {

    public static ApiServer server;

    /**
     * Starts the API stand-in once a sandbox and points the app's "viedoplay.host" setting at it
     * (each sandbox reads Urls once, at its first use).
     */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, so the host is read back from the server,
            // not fixed.
            server = new ApiServer(new File("stubs/videosite"), 0);
            System.setProperty("viedoplay.host", server.getHost());
        }
    }

    /** The stand-in server's data as it stands now. */
    public static JsonObject data() throws IOException {
        // The file is read fresh on each call, so it shows changes the server has written since.
        return new JsonParser().parse(new String(Files.readAllBytes(server.getDataFile().toPath()), "UTF-8"))
                .getAsJsonObject();
    }

    /** Rewrites the stand-in server's data with the change made to it. */
    public static void editData(Consumer<JsonObject> change) throws IOException {
        JsonObject data = data();
        change.accept(data);
        // The whole document is written back, not merged, so the change must keep everything the
        // server still needs.
        Files.write(server.getDataFile().toPath(), data.toString().getBytes("UTF-8"));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** Lets the app run for ms of its clock, real time passing too for the network. */
    public static void run(long ms) throws InterruptedException {
        // Each step moves the looper clock 50 ms but sleeps only 20 ms. For example, run(500) is
        // 10 steps: 500 ms of app time and about 200 ms real.
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the app until the condition holds, for 10 s at the most. */
    public static <T> T until(Callable<T> condition) throws Exception {
        // 400 rounds of run(50) give 400 × 50 ms = 20 s of looper time but only about 8 s of real
        // sleep. The looper is also idled before each check.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Null and Boolean.FALSE keep waiting. Any other value is returned, so a condition can
            // hand back what it found.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            run(50);
        }
        throw new AssertionError("timed out");
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Carries out the services the app started, then opens the next activity it started, if any. */
    public static Activity carryOut() throws Exception {
        ShadowApplication shadow = shadowOf(app());
        Intent intent;
        // Started services run first, in start order, so an activity one of them starts is seen
        // below.
        while ((intent = shadow.getNextStartedService()) != null) {
            runService(intent);
        }
        intent = shadow.getNextStartedActivity();
        // Only an explicit intent names a class to build. An implicit one is taken off the queue
        // and gives null.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @SuppressWarnings("unchecked")
    public static void runService(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // The class must extend IntentService. The unchecked cast does not check this here.
        Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(component.getClassName());
        Robolectric.buildIntentService(service, intent).create().handleIntent();
    }

    /** The view of the home screen's page at that index. */
    public static View page(HomeActivity home, int index) {
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // The fragment's view is null until that page has been created.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** The text that a LoadingLayout shows for its empty or error state, or null when none shows. */
    public static String stateText(ViewGroup loadingLayout) {
        for (int i = 0; i < loadingLayout.getChildCount(); i++) {
            View child = loadingLayout.getChildAt(i);
            // The first visible TextView child is taken, so the layout's own content must not be a
            // visible TextView.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getText().toString();
            }
        }
        return null;
    }

    /** Waits for the list to hold count rows, then lays them out. */
    public static RecyclerView rows(View root, int count) throws Exception {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Lays the list out at a fixed 320 × 2000 px so its rows get view holders that
        // findViewHolderForAdapterPosition can return.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /** Draws the view into a PNG file and gives the file. */
    public static File screenshot(View view, String name) throws IOException {
        // Uses the view's current size, so it must already be laid out. A zero width or height
        // makes createBitmap throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getWidth(), view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
