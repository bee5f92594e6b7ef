/*
 * These Robolectric tests drive DHCC_AppUnionAdManager against the shared stub backend. Before
 * each test, setUp builds a fresh activity, clears the native ad data held by
 * DHCC_TencentAdManager and waits for a full ad config fetch, so the static ids and switches in
 * DHCC_AdConstant hold what the backend serves. Each test then checks those static fields, the
 * dialogs seen through ShadowDialog, views bound into containers, or the backend's error log.
 * Routes, the no-ad flag and the app config are process-wide, so tearDown must put each of them
 * back for the next test.
 */
package com.galderel.moduletencentad;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.ad.DHCC_AD_TYPE;
import com.belrovio.ad.listener.DHCC_OnAdPlayListener;
import com.belrovio.config.DHCC_AdConstant;
import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_DateUtils;
import com.belrovio.util.DHCC_JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.AdApi;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DHCC_AppUnionAdManagerTest {

    private Activity activity;
    /**
     * App config as it was before the test, restored in tearDown because setAppConfig replaces the
     * shared instance.
     */
    private DHCC_AppCfgEntity appConfig;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it can host dialogs and
        // ad views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        appConfig = DHCC_AppConfigManager.getInstance().getAppConfig();
        // Clears the horizontal, vertical and dialog ad data held statically by
        // DHCC_TencentAdManager, so an ad bound in one test does not carry into the next.
        DHCC_TencentAdManager.setHorizontalAdData(null);
        DHCC_TencentAdManager.setVerticalAdData(null);
        DHCC_TencentAdManager.setDialogAdData(null);
        // Runs last, so every test starts from a completed fetch made with the cleared ad data.
        loadConfig();
    }

    @After
    public void tearDown() {
        GDTAdSdk.setNoAd(false);
        // Registering AdApi again replaces routes that a test has overridden, such as ones that
        // throw ApiError, on the shared backend.
        new AdApi().register(TestDHCC_BaseApplication.backend);
        DHCC_AppConfigManager.getInstance().setAppConfig(appConfig);
    }

    private void loadConfig() {
        // fetchAdConfig reports completion through its callback, so the flag lets await wait until
        // the fetch has finished.
        AtomicBoolean done = new AtomicBoolean();
        DHCC_AppUnionAdManager.fetchAdConfig(activity, () -> done.set(true));
        await(done::get);
    }

    /**
     * Parses the JSON into a DHCC_AppCfgEntity and installs it as the shared config that the
     * manager reads.
     */
    private static void setAppConfig(String json) {
        DHCC_AppConfigManager.getInstance().setAppConfig(DHCC_JsonUtils.fromJson(json, DHCC_AppCfgEntity.class));
    }

    /** Ids and switches are fetched, applied and cached; the cache serves when every fetch fails; a config with ads off turns every slot off. */
    @Test
    public void adConfigIsAppliedAndCached() {
        // These values come from the stub backend's config routes, fetched in setUp.
        assertEquals("tx-open-1001", DHCC_AdConstant.DHCC_TencentAd.splashAdId);
        assertEquals("tx-video-1002", DHCC_AdConstant.DHCC_TencentAd.rewardVideoAdId);
        assertEquals("ks-insert-2005", DHCC_AdConstant.DHCC_KuaishouAd.insertAdId);
        assertTrue(DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd);
        assertFalse(DHCC_AdConstant.DHCC_UnionAdConfig.myCenterInsertAd);

        // Blanking the fields first proves that the values seen after the failed fetch are
        // restored from the cache and are not just left over.
        DHCC_AdConstant.DHCC_TencentAd.splashAdId = "";
        DHCC_AdConstant.DHCC_KuaishouAd.insertAdId = "";
        DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd = false;
        // Each of the three config routes now fails with ApiError, so every fetch in the next
        // loadConfig fails.
        for (String path : new String[]{"/api/ad/tencentAdId", "/api/ad/kuaishouAdId", "/api/ad/switch"}) {
            TestDHCC_BaseApplication.backend.route(path, req -> {
                throw new StubServer.ApiError(0, "busy");
            });
        }
        loadConfig();
        assertEquals("tx-open-1001", DHCC_AdConstant.DHCC_TencentAd.splashAdId);
        assertEquals("ks-insert-2005", DHCC_AdConstant.DHCC_KuaishouAd.insertAdId);
        assertTrue(DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd);

        // With adunion_disable set to 1, the fetch turns slots off even though the switch route
        // still answers.
        setAppConfig("{\"adunion_disable\":1}");
        loadConfig();
        assertFalse(DHCC_AdConstant.DHCC_UnionAdConfig.openAd);
        assertFalse(DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd);
    }

    /** A switch answer without a list still completes the config fetch and keeps the switches. */
    @Test
    public void switchAnswerWithoutAListStillCompletes() {
        // The switch route answers with an empty map, so there is no list at all; indexInsertAd
        // must stay true from the fetch in setUp.
        TestDHCC_BaseApplication.backend.route("/api/ad/switch", req -> new HashMap<>());
        loadConfig();
        assertTrue(DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd);
    }

    /** The show-type config picks the provider where both have an id; one id alone wins; a slot that is off or has no id shows none. */
    @Test
    public void providerIsChosenPerSlot() {
        // Zeroing the three media types lets the await below tell freshly applied values from
        // leftovers.
        DHCC_AppUnionAdManager.setVideoMediaType(0);
        DHCC_AppUnionAdManager.setInsertMediaType(0);
        DHCC_AppUnionAdManager.setNativeVerticalMediaType(0);
        DHCC_AppUnionAdManager.isNeedInitAd = true;
        DHCC_AppUnionAdManager.initAdConfigOnce(activity);
        // The open ad type is checked in DHCC_SPManager under OPEN_AD_TYPE_KEY, not in a field.
        await(() -> DHCC_AppUnionAdManager.videoMediaType == 3 && DHCC_AppUnionAdManager.insertMediaType == 1
                && DHCC_AppUnionAdManager.nativeVerticalMediaType == 2
                && DHCC_SPManager.getInstance().getInt(DHCC_AppUnionAdManager.OPEN_AD_TYPE_KEY, 0) == 1);

        assertEquals(DHCC_AD_TYPE.KUAISHOU, DHCC_AppUnionAdManager.getAdType(activity, "video_ad", true));
        assertEquals(DHCC_AD_TYPE.TENCENT, DHCC_AppUnionAdManager.getAdType(activity, "open_ad", true));
        assertEquals(DHCC_AD_TYPE.TENCENT, DHCC_AppUnionAdManager.getAdType(activity, "insert_screen_ad", true));
        // media type 2 is neither provider: the first with an id
        assertEquals(DHCC_AD_TYPE.TENCENT, DHCC_AppUnionAdManager.getVerticalAdType(activity));
        assertEquals(DHCC_AD_TYPE.TENCENT, DHCC_AppUnionAdManager.getHorizontalAdType(activity));
        // Passing false turns the slot off, so no provider is chosen even though ids exist.
        assertEquals(DHCC_AD_TYPE.NONE, DHCC_AppUnionAdManager.getAdType(activity, "video_ad", false));

        // With the Tencent interstitial id blanked, Kuaishou alone has an id and wins; blanking
        // the Kuaishou id as well leaves NONE.
        DHCC_AdConstant.DHCC_TencentAd.interstitialAdId = "";
        assertEquals(DHCC_AD_TYPE.KUAISHOU, DHCC_AppUnionAdManager.getAdType(activity, "insert_screen_ad", true));
        DHCC_AdConstant.DHCC_KuaishouAd.insertAdId = "";
        assertEquals(DHCC_AD_TYPE.NONE, DHCC_AppUnionAdManager.getAdType(activity, "insert_screen_ad", true));
    }

    /** An interstitial shows while today's count is under the config's number; a slot that is off shows none. */
    @Test
    public void interstitialKeepsItsDailyCap() {
        // The cap is 2. The count key is today's date followed by INSERT_COUNT_KEY, so each day
        // keeps its own count.
        setAppConfig("{\"adunion_insert_ad_num\":2}");
        String countKey = DHCC_DateUtils.getTodayDate() + DHCC_AppUnionAdManager.INSERT_COUNT_KEY;

        // The my-center slot is off after the fetch, so idling the main looper must still leave no
        // dialog.
        DHCC_AppUnionAdManager.showMyCenterInsertAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Each allowed show raises the stored count and the shown-dialog total in step; expected
        // is a final copy of shown so the lambda can capture it.
        for (int shown = 1; shown <= 2; shown++) {
            DHCC_AppUnionAdManager.showIndexInsertAd(activity);
            int expected = shown;
            await(() -> DHCC_SPManager.getInstance().getInt(countKey, 0) == expected && ShadowDialog.getShownDialogs().size() == expected);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // The third call is at the cap of 2, so no dialog is added and the count stays at 2.
        DHCC_AppUnionAdManager.showIndexInsertAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(2, DHCC_SPManager.getInstance().getInt(countKey, 0));
    }

    /** A native ad is bound into its container (its texts, or its picture alone when vertical) and the caller's handler hears 1101. */
    @Test
    public void nativeAdIsBoundIntoItsContainer() {
        // The handler records each msg.what, and the manager sends 1101 once the ad is bound.
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        FrameLayout horizontal = container();
        DHCC_AppUnionAdManager.showHorizontalNativeAdWithHandler(activity, true, horizontal, handler);
        await(() -> messages.size() == 1);
        assertEquals(1101, (int) messages.get(0));
        // container() sets the width to WRAP_CONTENT, so MATCH_PARENT here shows the manager
        // resized it.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, horizontal.getLayoutParams().width);
        assertEquals("广告位 tx-native-h-1003", ((TextView) horizontal.findViewById(R.id.text_desc)).getText().toString());
        assertEquals(View.VISIBLE, horizontal.findViewById(R.id.ad_info_container).getVisibility());

        FrameLayout vertical = container();
        // The vertical layout keeps only the poster: the info and media containers end up GONE.
        DHCC_AppUnionAdManager.showTencentVerticalNativeAd(activity, vertical, handler);
        await(() -> messages.size() == 2);
        assertEquals(View.VISIBLE, vertical.findViewById(R.id.img_poster).getVisibility());
        assertEquals(View.GONE, vertical.findViewById(R.id.ad_info_container).getVisibility());
        assertEquals(View.GONE, vertical.findViewById(R.id.ad_media_container).getVisibility());
    }

    /**
     * Starts with WRAP_CONTENT layout params, so tests can see the manager change the width.
     */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    /**
     * Records callbacks as strings in the order they arrive; errors keep their message for
     * comparison.
     */
    private static class Recorder implements DHCC_OnAdPlayListener {
        final List<String> events = new ArrayList<>();

        public void onShow() { events.add("show"); }
        public void onFinish() { events.add("finish"); }
        public void onError(String msg) { events.add("error " + msg); }
    }

    /** A reward video shows and finishes; one loaded without show waits until it is shown. */
    @Test
    public void rewardVideoPlays() {
        DHCC_AppUnionAdManager.setVideoMediaType(1);
        Recorder recorder = new Recorder();
        DHCC_AppUnionAdManager.showVideoAd(activity, recorder);
        await(() -> recorder.events.contains("show"));
        // Moves the main looper clock past the fake video's length plus one second, so the finish
        // callback has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardVideoAD.VIDEO_MILLIS + 1000));
        assertEquals("show", recorder.events.get(0));
        assertEquals("finish", recorder.events.get(1));

        Recorder preload = new Recorder();
        // Loads without showing; after rewardVideoLoaded turns true and the looper idles, the
        // listener must still have heard nothing until showAD is called.
        DHCC_TencentAdManager.loadRewardVideoAd(activity, preload);
        await(() -> DHCC_TencentAdManager.rewardVideoLoaded);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preload.events.isEmpty());
        DHCC_TencentAdManager.getRewardVideoAD().showAD();
        assertEquals("show", preload.events.get(0));
    }

    /** Failures alternate the providers: the first and three retries, then the caller hears the last error; each failure not filtered is uploaded. */
    @Test
    public void failedRewardVideoAlternatesProviders() throws Exception {
        // The Tencent SDK stub answers no ad, and a blank Kuaishou video id makes Kuaishou fail
        // too, so every attempt fails. Upload counts are taken first because the error log
        // persists across tests.
        GDTAdSdk.setNoAd(true);
        DHCC_AdConstant.DHCC_KuaishouAd.videoAdId = "";
        DHCC_AppUnionAdManager.setVideoMediaType(1);
        int kuaishouUploads = uploads("AppUnionAd::KuaishouReward");
        int tencentUploads = uploads("AppUnionAd::TxReward");

        Recorder recorder = new Recorder();
        DHCC_AppUnionAdManager.playVideoAd(activity, true, recorder);
        await(() -> !recorder.events.isEmpty());
        // The caller hears a single error, the last one, and the retry count ends at 3.
        assertEquals("error no Kuaishou ad for the reward video", recorder.events.get(0));
        assertEquals(3, DHCC_AppUnionAdManager.getRetryCount());
        // The test expects two Kuaishou uploads and none for Tencent, whose no-ad answer is among
        // the filtered errors.
        await(() -> uploads("AppUnionAd::KuaishouReward") == kuaishouUploads + 2);
        assertEquals(tencentUploads, uploads("AppUnionAd::TxReward"));
    }

    /** Ad errors are uploaded, except for no context, no message, a close, a slot that is off and the two no-ad answers. */
    @Test
    public void adErrorsAreUploadedFiltered() throws Exception {
        int before = uploads("AppUnionAd::Test");
        // Each message is one of the filtered kinds, as is the null context below; only "render
        // failed" should reach the log.
        for (String msg : new String[]{"", "onADClose", "adType is NONE", "未知错误，详细码：102006,code=6000", "没有广告,code=5004"}) {
            DHCC_AppUnionAdManager.reportAdError(activity, msg, "Test");
        }
        DHCC_AppUnionAdManager.reportAdError(null, "timeout", "Test");
        DHCC_AppUnionAdManager.reportAdError(activity, "render failed", "Test");
        // Awaiting any rise, then asserting exactly one, also catches filtered messages that were
        // uploaded late.
        await(() -> uploads("AppUnionAd::Test") > before);
        assertEquals(before + 1, uploads("AppUnionAd::Test"));
        // latestUpload reads index 0, so this relies on the error list returning the newest entry
        // first.
        assertEquals("render failed", latestUpload().get("error_text").getAsString());
    }

    /** Pausing releases the horizontal and vertical ads and the interstitial; releasing releases the dialog ad. */
    @Test
    public void tencentAdsArePausedAndReleased() {
        // A cap of 5 lets the interstitial show.
        setAppConfig("{\"adunion_insert_ad_num\":5}");
        FrameLayout horizontal = container();
        FrameLayout dialogAd = container();
        DHCC_AppUnionAdManager.showTencentHorizontalNativeAd(activity, horizontal, null);
        // The test expects this ad to be held as the dialog ad, since pausing leaves it marked and
        // only releasing clears it.
        DHCC_AppUnionAdManager.showHorizontalNativeAd(activity, true, dialogAd);
        DHCC_AppUnionAdManager.showIndexInsertAd(activity);
        await(() -> marked(horizontal) && marked(dialogAd) && ShadowDialog.getLatestDialog() != null);

        DHCC_AppUnionAdManager.pauseTencentAd();
        assertFalse(marked(horizontal));
        assertTrue(marked(dialogAd));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        DHCC_AppUnionAdManager.releaseTencentAd();
        assertFalse(marked(dialogAd));
    }

    /** Whether the native ad bound in the container still carries its ad mark. */
    private static boolean marked(ViewGroup container) {
        // Looks for a TextView child reading "广告" inside the native ad container; a missing
        // container counts as unmarked.
        NativeAdContainer ad = container.findViewById(R.id.native_ad_container);
        for (int i = 0; ad != null && i < ad.getChildCount(); i++) {
            if (ad.getChildAt(i) instanceof TextView && "广告".contentEquals(((TextView) ad.getChildAt(i)).getText())) {
                return true;
            }
        }
        return false;
    }

    private static JsonElement errorLog() {
        // Reads up to 1000 entries of the backend's error list and returns its data array; any
        // failure becomes an AssertionError, so the test fails with the cause.
        try (InputStream in = new URL(TestDHCC_BaseApplication.backend.url() + "api/error/list?size=1000").openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int uploads(String method) {
        int count = 0;
        for (JsonElement log : errorLog().getAsJsonArray()) {
            JsonElement logMethod = log.getAsJsonObject().get("method");
            // Entries without a method field are skipped, not counted.
            if (logMethod != null && method.equals(logMethod.getAsString())) {
                count++;
            }
        }
        return count;
    }

    private static com.google.gson.JsonObject latestUpload() {
        return errorLog().getAsJsonArray().get(0).getAsJsonObject();
    }
}
