package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

/**
 * Stand-in for Umeng's analytics: onResume and onPause log a session start and end for the
 * activity, counted only after UMConfigure.init. Nothing is sent anywhere.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static int sessions;

    public static void onResume(Context context) {
        if (!UMConfigure.isInitialised()) {
            Log.w(TAG, "onResume before UMConfigure.init: not counted");
            return;
        }
        sessions++;
        Log.i(TAG, "session " + sessions + " start: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        if (!UMConfigure.isInitialised()) {
            Log.w(TAG, "onPause before UMConfigure.init: not counted");
            return;
        }
        Log.i(TAG, "session " + sessions + " end: " + context.getClass().getSimpleName());
    }
}
