/*
 * Robolectric tests for background work: the version-check service and its update dialog, the
 * first-start install report kept in preferences and sent to the server, and opening a video from
 * a notification-opened broadcast. Each test starts the shared local API server and grants storage
 * write. Assertions read the server's JSON data file back to see what the app sent.
 */
package com.braviria.viedoplay;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;

import com.braviria.viedoplay.service.DownloadVersionService;
import com.braviria.viedoplay.ui.activity.HomeActivity;
import com.braviria.viedoplay.ui.activity.VideoDetailActivity;
import com.braviria.viedoplay.ui.widget.ConfirmDialog;
import com.braviria.viedoplay.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.braviria.viedoplay.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Launching home queues DownloadVersionService, which Robolectric does not run by itself, so
     * the helper runs it. It then lets 500 ms pass for the reply and returns the latest dialog
     * only if it is a showing ConfirmDialog, else null.
     */
    private static Dialog updateDialog() throws Exception {
        launch(HomeActivity.class, new Intent());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(DownloadVersionService.class.getName(), service.getComponent().getClassName());
        runService(service);
        run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ConfirmDialog && dialog.isShowing() ? dialog : null;
    }

    /**
     * Gives the server data's installs element as JSON text, so tests can compare it across
     * launches or search it for an id.
     */
    private static String installs() throws Exception {
        return data().get("installs").toString();
    }

    @Test
    public void newerVersionAsksAndConfirmFetchesTheApkAndOpensTheInstaller() throws Exception {
        // After confirming, the test waits for the installer intent. The APK must sit at the
        // external storage root under the URL's file name, with the served file's length.
        updateDialog().findViewById(R.id.dialog_confirm_sure).performClick();
        Intent install = until(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "viedoplay.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(new File("stubs/videosite/uploads/viedoplay.apk").length(), apk.length());
    }

    @Test
    public void cancelOnTheForcedUpdateClosesTheApp() throws Exception {
        // This passes only when the server data marks the update as forced, since cancelling must
        // then finish the home activity.
        updateDialog().findViewById(R.id.dialog_confirm_cancle).performClick();
        assertTrue(HomeActivity.mainInstance.isFinishing());
    }

    @Test
    public void sameVersionAsksNothing() throws Exception {
        // Version 1 must not count as newer, so no dialog appears. The finally block restores 2
        // because every test in the run shares this data file.
        editData(data -> data.getAsJsonObject("version").addProperty("version", "1"));
        try {
            assertNull(updateDialog());
        } finally {
            editData(data -> data.getAsJsonObject("version").addProperty("version", "2"));
        }
    }

    @Test
    public void withoutNetworkTheCheckOnlyToasts() throws Exception {
        // Clearing the active network makes NetworkUtils.isConnected false, so the service should
        // only show the no-network toast.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        runService(new Intent(app(), DownloadVersionService.class));
        assertEquals(app().getString(R.string.no_intent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartReportsARandomIdOnceConfirmed() throws Exception {
        launch(HomeActivity.class, new Intent());
        // Waits for the first-install flag. The stored uuid must be T followed by 15 letters or
        // digits, 16 characters in all, and must appear in installs.
        until(() -> (Boolean) SPUtils.get(app(), "FIRST_INSTALL", false));
        String uuid = (String) SPUtils.get(app(), "uuid", "");
        assertTrue(uuid, uuid.matches("T[a-zA-Z0-9]{15}"));
        String reported = installs();
        assertTrue(reported.contains(uuid));

        // A second launch, with the flag already set, must leave installs unchanged after a second
        // of app time.
        launch(HomeActivity.class, new Intent());
        run(1000);
        assertEquals(reported, installs());
    }

    @Test
    public void withTheContactsPermissionTheDeviceIdIsReported() throws Exception {
        grant(Manifest.permission.READ_CONTACTS);
        // With the contacts permission granted, the reported data must include the Android ID set
        // here.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        launch(HomeActivity.class, new Intent());
        until(() -> installs().contains("device-42"));
    }

    @Test
    public void openedNotificationOpensItsVideoWithHomeFirst() throws Exception {
        // With no home instance recorded, opening the notification must start the detail page with
        // the extras parsed from the JSON payload, and then home.
        HomeActivity.mainInstance = null;
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"name\":\"夏日恋曲\",\"url\":\"http://127.0.0.1/v.mp4\",\"des\":\"d\",\"icon\":\"t.png\"}"));
        run(100);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("夏日恋曲", detail.getStringExtra("video_name"));
        assertEquals("d", ((android.widget.TextView) launch(VideoDetailActivity.class, detail).findViewById(R.id.description)).getText());
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
