package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.LocalAds;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi mediation ads SDK's reward video: showAd shows a plain dialog in place
 * of the video and reports onAdShown, onAdVideoComplete and onAdReward; closing it reports
 * onAdClosed. An ad plays once: a second showAd, or one after destroy, reports onAdError.
 */
public class MMRewardVideoAd {
    private static final String TAG = "MMRewardVideoAd";
    private final String placementId;
    private RewardVideoAdInteractionListener listener;
    private boolean used;

    MMRewardVideoAd(String placementId) {
        this.placementId = placementId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (used) {
            listener.onAdError(this, new MMAdError(-201, "this ad was shown or destroyed already"));
            return;
        }
        used = true;
        LocalAds.show(activity, "Reward video " + placementId, () -> listener.onAdClosed(this));
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
    }

    public void destroy() {
        Log.i(TAG, "destroy: " + placementId);
        used = true;
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);
    }
}
