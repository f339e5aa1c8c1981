/*
 * Wraps one reward-video ad unit of a mediation SDK for the game's script layer. The constructor
 * builds a config sized to the screen in density-independent units, creates the load and
 * interaction listeners, and requests the first ad at once. A loaded ad is kept in mAd with
 * isLoadAd set, and ShowRewardVideoAd plays it on the UI thread only while that flag holds.
 * Results reach the script through SdkController.controller.EvalString as "videoAdReward" or
 * "videoAdFailReward". Every close or play error starts a new load, so an ad is prepared again
 * after each show.
 */
package com.cocos.game.AdModel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.cocos.game.SdkController;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAdViewModel {
    private final static String TAG = "JS Reward";
    private Activity activity;
    private String rewardAdId;
    private MMAdConfig adConfig;
    private MMAdRewardVideo mAdRewardVideo;
    private MMRewardVideoAd mAd;
    private boolean isLoadAd = false;
    private MMRewardVideoAd.RewardVideoAdInteractionListener mRewardVideoAdInteractionListener;
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; loading starts
     * during construction through init.
     */
    public RewardVideoAdViewModel(Context context, String adId) {
        activity = (Activity) context;
        rewardAdId = adId;
        init();
    }

    private void init() {
        final WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        final int mScreenWidth = outMetrics.widthPixels;
        final int mScreenHeight = outMetrics.heightPixels;
        float density = outMetrics.density;
        // Pixel sizes are divided by density to get density-independent units, e.g. 1080x2340
        // pixels at density 3.0 gives 360x780.
        final int realScreenWidth = (int) (mScreenWidth / density);
        final int realScreenHeight = (int) (mScreenHeight / density);

        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = realScreenHeight;
        adConfig.imageWidth = realScreenWidth;
        adConfig.viewWidth = realScreenWidth;
        adConfig.viewHeight = realScreenHeight;
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        adConfig.setRewardVideoActivity(activity);

        mAdRewardVideo = new MMAdRewardVideo(activity, rewardAdId);

        mRewardVideoAdInteractionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "激励视频显示");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "激励视频点击咯");
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError e) {
                // A play error reloads so a later show has an ad, and it reports failure so the
                // script can continue without a reward.
                Log.e(TAG, "激励视频报错哦" + e.toString());
                LoadRewardVideoAd();
                SdkController.controller.EvalString("videoAdFailReward", "");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "激励视频关闭咯");
                // A shown ad is used up, so closing requests the next one.
                LoadRewardVideoAd();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                Log.e(TAG, "激励视频 开始发放奖励");
                // This is the only callback that grants the reward; closing or skipping sends
                // nothing.
                SdkController.controller.EvalString("videoAdReward", "");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "激励视频 跳过广告");
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {

            }
        };

        mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                if (mmRewardVideoAd != null) {
                    // Only one ad is held: the previous one is destroyed before it is replaced.
                    if (mAd != null) {
                        mAd.destroy();
                    }
                    mAd = mmRewardVideoAd;
                    mAd.setInteractionListener(mRewardVideoAdInteractionListener);
                    isLoadAd = true;
                    Log.e(TAG, "激励视频 请求广告成功啦");
                } else {
                    Log.e(TAG, "激励视频 请求广告失败哦 没有广告");
                    // A successful callback with no ad is treated the same as a load error.
                    SdkController.controller.EvalString("videoAdFailReward", "");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError e) {
                Log.e(TAG, "" + e.errorCode + "激励视频 广告加载报错咯" + e.errorMessage);
                SdkController.controller.EvalString("videoAdFailReward", "");
            }
        };
        // onCreate is called once, before the first load.
        mAdRewardVideo.onCreate();
        LoadRewardVideoAd();
    }

    public void LoadRewardVideoAd() {
        Log.e(TAG, "加载激励视频开始");
        // The flag is cleared before requesting, so a show called while the request is pending
        // reports failure instead of replaying the old ad.
        isLoadAd = false;
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
    }

    public void ShowRewardVideoAd() {
        Log.e(TAG, "播放激励视频开始");
        // 只有在load成功之后才能调用show，否则重新load
        if (isLoadAd) {
            Log.e(TAG, "有加载 播放激励视频");
            // showAd runs on the UI thread whichever thread calls this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAd.showAd(activity);
                }
            });
        } else {
            Log.e(TAG, "没有加载哦 再来一次");
            // A show without a ready ad starts a load and reports failure at once; the caller must
            // ask again later.
            LoadRewardVideoAd();
            SdkController.controller.EvalString("videoAdFailReward", "");
        }
    }

    public void onDestroy() {
        // mAd is null until the first successful load.
        if (mAd != null) {
            mAd.destroy();
        }
    }
}
