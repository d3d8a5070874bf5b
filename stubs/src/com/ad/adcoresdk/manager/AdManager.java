// Stand-in for the ad SDK's (com.ad.adcoresdk) ad manager; no ad network here: an ad is a plain
// coloured view that closes itself after 3 s.
package com.ad.adcoresdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.ad.adcoresdk.module.AdCallBack;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /** Ready at once: answers 100, show the splash ad. */
    public void init(Activity activity, Handler handler) {
        handler.sendEmptyMessage(100);
    }

    public void showAd(int adId, Activity activity, AdCallBack callBack, FrameLayout container, int width, int height) {
        View adView = new View(activity);
        adView.setBackgroundColor(adId == 3 ? Color.BLUE : Color.MAGENTA);
        adView.setOnClickListener(view -> callBack.onClick(view, adId));
        container.addView(adView);
        callBack.onLoaded();
        callBack.onShow(adView, adId);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(adView);
            callBack.onClose();
        }, 3000);
    }
}
