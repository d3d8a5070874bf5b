// Stand-in for the ad SDK's (com.ad.adcoresdk) privacy dialog.
package com.ad.adcoresdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

public class PrivacyActivity {

    /** Agree stores the flag (not shown again) and sends -1; Disagree sends -2. */
    public static void showPrivacyDialog(Activity activity, Handler handler) {
        new AlertDialog.Builder(activity).setMessage("This app shows ads and reports ad statistics.").setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    activity.getSharedPreferences("adcoresdk", 0).edit().putBoolean("show_privacy_dialog", false).apply();
                    handler.sendEmptyMessage(-1);
                })
                .setNegativeButton("Disagree", (dialog, which) -> handler.sendEmptyMessage(-2)).show();
    }
}
