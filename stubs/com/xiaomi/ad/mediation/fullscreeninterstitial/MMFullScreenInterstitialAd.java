package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.LocalAds;

/**
 * Stand-in for the Xiaomi mediation ads SDK's interstitial ad: showAd shows a plain full-screen
 * dialog and reports onAdShown, and closing it reports onAdClosed. An ad shows once: a second
 * showAd, or one after onDestroy, reports onAdRenderFail.
 */
public class MMFullScreenInterstitialAd {
    private static final String TAG = "MMFullScreenInterstitialAd";
    private final String placementId;
    private FullScreenInterstitialAdInteractionListener listener;
    private boolean used;

    MMFullScreenInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (used) {
            listener.onAdRenderFail(this, -200, "this ad was shown or destroyed already");
            return;
        }
        used = true;
        LocalAds.show(activity, "Interstitial ad " + placementId, () -> listener.onAdClosed(this));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy: " + placementId);
        used = true;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
