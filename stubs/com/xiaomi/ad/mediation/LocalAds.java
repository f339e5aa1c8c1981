package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.function.Consumer;

/**
 * Part of the stand-in for the Xiaomi mediation ads SDK: what its loaders and ads share. Answers
 * are posted to the main thread, as the SDK's are; the ads are plain local ones, fetched from no
 * network.
 */
public class LocalAds {

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Answers a load on the main thread: the ad, or an error before a successful MiMoNewSdk.init
     * or for an empty placement id.
     */
    public static void load(String tag, String placementId, Runnable answerAd, Consumer<MMAdError> answerError) {
        Log.i(tag, "load: " + placementId);
        MMAdError error = loadError(placementId);
        post(() -> {
            if (error != null) {
                answerError.accept(error);
            } else {
                answerAd.run();
            }
        });
    }

    private static MMAdError loadError(String placementId) {
        if (!MiMoNewSdk.isInitialised()) {
            return new MMAdError(-100, "MiMoNewSdk.init has not succeeded");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new MMAdError(-101, "empty placement id");
        }
        return null;
    }

    /**
     * Shows a plain full-screen ad: one button that closes it. Closing it, by the button or by
     * back, runs onClosed.
     */
    public static void show(Activity activity, String text, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button close = new Button(activity);
        close.setText(text + "\n\nClose");
        close.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(close);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
