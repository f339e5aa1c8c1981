/*
 * Robolectric tests that drive AppActivity only through its lifecycle and static entry points,
 * then check the results through shadows: dialogs, logs, views and process kills. The ad SDK here
 * posts its answers to the main looper, so tests must call idle before checking callbacks. Scripts
 * for the game run on a separate GameThread, so the tests poll the log for them instead. Most
 * tests start with signedIn, which confirms the sign-in prompt shown after setup; ads exist only
 * after that confirmation. All tests reach the code under test through the static
 * SdkController.controller, which belongs to the newest activity.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.zenrador.wdywccl.mi.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Builds one feed entry for the given placement, with Native_Ad_Id set to "feed-" plus the
     * name. Callers wrap entries in "[...]". For example, feed("bottom") yields ads whose title
     * reads "Ad feed-bottom".
     */
    private static String feed(String nativeId) {
        return "{\"Native_Id\":\"" + nativeId + "\",\"Native_Ad_Id\":\"feed-" + nativeId + "\",\"Native_Ad_Height\":320,"
                + "\"Native_Ad_pixel_Height\":100,\"Native_Ad_close_multiple\":\"1.5\",\"Native_Ad_refresh_time\":\"600\"}";
    }

    /**
     * Runs everything posted to the main looper, including ad load answers and shown callbacks.
     * Without this call those callbacks never run in a test.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses a button on the newest dialog, which must be an AlertDialog. It then idles, so
     * whatever the click posts has run before the next assertion.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * setup runs the activity through create, start and resume, which leaves the sign-in prompt as
     * the newest dialog. The positive button signs in.
     */
    private static AppActivity signedIn() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Matches by substring, so a message counts even when it also carries extra text such as a
     * session number.
     */
    private static boolean logged(String tag, String text) {
        return logs(tag).stream().anyMatch(msg -> msg.contains(text));
    }

    /** Waits for count scripts to reach the JavaScript engine, and returns them. */
    private static List<String> scripts(int count) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, because evalString logs on GameThread and
        // not on the main looper. It returns whatever has arrived even when that is fewer than
        // count, so the caller's assertEquals fails while showing the actual list.
        for (int i = 0; i < 200 && logs("CocosJavascriptJavaBridge").size() < count; i++) {
            Thread.sleep(50);
        }
        return logs("CocosJavascriptJavaBridge");
    }

    /**
     * The expected bridge log line: the thread name, a colon, then the call on the game's
     * controller component.
     */
    private static String script(String call) {
        return "GameThread: cc.find(\"Canvas/GameController\").getComponent(\"GameController\").getSdkController()." + call;
    }

    /**
     * index is the position of the feed container among the content view's children. Containers
     * are added in the order of the JSON entries, so "top" is at 0 and "bottom" is at 1.
     */
    private static View feedView(AppActivity activity, int index, int id) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(index).findViewById(id);
    }

    /** Dialogs left open are closed without their callbacks, so no prompt outlives its test. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    @Test
    public void startsFromTheManifestAndSigningInBuildsTheAds() {
        // Uses the manifest's launch intent, so the test also checks that the manifest starts
        // AppActivity under MiAppApplication.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenrador.wdywccl.mi");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof MiAppApplication);
        assertSame(activity, SdkController.controller.appActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Feed JSON sent before sign-in builds nothing yet. It is still kept, because after the
        // click the map holds "top".
        AppActivity.GameSendFeedJson("[" + feed("top") + "]");
        assertNull(SdkController.controller.feedAdAdViewMap);
        click(DialogInterface.BUTTON_POSITIVE);

        assertTrue(logged("JS Login", "登录成功"));
        assertNotNull(SdkController.controller.interstitialAd);
        assertNotNull(SdkController.controller.rewardVideoAdView);
        assertEquals(Set.of("top"), SdkController.controller.feedAdAdViewMap.keySet());
    }

    @Test
    public void signInCancelledOrRepeatedBuildsNoAds() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // A second initSdk while the first prompt is still open only logs that sign-in is in
        // progress. Cancelling that prompt then leaves every later entry point with nothing to act
        // on.
        SdkController.controller.initSdk();
        assertTrue(logged("JS Login", "正在执行"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logged("JS Login", "取消登录"));

        AppActivity.GameSendFeedJson("[" + feed("top") + "]");
        AppActivity.ShowFeedAd("top");
        AppActivity.ShowFullScreenInterstitialAd();
        AppActivity.ShowRewardVideoAd();
        idle();
        assertNull(SdkController.controller.interstitialAd);
        assertNull(SdkController.controller.rewardVideoAdView);
        assertNull(SdkController.controller.feedAdAdViewMap);
    }

    @Test
    public void feedAdsShowInTheirOwnContainersAndHide() {
        AppActivity activity = signedIn();
        AppActivity.GameSendFeedJson("[" + feed("top") + "," + feed("bottom") + "]");
        idle();

        AppActivity.ShowFeedAd("bottom");
        // An id with no built feed ad is ignored without throwing and adds no container.
        AppActivity.ShowFeedAd("unknown");
        idle();
        assertEquals(View.GONE, feedView(activity, 0, R.id.view_ad_container).getVisibility());
        assertEquals(View.VISIBLE, feedView(activity, 1, R.id.view_ad_container).getVisibility());
        // These texts come from the loaded ad, each naming its Native_Ad_Id.
        assertEquals("Ad feed-bottom", ((TextView) feedView(activity, 1, R.id.label_title)).getText().toString());
        assertEquals("A local feed ad for placement feed-bottom", ((TextView) feedView(activity, 1, R.id.label_desc)).getText().toString());
        assertEquals("Open feed-bottom", ((TextView) feedView(activity, 1, R.id.label_type)).getText().toString());
        assertNotNull(((ImageView) feedView(activity, 1, R.id.img_logo)).getDrawable());

        // Hiding takes effect at once, without idle, unlike the shown callback.
        AppActivity.HideFeedAd("bottom");
        assertEquals(View.GONE, feedView(activity, 1, R.id.view_ad_container).getVisibility());

        AppActivity.ShowFeedAd("top");
        feedView(activity, 0, R.id.img_close).performClick();
        assertEquals(View.GONE, feedView(activity, 0, R.id.view_ad_container).getVisibility());

        // The shown log arrives through a posted callback, so idle must run before it is checked.
        // Clicking the ad view, registered as clickable, hides the container just as the close
        // image does.
        AppActivity.ShowFeedAd("top");
        idle();
        assertTrue(logged("JS Feed", "原生广告显示咯feed-top"));
        feedView(activity, 0, R.id.view_ad_view).performClick();
        assertEquals(View.GONE, feedView(activity, 0, R.id.view_ad_container).getVisibility());
    }

    @Test
    public void aBadFeedEntryStopsTheLoopAndKeepsTheEarlierOnes() {
        signedIn();
        // The middle entry lacks the other keys, so parsing it throws a JSONException. That stops
        // the loop, which keeps "top" and never reaches "bottom".
        AppActivity.GameSendFeedJson("[" + feed("top") + ",{\"Native_Id\":\"broken\"}," + feed("bottom") + "]");
        assertEquals(Set.of("top"), SdkController.controller.feedAdAdViewMap.keySet());
        assertTrue(logged("JS SdkController", "JSONException"));
    }

    @Test
    public void feedImageLoadsThroughGlide() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port. The property makes every feed ad built
        // afterwards carry this URL as its only image.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        System.setProperty(MMFeedAd.IMAGE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
        try {
            AppActivity activity = signedIn();
            AppActivity.GameSendFeedJson("[" + feed("top") + "]");
            idle();
            AppActivity.ShowFeedAd("top");
            ImageView shown = (ImageView) feedView(activity, 0, R.id.img);
            // Glide fetches and decodes off the main thread, so the loop sleeps and idles for up
            // to about 10 s until a drawable is set. The request count of 1 shows it was fetched
            // once.
            for (int i = 0; i < 200 && shown.getDrawable() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            assertNotNull(shown.getDrawable());
            assertEquals(1, requests.get());
        } finally {
            // Cleared so that ads in later tests have no image.
            System.clearProperty(MMFeedAd.IMAGE_URL_PROPERTY);
            server.stop(0);
        }
    }

    @Test
    public void interstitialShowsAFreshAdAfterEachCloseAndRecoversTheMusic() throws Exception {
        signedIn();
        AppActivity.ShowFullScreenInterstitialAd();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Dismissing the dialog, as its close button or back would, runs the ad's onAdClosed.
        first.dismiss();
        idle();
        // Closing the ad loads a new one, which the next show shows.
        AppActivity.ShowFullScreenInterstitialAd();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        // Showing the shown ad again fails to render and loads a new one.
        int loads = logs("MMAdFullScreenInterstitial").size();
        AppActivity.ShowFullScreenInterstitialAd();
        idle();
        // The close and the render failure each send videoAdRecoveryMusic, which gives two
        // scripts. Each load logs once under the loader's tag, so loads + 1 counts the reload
        // after the failure.
        assertEquals(List.of(script("videoAdRecoveryMusic()"), script("videoAdRecoveryMusic()")), scripts(2));
        assertEquals(loads + 1, logs("MMAdFullScreenInterstitial").size());

        // The explicit load leaves no ad ready until its posted answer runs, so the immediate show
        // finds none. That show logs the retry message and loads again. The count traces as: loads
        // + 1 from the failure, + 2 from the explicit load, + 3 from the show.
        SdkController.controller.interstitialAd.LoadFullScreenInterstitialAd();
        AppActivity.ShowFullScreenInterstitialAd();
        assertTrue(logged("JS Interstitial", "没有加载哦 再来一次"));
        assertEquals(loads + 3, logs("MMAdFullScreenInterstitial").size());
    }

    @Test
    public void rewardVideoRewardsOrReportsTheFailure() throws Exception {
        signedIn();
        AppActivity.ShowRewardVideoAd();
        idle();
        // The played ad stays loaded: playing it again is an error, which loads a new one.
        AppActivity.ShowRewardVideoAd();
        idle();
        AppActivity.ShowRewardVideoAd();
        idle();
        // Trace: the first show rewards. The second show, on the same ad, fails and reloads. The
        // third show, after idle, rewards with the reloaded ad. The show right after an explicit
        // load runs before that load's answer is idled in, so it reports failure.
        SdkController.controller.rewardVideoAdView.LoadRewardVideoAd();
        AppActivity.ShowRewardVideoAd();
        assertEquals(List.of(script("videoAdReward()"), script("videoAdFailReward()"), script("videoAdReward()"),
                script("videoAdFailReward()")), scripts(4));
    }

    @Test
    public void evalStringRunsEscapedScriptsInOrderOnTheGameThread() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // An empty argument yields a call with no arguments. Any other argument is wrapped in
        // quotes, with its quotes and backslashes escaped; say "hi" \o/ becomes "say \"hi\" \\o/".
        // The one game thread keeps the three scripts in their call order.
        SdkController.controller.EvalString("first", "");
        SdkController.controller.EvalString("second", "say \"hi\" \\o/");
        SdkController.controller.EvalString("third", "3");
        assertEquals(List.of(script("first()"), script("second(\"say \\\"hi\\\" \\\\o/\")"), script("third(\"3\")")), scripts(3));
    }

    @Test
    public void analyticsSessionsFollowResumeAndPause() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The analytics session start is logged only after UMConfigure.init, so its presence shows
        // that setup initialised analytics before resume. Pausing ends the session.
        assertTrue(logged("UMConfigure", "preInit: appKey=YOUR_UMENG_APP_KEY, channel=xiaomi_wdywccl"));
        assertTrue(logged("MobclickAgent", "start: AppActivity"));
        assertFalse(logged("MobclickAgent", "end: AppActivity"));
        controller.pause();
        assertTrue(logged("MobclickAgent", "end: AppActivity"));
    }

    @Test
    public void backFinishesTheActivity() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // With no sign-in and no ads built, back still finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitKillsTheProcessOnlyOn10001() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Each call opens an exit prompt. Cancel leaves the process running, and confirm kills it.
        AppActivity.onExitGame();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        AppActivity.onExitGame();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void destroyReleasesTheBuiltAdsOnly() {
        // Before sign-in no interstitial exists, so destroy logs nothing under its tag. After
        // sign-in, destroy releases both ads, and each logs its placement id.
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        assertTrue(logs("MMFullScreenInterstitialAd").isEmpty());

        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        click(DialogInterface.BUTTON_POSITIVE);
        controller.destroy();
        assertTrue(logged("MMFullScreenInterstitialAd", "onDestroy: YOUR_INTERSTITIAL_AD_ID"));
        assertTrue(logged("MMRewardVideoAd", "destroy: YOUR_REWARD_VIDEO_AD_ID"));
    }
}
