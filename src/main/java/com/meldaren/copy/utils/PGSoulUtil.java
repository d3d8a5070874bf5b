/*
 * Small helpers for the activities: full-screen immersive mode, and the random draw behind each ad
 * chance, which shares one Random.
 */
package com.meldaren.copy.utils;

import android.app.Activity;
import android.view.View;

import java.util.Random;

public class PGSoulUtil {

    private static final Random random = new Random();

    public static void hideNavigationBar(Activity activity) {
        // Hides the navigation and status bars; with sticky immersive a swipe shows them only for
        // a moment.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // True with the given chance in 100: 0 never, 100 always.
    public static boolean canPlayAdv(int probability) {
        // nextInt(100) gives 0 to 99, so a chance of 30 passes on 0 to 29. A negative chance never
        // passes, and one above 100 always does.
        return random.nextInt(100) < probability;
    }
}
