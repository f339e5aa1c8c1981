package com.cocos.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos engine's Java-to-JavaScript bridge. The JavaScript engine is not rebuilt:
 * evalString logs the script it was handed, with the thread it came on.
 */
public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, Thread.currentThread().getName() + ": " + script);
    }
}
