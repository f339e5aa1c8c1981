package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's configuration: it logs what it is given, and remembers whether init ran so
 * that MobclickAgent counts sessions only after it. Nothing is sent anywhere.
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialised;

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled: " + enabled);
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit: appKey=" + appKey + ", channel=" + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i(TAG, "init: deviceType=" + deviceType + ", pushSecret=" + pushSecret);
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
