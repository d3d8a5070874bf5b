// Stand-in for the ad SDK's (com.ad.adcoresdk) stored settings.
package com.ad.adcoresdk.tools;

import android.content.Context;

public class SharedPreferencesTools {

    /** True until the user agrees in PrivacyActivity's dialog. */
    public static boolean getIsShowPrivacyDialog(Context context) {
        return context.getSharedPreferences("adcoresdk", 0).getBoolean("show_privacy_dialog", true);
    }
}
