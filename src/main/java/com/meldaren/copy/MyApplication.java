/*
 * Application subclass exposing the build's channel string as the constant ch.
 */
package com.meldaren.copy;

import android.app.Application;

public class MyApplication extends Application
{
    public static final String ch = BuildConfig.CH ;//渠道
}
