/*
 * Robolectric tests for two paths. One drives SplashActivity through the privacy dialog, the
 * permission request and the splash ad until it starts MainActivity. The other sends Unity events
 * through Event.SendEventToNative into a fresh MainActivity. Results are read from dialogs,
 * toasts, the "UnityPlayer" log, the number of views in the content and ControlServer.reports.
 * Tests that start a ControlServer keep it in the server field so stopServer can free the port.
 * Some tests set SplashActivity's static chance fields before they run.
 */
package com.meldaren.copy;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import control.ControlServer;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The launch flow (SplashActivity) and the Unity bridge (Event), against the control stand-in.
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Stays null in tests that start no server; stopServer then has nothing to stop.
     */
    private HttpServer server;

    // A splash chance of 100; no privacyDialog: an unknown channel.
    private SplashActivity launch(String privacyDialog) throws Exception {
        // Switches are keyed by MyApplication.ch, so only requests with that channel get them;
        // with none the server answers {"result":"1"}.
        Properties switches = new Properties();
        if (privacyDialog != null) {
            switches.setProperty(MyApplication.ch, "{\"Splash\":\"100\",\"Banner\":\"0\",\"Interstitial\":\"0\",\"RewardVideo\":\"0\",\"PrivacyDialog\":\"" + privacyDialog + "\"}");
        }
        server = ControlServer.start(switches);
        // setup() takes the activity through create, start and resume, so the launch flow has
        // begun when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stopping right away frees the port for the next test's ControlServer.start.
            server.stop(0);
        }
    }

    @Test
    public void privacyDialogAgreedThenPermissionsThenSplashAdThenMainActivity() throws Exception {
        SplashActivity splash = launch("1");
        // userPart returns a non-null intent only once SplashActivity has started MainActivity;
        // here both requested permissions are granted.
        assertNotNull(Launch.userPart(splash, PERMISSION_GRANTED, PERMISSION_GRANTED));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(10000, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Reports arrive from worker threads, so they are polled. The string has ControlServer's
        // "ch type event" form.
        assertTrue(Launch.runUntil(() -> ControlServer.reports.contains("vivo_copy SPLASH SHOW")));
    }

    @Test
    public void noPrivacyDialogHidesItInUnityAndPartlyDeniedPermissionsStillShowTheSplashAdOnce() throws Exception {
        SplashActivity splash = launch("0");
        assertNotNull(Launch.userPart(splash, PERMISSION_GRANTED, PERMISSION_DENIED));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The toast text is compared literally, so changing the app's message breaks this test.
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertTrue(Launch.runUntil(() -> ShadowLog.getLogsForTag("UnityPlayer").stream()
                .anyMatch(log -> log.msg.contains("AllUIImage.PrivacyCallBack(HidePrivacy)"))));
        // Checks that partly denied permissions still lead to exactly one splash ad, not one per
        // callback.
        assertEquals(1, Collections.frequency(ControlServer.reports, "vivo_copy SPLASH SHOW"));
    }

    @Test
    public void unknownChannelGoesFromPermissionsStraightToMainActivity() throws Exception {
        // With a chance of 0 the splash draw fails, so no ad is requested and reports stays empty.
        SplashActivity.splashProbability = 0;
        assertNotNull(Launch.userPart(launch(null), PERMISSION_GRANTED, PERMISSION_GRANTED));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ControlServer.reports.isEmpty());
    }

    @Test
    public void noControlServerShowsThePrivacyDialog() throws Exception {
        // No server is running, so the control request fails, and the dialog showing is the
        // expected fallback.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Launch.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    }

    // Returns how many views MainActivity's content holds after the event.
    private static int send(String eventId, String expected) {
        // After setup the content holds only the game view, so a count of 1 means no ad view was
        // added and 2 means one was.
        FrameLayout content = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals(expected, Event.SendEventToNative(eventId, ""));
        return content.getChildCount();
    }

    @Test
    public void eventAnswersTheChannelIdAndShowsNothingForAnUnknownIdOrNoChance() {
        SplashActivity.interstitialProbability = 0;
        assertEquals(1, send("getChannelId", "581"));
        // "openShop" isn't in AdvEvent's list, and the interstitial chance is 0, so neither shows
        // anything.
        assertEquals(1, send("openShop", ""));
        assertEquals(1, send("showInterstitial", ""));
    }

    @Test
    public void eventShowInterstitialShowsTheAdInMainActivityAndReportsIt() throws Exception {
        server = ControlServer.start(new Properties());
        SplashActivity.interstitialProbability = 100;
        // The count is already 2 here because runOnUiThread runs at once on the main thread, and
        // the ad's 3-second removal waits for the looper clock.
        assertEquals(2, send("showInterstitial", ""));
        assertTrue(Launch.runUntil(() -> ControlServer.reports.containsAll(
                List.of("vivo_copy INTERSTITIAL REQUEST", "vivo_copy INTERSTITIAL SHOW"))));
    }
}
