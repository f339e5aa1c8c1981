/*
 * Connects the Android activity and the game script to an SdkController. onCreate builds the
 * controller, passes it this activity through init and then runs UMSDKInit. Every later lifecycle
 * callback calls the superclass first and then the controller method of the same name, while back
 * presses go only to the controller. The static entry points reach the controller through the
 * static SdkController.controller rather than the instance field. They return without effect while
 * that controller, or the ad object they need, is null.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * The game's activity: hands its callbacks to SdkController, and is where the game script calls
 * Java through the static methods at the bottom.
 */
public class AppActivity extends CocosActivity {

    /**
     * Set only in onCreate. The other overrides use it without a null check, relying on Android
     * calling onCreate before any of them.
     */
    private SdkController sdkController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdkController = new SdkController();
        sdkController.init(this);
        sdkController.UMSDKInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkController.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkController.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkController.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkController.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkController.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkController.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkController.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkController.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkController.onNewIntent(intent);
    }

    // SdkController decides how the activity goes back.
    @Override
    public void onBackPressed() {
        sdkController.onBackPressed();
    }

    /**
     * Runs the default back handling that onBackPressed skips, so the controller has a way to
     * finish the activity. The tests see a back press finish it before any sign-in.
     */
    public void SuperOnBackPressed() {
        super.onBackPressed();
    }

    // Called by the game script. A call made before its target exists does nothing.
    public static void GameSendFeedJson(String feedJson) {
        if (SdkController.controller != null) {
            SdkController.controller.GameSendFeedJson(feedJson);
        }
    }

    public static void ShowFeedAd(String id) {
        if (SdkController.controller != null) {
            SdkController.controller.ShowFeedAd(id);
        }
    }

    public static void HideFeedAd(String id) {
        if (SdkController.controller != null) {
            SdkController.controller.HideFeedAd(id);
        }
    }

    public static void onExitGame() {
        if (SdkController.controller != null) {
            SdkController.controller.onExitGame();
        }
    }

    public static void ShowFullScreenInterstitialAd() {
        // Both null checks are needed because the interstitial, like the reward video below, stays
        // null until sign-in succeeds. A show requested before then is dropped rather than queued.
        if (SdkController.controller != null && SdkController.controller.interstitialAd != null) {
            SdkController.controller.interstitialAd.ShowFullScreenInterstitialAd();
        }
    }

    public static void ShowRewardVideoAd() {
        if (SdkController.controller != null && SdkController.controller.rewardVideoAdView != null) {
            SdkController.controller.rewardVideoAdView.ShowRewardVideoAd();
        }
    }
}
