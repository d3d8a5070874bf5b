/*
 * Test helpers plus a runnable start of the app. runUntil moves Robolectric's main looper clock
 * forward and also waits real time for worker threads. userPart acts as the user: it taps the
 * dialog's positive button, answers each new permission request with the given results, and drains
 * the started activities until MainActivity's intent turns up. launch loads the switches from
 * stubs/control.properties into ControlServer, runs that flow, then opens MainActivity with the
 * intent it returned.
 */
package com.meldaren.copy;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import control.ControlServer;

import java.io.FileReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The start (README): the control stand-in serves stubs/control.properties; this does the user's part. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Runs the main looper 100 ms of its clock at a time until the condition holds (10 s at most). */
    static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 steps sleep 20 ms each, which is 10 s of real time; the looper clock moves up to 50
        // s in that time, so 3-second ad timers do fire.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            // idleFor only moves the fake clock forward, so the real sleep gives HTTP and report
            // threads time to finish.
            Thread.sleep(20);
        }
        return false;
    }

    /** Taps Agree and answers the permission request until SplashActivity starts MainActivity; returns its intent. */
    static Intent userPart(SplashActivity splash, int... results) throws InterruptedException {
        // One-element arrays let the lambda keep state across polls, since captured locals must be
        // effectively final.
        PermissionsRequest[] answered = {null};
        Intent[] main = {null};
        runUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The isShowing check stops a dismissed dialog, which stays the latest one, from being
            // tapped again.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Launch: the user taps Agree");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            // Compared by identity, so each new request object is answered once; before any
            // request both are null and nothing is done.
            if (request != answered[0]) {
                System.out.println("Launch: the user answers the permission request (0: granted) " + Arrays.toString(results));
                answered[0] = request;
                // Calling this directly takes the place of the system's answer; results are
                // matched to requestedPermissions by position.
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // Drains every started activity and skips the others, stopping once MainActivity's
            // intent is found.
            for (Intent next; main[0] == null && (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (new ComponentName(splash, MainActivity.class).equals(next.getComponent())) {
                    main[0] = next;
                }
            }
            return main[0] != null;
        });
        // Null if all 500 steps pass without MainActivity being started.
        return main[0];
    }

    @Test
    public void launch() throws Exception {
        // Sends log output, including the UnitySendMessage lines, to the console.
        ShadowLog.stream = System.out;
        Properties switches = new Properties();
        switches.load(new FileReader("stubs/control.properties"));
        ControlServer.start(switches);
        Intent main = userPart(Robolectric.buildActivity(SplashActivity.class).setup().get(), PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertNotNull("SplashActivity did not start MainActivity", main);
        // Building with the returned intent opens MainActivity the way SplashActivity asked for
        // it.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        System.out.println("Launch: MainActivity is open");
    }
}
