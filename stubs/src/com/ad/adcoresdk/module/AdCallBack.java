// Stand-in for the ad SDK's (com.ad.adcoresdk) ad callback; no ad network here.
package com.ad.adcoresdk.module;

import android.view.View;

public interface AdCallBack {
    void onShow(View adView, int adId);

    void onError(int code, String message);

    void onLoaded();

    void onClose();

    void onSkip();

    void onClick(View adView, int adId);
}
