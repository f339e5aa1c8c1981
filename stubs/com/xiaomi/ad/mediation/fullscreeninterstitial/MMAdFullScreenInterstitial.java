/*
 * A load passes the listener one new interstitial ad for this placement, or a LocalAds load error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.LocalAds;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi mediation ads SDK's interstitial loader: a load answers one local ad,
 * or a load error.
 */
public class MMAdFullScreenInterstitial {
    private static final String TAG = "MMAdFullScreenInterstitial";
    private final String placementId;

    public MMAdFullScreenInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        LocalAds.load(TAG, placementId, () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(placementId)),
                listener::onFullScreenInterstitialAdLoadError);
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}
