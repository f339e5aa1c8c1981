package com.cocos.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.cocos.game.AdModel.FeedAdAdViewModel;
import com.cocos.game.AdModel.FullScreenInterstitialAdViewModel;
import com.cocos.game.AdModel.RewardVideoAdViewModel;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zenrador.wdywccl.mi.R;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkController {
    private static final String TAG = "JS SdkController";

    public static SdkController controller;
    AppActivity appActivity;
    LoginActivity loginActivity;

    FullScreenInterstitialAdViewModel fullScreenInterstitialAd;


    FullScreenInterstitialAdViewModel interstitialAd;

    RewardVideoAdViewModel rewardVideoAdView;

    public void init(Context context) {
        Log.e(TAG, "init: 初始化完成啦啦");
        // Set before initSdk, because the login callback reaches this instance through the static
        // field.
        controller = this;
        appActivity = (AppActivity) context;
        // Must exist before EvalString is first called.
        evalList = new ArrayList<>();
        initSdk();
    }

    // 拉起登录页面
    public void initSdk() {
        loginActivity = new LoginActivity(appActivity);
    }

    // SDK登录成功
    public void LoginSuccess() {
        // Ad SDK setup starts only after a successful login.
        MiMoNewSdk.init(appActivity, "YOUR_MIMO_APP_ID", appActivity.getString(R.string.app_name), new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "小米广告初始化成功啦");
                interstitialAd = new FullScreenInterstitialAdViewModel(appActivity, "YOUR_INTERSTITIAL_AD_ID");
                rewardVideoAdView = new RewardVideoAdViewModel(appActivity, "YOUR_REWARD_VIDEO_AD_ID");
                // Set before CreatorFeed so that a later GameSendFeedJson builds its feeds at once
                // instead of only storing them.
                isSdkSuccess = true;
                CreatorFeed();
            }
            @Override
            public void onFailed(int errorCode) {
                // On failure isSdkSuccess stays false, so feed JSON received later is stored but
                // never built.
                Log.e(TAG, "小米广告初始化失败哦" + errorCode);
            }
        });
    }

    boolean isSdkSuccess = false;

    String feedJson = "";

    /**
     * Before ad init succeeds the JSON is only kept, and onSuccess builds it later. Each call
     * replaces the previous JSON.
     */
    public void GameSendFeedJson(String feedJson) {
        this.feedJson = feedJson;
        if (isSdkSuccess) {
            CreatorFeed();
        }
    }

    HashMap<String, FeedAdAdViewModel> feedAdAdViewMap;

    /**
     * An empty feedJson leaves any existing map as it is. Otherwise the map is replaced, and a
     * JSONException stops at the failing entry, keeping the entries built before it. A repeated
     * Native_Id keeps the last one.
     */
    public void CreatorFeed() {
        if (!"".equals(feedJson)) {
            try {
                feedAdAdViewMap = new HashMap<>();
                JSONArray jsonArray = new JSONArray(feedJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String nativeId = jsonObject.getString("Native_Id");
                    // 创建广告
                    FeedAdAdViewModel feedAdAdViewModel = new FeedAdAdViewModel(appActivity, jsonObject.getString("Native_Ad_Id"), jsonObject.getInt("Native_Ad_Height"), jsonObject.getInt("Native_Ad_pixel_Height"), Float.parseFloat(jsonObject.getString("Native_Ad_close_multiple")), Long.parseLong(jsonObject.getString("Native_Ad_refresh_time")));
                    // 广告保存在集合
                    feedAdAdViewMap.put(nativeId, feedAdAdViewModel);
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException e:" + e.toString());
            }
        }
    }

    // 友盟
    public void UMSDKInit() {
        UMConfigure.setLogEnabled(false);
        // Requires init to have run, since it reads the static controller.
        UMConfigure.preInit(controller.appActivity, "YOUR_UMENG_APP_KEY", "xiaomi_wdywccl");
        UMConfigure.init(controller.appActivity, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Analytics session tracking follows the activity's resume and pause.
     */
    public void onResume() {
        MobclickAgent.onResume(appActivity);
    }

    public void onPause() {
        MobclickAgent.onPause(appActivity);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Ad models stay null until ad init succeeds, so each is checked before destroy.
     */
    public void onDestroy() {
        if (fullScreenInterstitialAd != null) {
            fullScreenInterstitialAd.onDestroy();
        }
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (rewardVideoAdView != null) {
            rewardVideoAdView.onDestroy();
        }
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
        // From API 21 the activity finishes with its exit transition, and older versions fall back
        // to SuperOnBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appActivity.finishAfterTransition();
        } else {
            appActivity.SuperOnBackPressed();
        }
    }

    public void onExitGame() {
        // Any exit code other than 10001 leaves the process running.
        MiCommplatform.getInstance().miAppExit(appActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001：退出游戏，杀死进程
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    /**
     * An empty argument calls the method with no argument. Otherwise the value is passed as one
     * quoted string argument.
     */
    public void EvalString(String functionName, String argument) {
        if (!"".equals(argument)) {
            // 转义参数，避免破坏脚本字符串
            String escaped = String.valueOf(argument).replace("\\", "\\\\").replace("\"", "\\\"");
            evalList.add(String.format("cc.find(\"Canvas/GameController\").getComponent(\"GameController\").getSdkController().%s(\"%s\")", functionName, escaped));
        } else {
            evalList.add(String.format("cc.find(\"Canvas/GameController\").getComponent(\"GameController\").getSdkController().%s()", functionName));
        }
        // Each task evaluates and removes the oldest queued entry, not necessarily the one this
        // call added. One task is scheduled per entry, so every entry is eventually run on the
        // game thread. Each timer is cancelled once its task has run, which ends its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                CocosHelper.runOnGameThread(new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString(evalList.get(0));
                        // 执行后移除
                        evalList.remove(0);
                    }
                });
                timer.cancel();
            }
        }, 500);
    }

    private List<String> evalList;

    public void ShowFeedAd(String id){
        Log.e(TAG, "ShowFeedAd: " + id);
        // Calls made before the feeds are built, or with an unknown id, do nothing.
        if(feedAdAdViewMap != null && feedAdAdViewMap.containsKey(id)){
            Log.e(TAG, "开始显示: " + id);
            feedAdAdViewMap.get(id).ShowBannerAd();
        }
    }

    public void HideFeedAd(String id){
        Log.e(TAG, "HideFeedAd: " + id);
        // Same guard as ShowFeedAd, so unknown ids are ignored.
        if(feedAdAdViewMap != null && feedAdAdViewMap.containsKey(id)){
            Log.e(TAG, "开始隐藏: " + id);
            feedAdAdViewMap.get(id).HideBannerAd();
        }
    }

}
