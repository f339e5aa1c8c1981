/*
 * Puts one native feed ad in a strip pinned to the bottom of the activity and lets callers load,
 * show and hide it. The constructor scales the heights, builds the hidden view on the UI thread,
 * sets up the SDK and two listeners, then starts a load and a repeating retry task. The load
 * listener stores the first returned ad and sets isReadyAd. ShowBannerAd then fills the view from
 * that ad and makes it visible. isReadyAd and isShowAd are shared between the UI thread and the
 * timer thread, which reads both to decide whether to load again.
 */
package com.cocos.game.AdModel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrador.wdywccl.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FeedAdAdViewModel {
    private Activity activity;
    private MMAdFeed mmAdFeed;
    private FrameLayout mNativeContainerLayout;
    private String feedAdId;
    private MMFeedAd mAd;
    /**
     * Volatile because the timer thread reads it while UI-thread callbacks write it; isShowAd is
     * volatile for the same reason.
     */
    private volatile Boolean isReadyAd = false;
    private boolean isLoadAd = false;
    private volatile Boolean isShowAd = false;

    private MMAdConfig adConfig;
    /**
     * After the constructor runs, this and native_Ad_pixel_Height are pixel values; their sum is
     * the full strip height.
     */
    private int native_Ad_Height = 320;
    private int native_Ad_pixel_Height = 0;
    private static final String TAG = "JS Feed";
    private float native_Ad_close_multiple = 1;
    private long native_Ad_refresh_time = 15;

    private MMFeedAd.FeedAdInteractionListener mFeedAdInteractionListener;
    private MMAdFeed.FeedAdListener mFeedAdListener;

    ImageView closeBtn;
    ImageView showImage;
    View showView;

    TextView titleText;
    TextView descText;
    ImageView imageBg;
    ImageView logoImage;
    TextView ctaText;

    View clickView;
    List<View> clickableViews;
    FrameLayout.LayoutParams clickLayoutParams;

    public FeedAdAdViewModel(Context context, String feedAdId,int native_Ad_Height,int native_Ad_pixel_Height,float native_Ad_close_multiple,long native_Ad_refresh_time) {
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        this.feedAdId = feedAdId;
        this.native_Ad_pixel_Height = native_Ad_pixel_Height;
        this.native_Ad_Height = native_Ad_Height;
        this.native_Ad_close_multiple = native_Ad_close_multiple;
        this.native_Ad_refresh_time = native_Ad_refresh_time;

        // dpi is densityDpi over 160, so a 480 dpi screen gives 3.0.
        double dpi = (double) activity.getResources().getDisplayMetrics().densityDpi/DisplayMetrics.DENSITY_DEFAULT;
        double scaleX = (double) activity.getResources().getDisplayMetrics().widthPixels/activity.getResources().getDisplayMetrics().heightPixels;
        // Example: 320 at 1080x2400 and 480 dpi gives 320 × 0.45 × 3.0 = 432 px.
        this.native_Ad_Height = (int)(native_Ad_Height*scaleX * dpi);
        this.native_Ad_pixel_Height = (int)(native_Ad_pixel_Height*scaleX * dpi);
        init();
    }

    private void init() {
        creatorAdView();
        mmAdFeed = new MMAdFeed(this.activity,this.feedAdId);
        mmAdFeed.onCreate();
        adConfig = new MMAdConfig();

        // A single ad is requested per load, which matches onFeedAdLoaded taking only the first
        // list entry.
        adConfig.imageHeight = 320;
        adConfig.imageWidth = 750;
        adConfig.adCount = 1;
        adConfig.setFeedActivity(activity);

        mFeedAdInteractionListener = new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                Log.e(TAG, "原生广告显示咯"+feedAdId);
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                Log.e(TAG, "原生广告点击咯"+feedAdId);
                // A click hides the strip, and isReadyAd stays true.
                HideBannerAd();
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                Log.e(TAG, "原生广告报错哦"+mmAdError.toString());
            }
        };

        mFeedAdListener = new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // An empty or null result leaves isReadyAd false, so the timer tries again after
                // the next period.
                if (list == null || list.size() == 0){
                    Log.e(TAG, "原生广告加载不出来哦"+feedAdId);
                    return;
                }
                Log.e(TAG, "原生广告加载成功哈"+feedAdId);
                mAd = list.get(0);
                isReadyAd = true;
            }

            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                Log.e(TAG, feedAdId+"原生广告报错了哦"+mmAdError.toString());
            }
        };
        loadBannerAd();
        // Periodically retry loading while no ad is ready and none is shown
        ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        Runnable runnable = () -> {
            // isReadyAd is cleared only by loadBannerAd. Once an ad has loaded, this task stops
            // reloading, and later shows reuse the same mAd.
            if (!isReadyAd && !isShowAd){
                Log.e(TAG, "广告重新加载了哦"+feedAdId);
                loadBannerAd();
            }
        };
        // Both the delay and the period are native_Ad_refresh_time seconds; a zero or negative
        // period makes scheduleAtFixedRate throw IllegalArgumentException.
        scheduledExecutorService.scheduleAtFixedRate(runnable,native_Ad_refresh_time,native_Ad_refresh_time, TimeUnit.SECONDS);

    }
    private void creatorAdView(){
        // runOnUiThread runs at once on the UI thread and queues otherwise; later ShowBannerAd
        // runnables queue behind this one, so the view fields are set before renderAd reads them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater =  LayoutInflater.from(activity);
                clickView = inflater.inflate(R.layout.view_ad_list_item,null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.BOTTOM;
                // Strip height is image part plus extra pixel part, e.g. 432 + 100 = 532 px.
                params.height = native_Ad_pixel_Height + native_Ad_Height;
                activity.addContentView(clickView,params);

                mNativeContainerLayout = clickView.findViewById(R.id.view_ad_container);
                // The container stays hidden until ShowBannerAd makes it visible.
                mNativeContainerLayout.setVisibility(View.GONE);
                showView = mNativeContainerLayout.findViewById(R.id.view_ad_view);

                showImage = mNativeContainerLayout.findViewById(R.id.img);
                imageBg = mNativeContainerLayout.findViewById(R.id.img_bg);
                closeBtn = mNativeContainerLayout.findViewById(R.id.img_close);

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG,"我点击了关闭按钮喔"+feedAdId);
                        // Only isShowAd is cleared, so the next ShowBannerAd renders the same ad
                        // again.
                        isShowAd = false;
                        mNativeContainerLayout.setVisibility(View.GONE);
                    }
                });
                clickableViews = new ArrayList<>();
                // Only showView is handed to the SDK as a clickable view.
                clickableViews.add(showView);
                // Zero-size params passed to registerView with the click list.
                clickLayoutParams = new FrameLayout.LayoutParams(0, 0);

                titleText = mNativeContainerLayout.findViewById(R.id.label_title);
                descText = mNativeContainerLayout.findViewById(R.id.label_desc);
                logoImage = mNativeContainerLayout.findViewById(R.id.img_logo);
                ctaText = mNativeContainerLayout.findViewById(R.id.label_type);

            }
        });
    }

    private void renderAd(){

        // Heights are set again on every render and need the UI thread, which ShowBannerAd
        // guarantees.
        mNativeContainerLayout.getLayoutParams().height = native_Ad_pixel_Height + native_Ad_Height;
        clickView.getLayoutParams().height = native_Ad_pixel_Height + native_Ad_Height;

        titleText.setText(mAd.getTitle());
        descText.setText(mAd.getDescription());

        showView.getLayoutParams().height = native_Ad_pixel_Height + native_Ad_Height;
        showImage.getLayoutParams().height = native_Ad_Height;
        imageBg.getLayoutParams().height = native_Ad_Height;
        // The close button is a 20 px square scaled by the multiple; 1.5 gives 30 px.
        closeBtn.getLayoutParams().height = (int)(20 * native_Ad_close_multiple );
        closeBtn.getLayoutParams().width = (int)(20 * native_Ad_close_multiple);
        if (mAd.getAdLogo() != null){
            logoImage.setImageBitmap(mAd.getAdLogo());
        }
        if (!TextUtils.isEmpty(mAd.getCTAText())){
            ctaText.setText(mAd.getCTAText());
        }
        // The image is loaded only for pattern type 1; other types keep whatever showImage already
        // held.
        if (mAd.getPatternType() == 1){

            if (mAd.getImageList().size() > 0){
                Glide.with(activity).load(mAd.getImageList().get(0).getUrl()).into(showImage);
            }else {
                Log.e(TAG, "原生广告 图片url为空");
            }
        }
        // Binds the filled container, close button and click list to the ad, so shown and clicked
        // events reach mFeedAdInteractionListener.
        mAd.registerView(this.activity,mNativeContainerLayout,closeBtn,clickableViews,null,clickLayoutParams,mFeedAdInteractionListener,null);
    }

    public boolean bannerState(){
        // True between a successful load and the start of the next load, whether or not the ad is
        // on screen.
        return isReadyAd;
    }

    public void loadBannerAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "我来加载广告咯哇"+feedAdId);
                // Cleared before the request, so bannerState is false while loading and stays
                // false if the load fails.
                isReadyAd = false;
                mmAdFeed.load(adConfig,mFeedAdListener);
            }
        });
    }

    public void ShowBannerAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a ready ad this does nothing and starts no load; the timer handles
                // reloading.
                if (isReadyAd){
                    renderAd();
                    isShowAd = true;
                    mNativeContainerLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void HideBannerAd(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guarded so that hiding twice, or hiding before any show, changes nothing.
                if (isShowAd){
                    isShowAd = false;
                    mNativeContainerLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
