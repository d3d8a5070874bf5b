package com.meldaren.copy;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game screen that SplashActivity opens.
 */
public class MainActivity extends UnityPlayerActivity {
}
