/*
 * A load passes the listener adCount feed ads for this placement, or a LocalAds load error.
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.LocalAds;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi mediation ads SDK's feed-ad loader: a load answers adCount local ads,
 * or a load error.
 */
public class MMAdFeed {
    private static final String TAG = "MMAdFeed";
    private final String placementId;

    public MMAdFeed(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        LocalAds.load(TAG, placementId, () -> {
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < config.adCount; i++) {
                ads.add(new MMFeedAd(placementId));
            }
            listener.onFeedAdLoaded(ads);
        }, listener::onFeedAdLoadError);
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }
}
