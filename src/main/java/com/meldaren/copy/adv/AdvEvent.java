/*
 * Turns Unity's ad requests into ad SDK calls. An event id's position in eventIds picks its ad
 * type, its ad id and which of SplashActivity's chance fields applies. A random draw on that
 * chance decides whether anything happens, and a passing request shows the ad in the current Unity
 * activity's content view on the UI thread. Each request, show and click is then reported to
 * statisUrl with the channel, the ad type and the event.
 */
package com.meldaren.copy.adv;

import android.app.Activity;
import android.view.View;

import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.module.AdCallBack;
import com.meldaren.copy.BuildConfig;
import com.meldaren.copy.MyApplication;
import com.meldaren.copy.SplashActivity;
import com.meldaren.copy.utils.HttpUtils;
import com.meldaren.copy.utils.PGSoulUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvEvent {

    /**
     * Read once when the class loads, so setting the statisUrl system property later has no
     * effect.
     */
    public static final String statisUrl = System.getProperty("statisUrl", "https://api.control-service.example/1.0/1.0.0/statis_prd.php");

    // The game's ad requests, with their in-game ad types and ad ids at the same index.
    private static final List<String> eventIds = Arrays.asList("showBanner", "showInterstitial", "showRewardVideo");
    /**
     * These three arrays must stay the same length and in the same order: "showInterstitial" is
     * index 1, which gives INTERSTITIAL and ad id 2.
     */
    private static final AdvType[] advTypes = {AdvType.BANNER, AdvType.INTERSTITIAL, AdvType.REWARD_VIDEO};
    private static final int[] adIds = {1, 2, 4};

    private static final AdvEvent instance = new AdvEvent();

    public static AdvEvent getInstance() {
        return instance;
    }

    public String getChannelId() {
        return BuildConfig.CHANNELID;
    }

    /**
     * Callers must check this before distributeEvent, because an unknown id gives index -1 and an
     * ArrayIndexOutOfBoundsException at probabilities[index].
     */
    public boolean hasEventId(String eventId) {
        return eventIds.contains(eventId);
    }

    // Unity calls from its own thread: the ad is shown on the UI thread.
    public void distributeEvent(String eventId, String eventData) {
        int index = eventIds.indexOf(eventId);
        // The chances are read again at each call, so a change to SplashActivity's fields applies
        // to the next request; an interstitial chance of 30 shows about 30 ads in 100 requests.
        int[] probabilities = {SplashActivity.bannerProbability, SplashActivity.interstitialProbability, SplashActivity.rewardVideoProbability};
        if (!PGSoulUtil.canPlayAdv(probabilities[index])) {
            return;
        }
        AdvType advType = advTypes[index];
        Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(() -> {
            // REQUEST is only reported after the draw passes, so refused draws leave no
            // statistics.
            sendAdvStatis(advType, AdvEventType.REQUEST);
            AdManager.getInstance().showAd(adIds[index], activity, new AdCallBack() {
                @Override
                public void onShow(View adView, int adId) {
                    sendAdvStatis(advType, AdvEventType.SHOW);
                }
                @Override
                public void onError(int code, String message) {}
                @Override
                public void onLoaded() {}
                @Override
                public void onClose() {}
                @Override
                public void onSkip() {}
                @Override
                public void onClick(View adView, int adId) {
                    sendAdvStatis(advType, AdvEventType.CLICK);
                }
            }, activity.findViewById(android.R.id.content), 0, 0);
        });
    }

    // Called from the main thread: the report is posted from a worker thread.
    public static void sendAdvStatis(AdvType advType, AdvEventType eventType) {
        // The HTTP call cannot run on Android's main thread; its answer is ignored, and a failure
        // only yields "" from submitPostData.
        new Thread(() -> {
            Map<String, String> map = new HashMap<>();
            map.put("ch", MyApplication.ch);
            map.put("type", advType.name());
            map.put("event", eventType.name());
            HttpUtils.submitPostData(statisUrl, map, "utf-8");
        }).start();
    }
}
