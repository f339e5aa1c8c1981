package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.LocalAds;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi mediation ads SDK's reward-video loader: a load answers one local ad,
 * or a load error.
 */
public class MMAdRewardVideo {
    private static final String TAG = "MMAdRewardVideo";
    private final String placementId;

    public MMAdRewardVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        LocalAds.load(TAG, placementId, () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(placementId)),
                listener::onRewardVideoAdLoadError);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
