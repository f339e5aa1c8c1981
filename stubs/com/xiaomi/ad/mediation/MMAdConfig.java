package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi mediation ads SDK's load request: the sizes, count and reward asked for.
 * The activity setters keep nothing: the stand-in shows each ad on the activity handed to showAd.
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public boolean supportDeeplink;
    public int rewardCount;
    public String rewardName;
    public String userId;

    public void setFeedActivity(Activity activity) {
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }
}
