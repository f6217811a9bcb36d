package com.braviria.viedoplay;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.braviria.viedoplay.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app from its launcher activity against the API stand-in, carrying out the
 * activities and services it starts, and saves a PNG of each screen it shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.startServer();
        AppRunner.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity screen = AppRunner.launch(LoadingActivity.class, new Intent());
        int shown = 0;
        Dialog dialog = null;
        // Up to 100 rounds of 100 ms each. Every new screen gets 1500 more to settle before its
        // picture.
        for (int i = 0; i < 100; i++) {
            AppRunner.run(100);
            Activity next = AppRunner.carryOut();
            // The screen that was launched starts nothing at first, so round 1 takes its picture
            // too.
            if (next != null || i == 1) {
                screen = next != null ? next : screen;
                AppRunner.run(1500);
                // The running count leads each file name, so the pictures sort in the order they
                // were shown.
                String name = ++shown + "-" + screen.getClass().getSimpleName();
                System.out.println("screen: " + AppRunner.screenshot(screen.getWindow().getDecorView(), name));
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            // A dialog that stays open is pictured only once.
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                String name = ++shown + "-" + dialog.getClass().getSimpleName();
                System.out.println("screen: " + AppRunner.screenshot(dialog.getWindow().getDecorView(), name));
            }
        }
    }
}
