/*
 * Keeps one full-screen interstitial ready to show. The constructor sizes the request to the
 * screen in dp, registers the load and interaction listeners, and starts the first load. A
 * successful load releases any earlier ad and stores the new one with isLoadAd set. A close or
 * render failure tells the script side through SdkController and starts the next load.
 * ShowFullScreenInterstitialAd shows the stored ad on the UI thread or, if none is loaded, only
 * loads.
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
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class FullScreenInterstitialAdViewModel {

    private Activity activity;
    private String fullScreenInterstitialAdId;
    private MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    private MMFullScreenInterstitialAd mAd;
    private MMAdConfig adConfig;
    /**
     * True only between a non-null load result and the start of the next load.
     */
    private boolean isLoadAd = false;

    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener;
    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener mFullScreenInterstitialAdInteractionListener;
    private static final String TAG = "JS Interstitial";

    public FullScreenInterstitialAdViewModel(Context context, String fullScreenInterstitialAdId) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.fullScreenInterstitialAdId = fullScreenInterstitialAdId;
        init();
    }

    private void init() {
        WindowManager windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 gives 360.
        int viewWidth = (int) (width /density);
        int viewHeight = (int) (height / density);

        adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.imageHeight = viewHeight;
        adConfig.imageWidth = viewWidth;
        adConfig.viewWidth = viewWidth;
        adConfig.viewHeight = viewHeight;
        adConfig.setInsertActivity(this.activity);
        mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(this.activity, this.fullScreenInterstitialAdId);

        mFullScreenInterstitialAdInteractionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG,"插屏广告显示咯");
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG,"插屏广告点击咯");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG,"插屏广告完成咯");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG,"插屏广告关闭咯");
                // On close, SdkController.controller is asked to evaluate "videoAdRecoveryMusic".
                // A render failure makes the same call. A new load follows, so the next show finds
                // a fresh ad.
                SdkController.controller.EvalString("videoAdRecoveryMusic","");
                LoadFullScreenInterstitialAd();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                Log.e(TAG,"插屏广告跳过咯");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
                Log.e(TAG,i+"插屏广告报错咯"+s);
                SdkController.controller.EvalString("videoAdRecoveryMusic","");
                LoadFullScreenInterstitialAd();
            }
        };

        mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                // A null result leaves isLoadAd false, so the next show request starts a new load.
                if (mmFullScreenInterstitialAd == null){
                    Log.e(TAG,"插屏广告 加载广告不出来咯");
                }else {
                    Log.e(TAG,"插屏广告 加载广告咯");
                    isLoadAd = true;
                    // The ad being replaced is released before the reference is overwritten.
                    if (mAd != null){
                        mAd.onDestroy();
                    }
                    mAd = mmFullScreenInterstitialAd;
                    // Each loaded ad needs the listener, because close and render-fail drive the
                    // reload cycle.
                    mAd.setInteractionListener(mFullScreenInterstitialAdInteractionListener);
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                Log.e(TAG,mmAdError.errorCode+"插屏全屏视频加载报错哦"+mmAdError.errorMessage);
            }
        };
        // onCreate runs before the first load is requested.
        mmAdFullScreenInterstitial.onCreate();

        LoadFullScreenInterstitialAd();
    }

    public void LoadFullScreenInterstitialAd(){
        Log.e(TAG,"插屏全屏视频加载开始");
        // Cleared first, so a show request made while this load is pending starts another load.
        isLoadAd = false;
        mmAdFullScreenInterstitial.load(adConfig,mFullScreenInterstitialAdListener);
    }

    public void ShowFullScreenInterstitialAd(){
        Log.e(TAG,"开始显示插屏广告咯");
        // Without a loaded ad this only starts a load, so the caller has to ask to show again
        // later. isLoadAd is cleared when the shown ad closes and the next load starts.
        if (isLoadAd){
            Log.e(TAG,"显示插屏广告咯");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mAd is read when the runnable runs on the UI thread, not when it is posted.
                    mAd.showAd(activity);
                }
            });
        }else {
            Log.e(TAG,"没有加载哦 再来一次");
            LoadFullScreenInterstitialAd();
        }
    }

    /**
     * Releases the most recently loaded ad, if there is one. Each earlier ad was released when
     * the next one loaded.
     */
    public void onDestroy(){
        if (mAd != null){
            mAd.onDestroy();
        }
    }
}
