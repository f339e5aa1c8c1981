package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * Stand-in for the Xiaomi game center. The sign-in service is not rebuilt: miLogin shows a plain
 * dialog whose "Log in" button answers 0 with a local account and whose "Cancel" button answers
 * -12; a miLogin while that prompt is open answers -18006 at once. miAppExit shows a plain
 * confirm dialog: "Exit" answers 10001, "Stay" answers 10002.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();

    private AlertDialog loginPrompt;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (loginPrompt != null && loginPrompt.isShowing()) {
            Log.i(TAG, "miLogin: a sign-in prompt is already open");
            listener.finishLoginProcess(-18006, null);
            return;
        }
        Log.i(TAG, "miLogin: sign-in prompt shown");
        loginPrompt = new AlertDialog.Builder(activity)
                .setTitle("Xiaomi account")
                .setMessage("Log in to play")
                .setCancelable(false)
                .setPositiveButton("Log in", (dialog, which) -> listener.finishLoginProcess(0,
                        new MiAccountInfo(Math.abs(activity.getPackageName().hashCode()), "Player")))
                .setNegativeButton("Cancel", (dialog, which) -> listener.finishLoginProcess(-12, null))
                .show();
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit: exit prompt shown");
        new AlertDialog.Builder(activity)
                .setTitle("Exit game")
                .setMessage("Leave the game?")
                .setPositiveButton("Exit", (dialog, which) -> listener.onExit(10001))
                .setNegativeButton("Stay", (dialog, which) -> listener.onExit(10002))
                .show();
    }
}
