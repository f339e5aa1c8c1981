package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.mediation.LocalAds;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the Xiaomi mediation ads SDK's entry: init succeeds for a non-empty app id and
 * fails with a code for an empty one. Loads answer ads only after a successful init.
 */
public class MiMoNewSdk {
    private static final String TAG = "MiMoNewSdk";
    private static boolean initialised;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        Log.i(TAG, "init: appId=" + appId + ", appName=" + appName + ", debug=" + config.debug + ", staging=" + config.staging);
        boolean success = !TextUtils.isEmpty(appId);
        initialised |= success;
        LocalAds.post(() -> {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailed(-1);
            }
        });
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
