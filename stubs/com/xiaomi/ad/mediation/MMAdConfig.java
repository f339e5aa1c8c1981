package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the Xiaomi mediation ads SDK's load request: the sizes, count and reward asked for,
 * and the activity that shows the ad.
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

    private Activity activity;

    public void setFeedActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }
}
