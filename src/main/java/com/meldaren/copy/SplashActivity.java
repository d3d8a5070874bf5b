/*
 * Runs the startup sequence that ends in MainActivity. onCreate sets the ad SDK's channel and
 * product keys, then a background thread posts to the control endpoint and stores per-type ad
 * probabilities in public static fields. Depending on the response, the flow goes through the
 * privacy dialog or straight to the runtime permission request, and both permission outcomes lead
 * to requestSplashAdv. That method either initialises the ad SDK with mHandler or skips ahead.
 * Messages on mHandler show the splash ad or continue, and every ad ending, ad error or thrown
 * exception there ends in startNextActivity.
 */
package com.meldaren.copy;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ad.adcoresdk.activity.PrivacyActivity;
import com.ad.adcoresdk.manager.AdManager;
import com.ad.adcoresdk.manager.AssetsConfig;
import com.ad.adcoresdk.module.AdCallBack;
import com.ad.adcoresdk.tools.SharedPreferencesTools;
import com.unity3d.player.UnityPlayer;
import com.meldaren.copy.adv.AdvEvent;
import com.meldaren.copy.adv.AdvEventType;
import com.meldaren.copy.adv.AdvType;
import com.meldaren.copy.utils.HttpUtils;
import com.meldaren.copy.utils.MyEasyPermissions;
import com.meldaren.copy.utils.PGSoulUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {

    private FrameLayout mSplashContainer;
    private static final  String TAG="---SplashActivity";

    /**
     * These are public and static so other classes can read them; each stays at Java's default 0
     * until a control response with result "0" is parsed on the background thread in
     * getSplashAdvControl.
     */
    public static   int splashProbability; //开屏广告概率
    public static   int bannerProbability ; //B 广告概率
    public static   int interstitialProbability ; //I 广告概率
    public static   int rewardVideoProbability ; //V广告概率

    //渠道控制接口地址
    public static  final String controlUrl = System.getProperty("controlUrl", "https://api.control-service.example/1.0/1.0.0/getcontrol_prd.php");



    /**
     * Runs on the main looper even when messages are sent from other threads; the same instance is
     * handed to AdManager.init and PrivacyActivity.showPrivacyDialog. Codes -1 and -2 lead to the
     * permission request, 100 shows the splash ad in mSplashContainer, and 101 continues to
     * MainActivity.
     */
    Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG,"handleMessage: msg.what="+msg.what);
            try {
                switch (msg.what) {
                    case -1:
                    case -2:
                        //进入到权限申请页面
                        requestPermissions();
                        break;
                    case 100://开屏广告
                        Log.e(TAG,"handleMessage: AppHandlerMsg.SHOW_FULL_AD");

                        // Error, close and skip all call startNextActivity, so the splash does not
                        // wait on the ad once it ends; show and click are only reported as
                        // statistics.
                        AdManager.getInstance().showAd(3, SplashActivity.this, new AdCallBack() {
                            @Override
                            public void onShow(View adView, int adId) {
                                Log.e(TAG,"AdCallBack: onShow");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.SHOW);
                            }
                            @Override
                            public void onError(int code, String message) {
                                Log.e(TAG,"AdCallBack: onError,code="+code+",message="+message);
                                startNextActivity();
                            }
                            @Override
                            public void onLoaded() {
                                Log.e(TAG,"AdCallBack: onLoaded");
                            }
                            @Override
                            public void onClose() {
                                Log.e(TAG,"AdCallBack: onClose");
                                startNextActivity();
                            }
                            @Override
                            public void onSkip() {
                                Log.e(TAG,"AdCallBack: onSkip");
                                startNextActivity();
                            }
                            @Override
                            public void onClick(View adView, int adId) {
                                Log.e(TAG,"AdCallBack: onClick");
                                AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.CLICK);
                            }

                        }, mSplashContainer, 0, 0);
                        break;
                    case 101://跳转到主页
                        Log.e(TAG,"handleMessage: AppHandlerMsg.GO_NEXT_PAGE");
                        startNextActivity();
                        break;
                }
            } catch (Throwable throwable) {
                // Any failure while handling a message, including inside the ad SDK call, still
                // moves on to MainActivity instead of leaving the user on the splash screen.
                throwable.printStackTrace();
                startNextActivity();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Asks only when storage or phone-state access is missing; request code 10000 is what both
     * permission callbacks check. When both are already held, the ad request starts directly.
     */
    private void requestPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (!MyEasyPermissions.hasPermissions(SplashActivity.this, perms)) {
            MyEasyPermissions.requestPermissions(SplashActivity.this, "", 10000, perms);
        } else {
            Log.e(TAG,"-------have Permissions");
            requestSplashAdv();
        }
    }


    /**
     * Called in onCreate before the control fetch, so the SDK has its channel and product keys
     * before AdManager or PrivacyActivity run here.
     */
    void setSDKChannelAndProduct()     {
        AssetsConfig.setKeyChannel(BuildConfig.yehuo_sdk_channel);
        AssetsConfig.setKeyProduct(BuildConfig.yehuo_sdk_product);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mSplashContainer = findViewById(R.id.splash_container);
        Log.e(TAG,"--- SplashActivity onCreate");
        PGSoulUtil.hideNavigationBar(this);
        setSDKChannelAndProduct(); //设置渠道和 app
        // The rest of startup continues from the thread started here, so onCreate returns without
        // waiting for the network.
        getSplashAdvControl();

    }




    private void getSplashAdvControl()    {
        // The POST runs on its own thread because Android does not allow network access on the
        // main thread; the dialog and ad SDK setup reached from here are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("idg", "20200708");
                map.put("env", "PRD");
                map.put("version", "1.0.0");
                map.put("ch", MyApplication.ch);
                map.put("plf", "Android");
                String res = HttpUtils.submitPostData(controlUrl, map, "utf-8");
                Log.e(TAG,"MyApplication.ch : " + MyApplication.ch + "---------getSplashAdvControl:" + res);
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String result = jsonObject.getString("result");
                    // Only result "0" is read for SwitchControl; any other value skips the privacy
                    // step and goes straight to permissions, leaving the probabilities unchanged.
                    if ("0".equals(result)) {
                        final JSONObject jsonSwitchControl = new JSONObject(jsonObject.getString("SwitchControl"));
                        // Each probability arrives as a JSON string, so getString plus parseInt
                        // converts it, e.g. "Splash": "30" sets splashProbability to 30.
                        splashProbability = Integer.parseInt(jsonSwitchControl.getString("Splash"));
                        bannerProbability = Integer.parseInt(jsonSwitchControl.getString("Banner"));
                        interstitialProbability = Integer.parseInt(jsonSwitchControl.getString("Interstitial"));
                        rewardVideoProbability = Integer.parseInt(jsonSwitchControl.getString("RewardVideo"));

                        // PrivacyDialog picks between showing the privacy dialog and hidePrivacy,
                        // which requests permissions at once and tells Unity to hide its privacy
                        // UI.
                        if ("1".endsWith(jsonSwitchControl.getString("PrivacyDialog"))) {
                            enablePrivacyDialog();
                            Log.i(TAG,"隐私政策开");
                        } else {
                            Log.i(TAG,"隐私政策关");
                            hidePrivacy();
                        }
                    } else {
                        requestPermissions();
                    }
                } catch (JSONException e) {
                    // A malformed or non-JSON response falls back to the privacy dialog path
                    // rather than skipping it.
                    e.printStackTrace();
                    //解析异常
                    enablePrivacyDialog();
                }
            }
        }).start();
    }

    private void requestSplashAdv() {
        // PGSoulUtil.canPlayAdv decides using the splash chance from the control response. On yes,
        // the SDK is initialised on the UI thread with mHandler, and the ad is shown only when
        // mHandler receives 100.
        if (PGSoulUtil.canPlayAdv(splashProbability)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG,"requestSplashAdv: start");
                    AdManager.getInstance().init(SplashActivity.this, mHandler);
                    AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.REQUEST);
                }
            });
        } else {
            //可能只是开屏广告概率关闭
            Log.e(TAG,"cant play ad");
            // A refusal goes straight to MainActivity without initialising the ad SDK.
            startNextActivity();
        }
    }



    /**
     * showPrivacyDialog is wrapped in runOnUiThread because this is called from the control-fetch
     * thread.
     */
    private void enablePrivacyDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPrivacyDialog();
            }
        });
    }

    /**
     * Permissions start at once. The Unity message follows 5000 ms later on a Timer thread, and
     * each call creates a new Timer, cancelled once the message is sent.
     */
    private void hidePrivacy() {
        requestPermissions();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                UnityPlayer.UnitySendMessage("AllUIImage", "PrivacyCallBack", "HidePrivacy");
                timer.cancel();
            }
        }, 5000);
    }


    private void startNextActivity() {
        // Clears any splash ad view first so it does not stay attached while MainActivity starts.
        if (mSplashContainer.getChildCount() > 0) {
            mSplashContainer.removeAllViews();
        }
        Log.e(TAG,"startNextActivity");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Animations are looked up by name at run time; getIdentifier gives 0 for a missing name,
        // and 0 means no animation for that side.
        overridePendingTransition(getResourceId("alpha_in", "anim"), getResourceId("alpha_out", "anim"));
        // This activity is finished only 5000 ms after MainActivity is started; each call posts
        // its own delayed finish.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.finish();
                Log.e(TAG,"run:  SplashActivity.this.finish()");

            }
        }, 5000); // 延时5秒

    }


    private void showPrivacyDialog() {
        // A flag stored through the ad SDK's SharedPreferences decides whether the dialog is
        // shown; otherwise permissions are requested at once.
        if (SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
            PrivacyActivity.showPrivacyDialog(SplashActivity.this, mHandler);
        } else {
            requestPermissions();
        }
    }



    /**
     * Resolves a resource id by name and type inside this app's package, returning 0 when no such
     * resource exists.
     */
    private int getResourceId(String name, String folder) {
        return getResources().getIdentifier(name, folder, getPackageName());
    }



    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG,"-------onPermissionsGranted:" + requestCode);
        // Only request code 10000 from requestPermissions continues to the splash ad.
        if (requestCode == 10000) {
            requestSplashAdv();
        }
    }



    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG,"-------onPermissionsDenied:" + requestCode);
        // Denial is reported with a toast but does not stop startup, since the same request code
        // still leads to requestSplashAdv.
        Toast.makeText(SplashActivity.this, "获取权限失败", Toast.LENGTH_LONG).show();
        if (requestCode == 10000) {
            requestSplashAdv();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to MyEasyPermissions with this activity as the callback
        // target, which is how onPermissionsGranted and onPermissionsDenied can be reached.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
