/*
 * Chooses between the TENCENT and KUAISHOU ad types for each ad slot and forwards load and show
 * requests to DHCC_TencentAdManager or DHCC_KuaishouAdManager. fetchAdConfig first applies cached
 * ad ids and switches, then sends three requests whose replies refresh the cache and the switch
 * flags in DHCC_AdConstant.DHCC_UnionAdConfig; a listener fires once all three have answered.
 * resolveAdType is the common decision point: it copies a slot's two ids and preferred media type
 * into shared static fields, then picks a type from which ids are set and from that media type.
 * The show methods call it, hand the activity or container to the chosen manager and record
 * per-slot flags in DHCC_SPManager; reward video switches type on each error, up to a retry limit.
 */
package com.galderel.moduletencentad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belrovio.ad.DHCC_AD_TYPE;
import com.belrovio.ad.DHCC_FakeAdHelper;
import com.belrovio.ad.listener.DHCC_AdSplashAdListener;
import com.belrovio.ad.listener.DHCC_AppAdSplashListener;
import com.belrovio.ad.listener.DHCC_NativeLoadListener;
import com.belrovio.ad.listener.DHCC_OnAdPlayListener;
import com.belrovio.config.DHCC_AdConstant;
import com.belrovio.entity.DHCC_TencentAdIdEntity;
import com.belrovio.entity.DHCC_TencentAdSwitchEntity;
import com.belrovio.entity.ad.DHCC_AdShowTypeEntity;
import com.belrovio.entity.ad.DHCC_KuaishouAdIdEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.belrovio.util.DHCC_DateUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.net.DHCC_AppErrorUploadManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.galderel.moduleksad.DHCC_KuaishouAdManager;
import com.galderel.moduleksad.DHCC_KuaishouNativeLoadListener;
import com.galderel.moduleksad.KsAdWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All state is static, so every caller in the process shares the ids, media types and counters
 * below.
 */
public class DHCC_AppUnionAdManager {

    //配置广告
    public static boolean isNeedInitAd = true;

    /**
     * Suffix for the daily interstitial counter: showInsertAd prefixes it with today's date from
     * DHCC_DateUtils, so each day reads a new key that starts at 0.
     */
    public static final String INSERT_COUNT_KEY = "INSERT_AD_COUNT";
    /**
     * These keys name boolean flags written through putCountFlag by the splash, reward and native
     * callbacks; nothing in this class reads them back.
     */
    public static final String SPLASH_COUNT_KEY = "COUNT_AD_SPLASH";
    public static final String REWARD_COUNT_KEY = "COUNT_AD_REWARD";
    public static final String NATIVE_COUNT_KEY = "COUNT_AD_NATIVE";
    public static final String NATIVE_H_COUNT_KEY = "COUNT_AD_NATIVE_H";
    public static final String NATIVE_V_COUNT_KEY = "COUNT_AD_NATIVE_V";


    /**
     * Number of type switches made by the current reward-video play; playVideoAd resets it to 0
     * and each reward onError raises it until it reaches maxResetCount.
     */
    public static int retryCount = 0;
    public static final int maxResetCount = 3;
    /**
     * Scratch values overwritten by every resolveAdType call with the resolved slot's two ids, so
     * they describe only the most recent resolution.
     */
    public static String TENCENT_ADID = "";
    public static String KUAISHOU_ADID = "";

    /**
     * currentMediaType is the preferred type of the slot last resolved; the other four hold each
     * slot's type from fetchAdShowType replies and stay 0 until a reply arrives. The open_ad type
     * is kept in DHCC_SPManager instead.
     */
    public static int currentMediaType = 0;
    public static int videoMediaType = 0;
    public static int nativeVerticalMediaType = 0;
    public static int nativeHorizontalMediaType = 0;
    public static int insertMediaType = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setNativeHorizontalMediaType(int nativeHorizontalMediaType) {
        DHCC_AppUnionAdManager.nativeHorizontalMediaType = nativeHorizontalMediaType;
    }

    public static void setNativeVerticalMediaType(int nativeVerticalMediaType) {
        DHCC_AppUnionAdManager.nativeVerticalMediaType = nativeVerticalMediaType;
    }

    public static void setVideoMediaType(int videoMediaType) {
        DHCC_AppUnionAdManager.videoMediaType = videoMediaType;
    }

    public static void setInsertMediaType(int insertMediaType) {
        DHCC_AppUnionAdManager.insertMediaType = insertMediaType;
    }

    public static void setRetryCount(int retryCount) {
        DHCC_AppUnionAdManager.retryCount = retryCount;
    }

    public static final String OPEN_AD_TYPE_KEY = "AD_TYPE_OPEN";

    /**
     * Each onReady and showErrorToast callback in fetchAdConfig calls this once, so showResult can
     * count finished requests.
     */
    public static void notifyResult(OnGetResultListener onGetResultListener) {
        showResult(onGetResultListener);
    }

    /**
     * Called after all three config requests of one fetchAdConfig call have replied; see
     * showResult.
     */
    public interface OnGetResultListener {
        void onResult();
    }

    /**
     * Replies counted since the last fetchAdConfig call, which resets it before sending its
     * requests.
     */
    public static int resultCount = 0;

    /**
     * Refreshes config with no completion callback; showResult skips a null listener.
     */
    public static void loadAdConfig(Context context) {
        fetchAdConfig(context, null);
    }

    public static void fetchAdConfig(Context context, OnGetResultListener onGetResultListener) {
        // Reset before any request is sent so that the count of 3 refers to this call's replies.
        resultCount = 0;

        // Cached values are applied first, so ads can resolve with the last known ids and switches
        // while the requests are pending.
        loadCachedAdIds(context);

        DHCC_NetManager.getInstance().getApi().getTencentAdId("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_TencentAdIdEntity>(context) {
            @Override
            public void onReady(DHCC_TencentAdIdEntity bean) {
                super.onReady(bean);

                // The entity is cached as a one-element list; loadCachedAdIds reads index 0 of it
                // on a later call.
                ArrayList<DHCC_TencentAdIdEntity> list = new ArrayList<>();
                list.add(bean);
                DHCC_DataCacheUtils.saveCache(context, list);
                DHCC_TencentAdManager.initAdIds(bean);
                notifyResult(onGetResultListener);
            }

            @Override
            public void showErrorToast(int code, String errorToast) {
                notifyResult(onGetResultListener);
            }

        });


        DHCC_NetManager.getInstance().getApi().getKuaishouAdId("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_KuaishouAdIdEntity>(context) {
            @Override
            public void onReady(DHCC_KuaishouAdIdEntity bean) {
                super.onReady(bean);
                ArrayList<DHCC_KuaishouAdIdEntity> list = new ArrayList<>();
                list.add(bean);
                DHCC_DataCacheUtils.saveCache(context, list);
                DHCC_KuaishouAdManager.applyAdIds(bean);
                notifyResult(onGetResultListener);
            }

            @Override
            public void showErrorToast(int code, String errorToast) {
                notifyResult(onGetResultListener);
            }
        });

        DHCC_NetManager.getInstance().getApi().getAdSwitch("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_TencentAdSwitchEntity>(context) {
            @Override
            public void onReady(DHCC_TencentAdSwitchEntity entity) {
                super.onReady(entity);

                DHCC_TencentAdSwitchEntity.AdSwitchListBean bean = entity.getList();
                // A response without a switch list returns here without caching or applying it.
                if (bean == null) {
                    notifyResult(onGetResultListener);
                    return;
                }
                ArrayList<DHCC_TencentAdSwitchEntity> list = new ArrayList<>();
                list.add(entity);
                // The whole entity is cached, and loadCachedAdIds later extracts getList() from
                // it, matching what applyAdSwitch receives here.
                DHCC_DataCacheUtils.saveCache(context, list);
                applyAdSwitch(bean);
                notifyResult(onGetResultListener);
            }

            @Override
            public void showErrorToast(int code, String errorToast) {
                notifyResult(onGetResultListener);
            }

        });

    }

    public static void initAdConfigOnce(Context context) {
        if (!isNeedInitAd) {
            return;
        }

        // With neither app id set the flag stays true, so a later call tries again.
        if (!TextUtils.isEmpty(DHCC_AdConstant.DHCC_TencentAd.appId)
                || !TextUtils.isEmpty(DHCC_AdConstant.DHCC_KuaishouAd.appId)) {
            isNeedInitAd = false;
            // One request per slot key; each reply is stored by fetchAdShowType where
            // resolveAdType reads it.
            fetchAdShowType(context, "open_ad");
            fetchAdShowType(context, "native_horizontal_ad");
            fetchAdShowType(context, "native_vertical_ad");
            fetchAdShowType(context, "video_ad");
            fetchAdShowType(context, "insert_screen_ad");
        }
    }

    public static void fetchAdShowType(Context context, String key) {


        DHCC_NetManager.getInstance().getApi().getAdShowType(key).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_AdShowTypeEntity>(context) {

            @Override
            public void showErrorToast(int code, String message) {
                super.showErrorToast(code, message);
            }

            @Override
            public void onReady(DHCC_AdShowTypeEntity entity) {
                super.onReady(entity);
                // Maps the slot key to where its media type is kept: open_ad goes to
                // DHCC_SPManager under OPEN_AD_TYPE_KEY, where resolveAdType reads it with default
                // 0, and the other four go to static fields. Any other key stores nothing.
                switch (key) {
                    case "native_vertical_ad":
                        setNativeVerticalMediaType(entity.getMedia_type());
                        break;
                    case "insert_screen_ad":
                        setInsertMediaType(entity.getMedia_type());
                        break;
                    case "native_horizontal_ad":
                        setNativeHorizontalMediaType(entity.getMedia_type());
                        break;
                    case "open_ad":
                        DHCC_SPManager.getInstance().putInt(OPEN_AD_TYPE_KEY, entity.getMedia_type());
                        break;
                    case "video_ad":
                        setVideoMediaType(entity.getMedia_type());
                        break;
                }
                entity.getMedia_type();
            }
        });
    }

    public static void showInsertAd(Context context, boolean isAdShow) {

        // A configured limit of 0 or less turns interstitials off.
        int maxCount = DHCC_AppConfigManager.getInstance().getAppConfig().getAdunion_insert_ad_num();

        if (maxCount <= 0) {
            return;
        }

        // Today's shown count. Example: with a limit of 3 and a stored 2 the ad is allowed, onShow
        // writes 3, and the next call on the same day returns here.
        int count = DHCC_SPManager.getInstance().getInt(DHCC_DateUtils.getTodayDate() + INSERT_COUNT_KEY, 0);
        if (count >= maxCount) {
            return;
        }

        DHCC_AD_TYPE adType = getAdType(context, "insert_screen_ad", isAdShow);
        Activity activity = null;
        // Interstitials need an Activity; any other context returns after the type was resolved,
        // and NONE falls through the switch with no action.
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null) {
            return;
        }

        switch (adType) {
            case TENCENT:
                DHCC_TencentAdManager.loadInterstitialAd(activity, new DHCC_OnAdPlayListener() {
                    @Override
                    public void onShow() {
                        // Writes the count read before loading plus one, so only ads that are
                        // actually shown count; a failed load leaves the stored count unchanged.
                        DHCC_SPManager.getInstance().putInt(DHCC_DateUtils.getTodayDate() + INSERT_COUNT_KEY, count + 1);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
            case KUAISHOU:
                DHCC_KuaishouAdManager.showInterstitialAd(activity, new DHCC_OnAdPlayListener() {
                    @Override
                    public void onShow() {
                        DHCC_SPManager.getInstance().putInt(DHCC_DateUtils.getTodayDate() + INSERT_COUNT_KEY, count + 1);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
                break;

        }
    }

    public static void showIndexInsertAd(Context context) {
        // Each entry point passes its screen's switch from DHCC_UnionAdConfig, which applyAdSwitch
        // sets from the server reply.
        showInsertAd(context, DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd);
    }

    public static void showMyCenterInsertAd(Context context) {
        showInsertAd(context, DHCC_AdConstant.DHCC_UnionAdConfig.myCenterInsertAd);
    }

    public static void showTixianInsertAd(Context context) {
        showInsertAd(context, DHCC_AdConstant.DHCC_UnionAdConfig.tixianInsertAd);
    }

    public static void putCountFlag(String key, boolean countFlag) {
        // The splash and horizontal native callbacks write false after a TENCENT attempt and true
        // after a KUAISHOU one; the reward callbacks write false in every case.
        DHCC_SPManager.getInstance().putBoolean(key, countFlag);
    }

    /**
     * @param adType ad slot key such as "open_ad" or "video_ad"
     */
    public static DHCC_AD_TYPE getAdType(Context context, String adType, boolean isAdShow) {
        // Delegates to resolveAdType, so every call also rewrites TENCENT_ADID, KUAISHOU_ADID and
        // currentMediaType.
        DHCC_AD_TYPE result = resolveAdType(context, adType, isAdShow);
        return result;
    }

    /**
     * Decides in four steps: a disabled slot or no ids gives NONE; exactly one id picks that type;
     * otherwise media type 1 picks TENCENT and 3 picks KUAISHOU; any other media type falls back
     * to the first listed candidate. Keys outside the five cases leave the scratch fields holding
     * the previous call's values.
     */
    public static DHCC_AD_TYPE resolveAdType(Context context, String adType, boolean isAdShow) {
        //获取广告id
        switch (adType) {
            case "native_vertical_ad":
                TENCENT_ADID = DHCC_AdConstant.DHCC_TencentAd.nativeVerticalAdId;
                KUAISHOU_ADID = DHCC_AdConstant.DHCC_KuaishouAd.nativeVerticalAdId;
                currentMediaType = nativeVerticalMediaType;
                break;
            case "insert_screen_ad":
                TENCENT_ADID = DHCC_AdConstant.DHCC_TencentAd.interstitialAdId;
                KUAISHOU_ADID = DHCC_AdConstant.DHCC_KuaishouAd.insertAdId;
                currentMediaType = insertMediaType;
                break;
            case "native_horizontal_ad":
                TENCENT_ADID = DHCC_AdConstant.DHCC_TencentAd.nativeHorizontalAdId;
                KUAISHOU_ADID = DHCC_AdConstant.DHCC_KuaishouAd.nativeHorizontalAdId;
                currentMediaType = nativeHorizontalMediaType;
                break;
            // open_ad reads its media type from DHCC_SPManager with default 0, while the other
            // slots read static fields.
            case "open_ad":
                TENCENT_ADID = DHCC_AdConstant.DHCC_TencentAd.splashAdId;
                KUAISHOU_ADID = DHCC_AdConstant.DHCC_KuaishouAd.openAdId;
                currentMediaType = DHCC_SPManager.getInstance().getInt(OPEN_AD_TYPE_KEY, 0);
                break;
            case "video_ad":
                TENCENT_ADID = DHCC_AdConstant.DHCC_TencentAd.rewardVideoAdId;
                KUAISHOU_ADID = DHCC_AdConstant.DHCC_KuaishouAd.videoAdId;
                currentMediaType = videoMediaType;
                break;

        }
        //1、是否显示
        if (!isAdShow || (TextUtils.isEmpty(TENCENT_ADID) && TextUtils.isEmpty(KUAISHOU_ADID))) {
            return DHCC_AD_TYPE.NONE;
        }

        //2、检测是否可用，只有一种开启，直接返回已开启
        if (!TextUtils.isEmpty(TENCENT_ADID) && TextUtils.isEmpty(KUAISHOU_ADID)) {
            return DHCC_AD_TYPE.TENCENT;
        } else if (TextUtils.isEmpty(TENCENT_ADID) && !TextUtils.isEmpty(KUAISHOU_ADID)) {
            return DHCC_AD_TYPE.KUAISHOU;
        }

        //3、两种广告都开启，获取首选播放AdType
        fetchAdShowType(context, adType);

        // currentMediaType was copied before the refresh request was sent, and the reply writes
        // the per-slot store, not this field, so the check uses the stored value. Example:
        // video_ad with both ids set and videoMediaType 3 returns KUAISHOU.
        if (currentMediaType == 1) {
            return DHCC_AD_TYPE.TENCENT;
        } else if (currentMediaType == 3) {
            return DHCC_AD_TYPE.KUAISHOU;
        }

        //4、没有首选时，返回第一种可用的广告
        List<DHCC_AD_TYPE> random = new ArrayList<>();
        // Reaching here means both ids are non-empty, since steps 1 and 2 returned otherwise, so
        // the list is TENCENT then KUAISHOU and the returned first entry is TENCENT.
        if (!TextUtils.isEmpty(TENCENT_ADID)) {
            random.add(DHCC_AD_TYPE.TENCENT);
        }

        if (!TextUtils.isEmpty(KUAISHOU_ADID)) {
            random.add(DHCC_AD_TYPE.KUAISHOU);
        }

        if (random.size() == 0) {
            return DHCC_AD_TYPE.NONE;
        }

        new Random().nextInt(random.size() - 1);

        return random.get(0);
    }

    public static void showSplashAd(Activity context, ViewGroup viewGroup, int adHeight, DHCC_AppAdSplashListener listener) {
        // the container takes the height the caller gives the ad
        ViewGroup.LayoutParams containerParams = viewGroup.getLayoutParams();
        containerParams.height = adHeight;
        viewGroup.setLayoutParams(containerParams);

        //获取广告类型
        DHCC_AD_TYPE adType = getAdType(context, "open_ad", DHCC_AdConstant.DHCC_UnionAdConfig.openAd);

        // The container is resized even when the type is NONE; in every branch listener.onFinish
        // is the single end signal, after success and after error alike.
        switch (adType) {
            case TENCENT:
                DHCC_TencentAdManager.loadSplashAd(context, viewGroup, new DHCC_AdSplashAdListener() {
                    @Override
                    public void onADLoaded() {
                        if (listener != null) {
                            listener.onAdLoaded(DHCC_AD_TYPE.TENCENT);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // TENCENT writes false and KUAISHOU writes true under SPLASH_COUNT_KEY,
                        // whether the ad succeeded or failed.
                        putCountFlag(SPLASH_COUNT_KEY, false);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onError() {
                        putCountFlag(SPLASH_COUNT_KEY, false);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
                break;
            case KUAISHOU:

                DHCC_KuaishouAdManager.showSplashAd(context, viewGroup, null, new DHCC_AdSplashAdListener() {
                    @Override
                    public void onADLoaded() {
                        if (listener != null) {
                            listener.onAdLoaded(DHCC_AD_TYPE.KUAISHOU);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        putCountFlag(SPLASH_COUNT_KEY, true);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onError() {
                        putCountFlag(SPLASH_COUNT_KEY, true);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                });
                break;
            // NONE calls onFinish immediately, with no onAdLoaded beforehand.
            case NONE:
                if (listener != null) {
                    listener.onFinish();
                }
                break;

        }
    }


    public static DHCC_AD_TYPE getHorizontalAdType(Context context) {
        // Both helpers pass true for isAdShow, so only empty ids can yield NONE; they still
        // overwrite the shared scratch fields.
        return getAdType(context, "native_horizontal_ad", true);
    }

    public static DHCC_AD_TYPE getVerticalAdType(Context context) {
        return getAdType(context, "native_vertical_ad", true);
    }
    public static void showHorizontalNativeAd(Context context, boolean isAdAllow, ViewGroup bannerContainer) {

        //获取广告类型
        DHCC_AD_TYPE adType = getAdType(context, "native_horizontal_ad", isAdAllow);

        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which the TENCENT branch keeps and the
        // KUAISHOU branch replaces with a fixed 110dp.
        layoutParams.height = -2;
        switch (adType) {
            case TENCENT:
                DHCC_TencentAdManager.loadDialogAd(context, bannerContainer, new DHCC_NativeLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        putCountFlag(NATIVE_COUNT_KEY, false);
                    }

                    @Override
                    public void onLoadFailed() {
                        putCountFlag(NATIVE_COUNT_KEY, false);
                    }
                });
                break;
            case KUAISHOU:
                layoutParams.height = DHCC_ScreenUtils.dp2px(context, 110);
                DHCC_KuaishouAdManager.loadNativeAd(context, bannerContainer, new DHCC_KuaishouNativeLoadListener() {
                    @Override
                    public void onFail() {
                        putCountFlag(NATIVE_COUNT_KEY, true);
                    }

                    @Override
                    public void onSuccess(KsAdWrapper wrapper) {
                        putCountFlag(NATIVE_COUNT_KEY, true);
                    }
                });

                break;
        }
    }

    /**
     * Passes isAdShow as true, so only missing ids make the type NONE.
     */
    public static void showVideoAd(Context context, DHCC_OnAdPlayListener listener) {


        playVideoAd(context, true, listener);
    }

    public static void playVideoAd(Context context, boolean isAdShow, DHCC_OnAdPlayListener listener) {

        // Reset per play so that each play gets its own maxResetCount switches.
        retryCount = 0;
        DHCC_AD_TYPE adType = getAdType(context, "video_ad", isAdShow);

        Activity activity = null;
        if (context != null && context instanceof Activity) {
            activity = (Activity) context;
        }


        switch (adType) {
            case TENCENT:
                // Without an Activity the TENCENT and KUAISHOU cases do nothing and the listener
                // receives no callback.
                if (activity != null) {
                    showTencentReward(activity, listener);
                    DHCC_FakeAdHelper.getInstance().requestSwitch(activity);
                }
                break;
            case KUAISHOU:
                if (activity != null) {
                    showKuaishouReward(activity, listener);
                    DHCC_FakeAdHelper.getInstance().requestSwitch(activity);
                }
                break;
            case NONE:
                if (listener != null) {
                    // This text matches one that uploadAdError skips.
                    listener.onError("adType is NONE");
                }
                break;
        }

    }

    /**
     * The listener fires only on the call that brings resultCount to exactly 3, one for each
     * request of fetchAdConfig. Calls after that do not fire it again.
     */
    private static void showResult(OnGetResultListener onGetResultListener) {
        resultCount++;
        if (resultCount == 3) {
            if (onGetResultListener != null) {
                onGetResultListener.onResult();
            }
        }

    }

    public static void showKuaishouReward(Activity context, DHCC_OnAdPlayListener listener) {
        DHCC_KuaishouAdManager.loadRewardVideo(context, new DHCC_OnAdPlayListener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onFinish() {
                // REWARD_COUNT_KEY is written false on finish and on every error, whichever type
                // played.
                putCountFlag(REWARD_COUNT_KEY, false);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(String msg) {
                putCountFlag(REWARD_COUNT_KEY, false);
                reportAdError(context, msg, "KuaishouReward");
                // Trace from a KUAISHOU start with every attempt failing: retry 0 to 1 plays
                // TENCENT, 1 to 2 KUAISHOU, 2 to 3 TENCENT, then 3 is not below maxResetCount and
                // the caller gets onError, after four attempts in all.
                if (getRetryCount() < maxResetCount) {
                    setRetryCount(getRetryCount() + 1);
                    playTencentReward(context, listener);
                } else {

                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            }
        });
    }


    public static void showTencentReward(Activity context, DHCC_OnAdPlayListener listener) {
        DHCC_TencentAdManager.loadRewardVideoAd(context, true, new DHCC_OnAdPlayListener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onFinish() {
                putCountFlag(REWARD_COUNT_KEY, false);
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(String msg) {
                putCountFlag(REWARD_COUNT_KEY, false);
                // Each failed attempt is reported before the retry, so every failure in a chain is
                // uploaded separately, subject to uploadAdError's filters.
                reportAdError(context, msg, "TxReward");
                // Mirrors showKuaishouReward: an error hands the same listener to the KUAISHOU
                // path while retryCount is below maxResetCount, so the two methods alternate until
                // one plays or the limit is hit.
                if (getRetryCount() < maxResetCount) {
                    setRetryCount(getRetryCount() + 1);
                    playKuaishouReward(context, listener);
                } else {

                    if (listener != null) {
                        listener.onError(msg);
                    }
                }
            }
        });
    }

    /**
     * Used by the reward error handlers to switch type; each simply forwards to the matching show
     * method.
     */
    public static void playKuaishouReward(Activity context, DHCC_OnAdPlayListener listener) {
        showKuaishouReward(context, listener);
    }

    public static void playTencentReward(Activity context, DHCC_OnAdPlayListener listener) {
        showTencentReward(context, listener);
    }



    public static void reportAdError(Context context, String msg, String type) {
        uploadAdError(context, msg, type);
    }


    public static void uploadAdError(Context context, String msg, String type) {

        if (context == null) {
            return;
        }

        // Empty messages, the close event name and the NONE text from playVideoAd are not
        // uploaded.
        if (TextUtils.isEmpty(msg) || TextUtils.equals(msg, "onADClose")) {
            return;
        }
        if (TextUtils.equals(msg, "adType is NONE")) {
            return;
        }
        // Two specific provider error texts are skipped as well.
        if (TextUtils.equals(msg, "未知错误，详细码：102006,code=6000") || TextUtils.equals(msg, "没有广告,code=5004")) {
            return;
        }
        // The tag is built as AppUnionAd:: plus type, for example AppUnionAd::KuaishouReward.
        DHCC_AppErrorUploadManager.uploadAppError("", "", "", "", "AppUnionAd::" + type, msg, "");
    }

    public static void showHorizontalNativeAdWithHandler(Context context, boolean isAdAllow, ViewGroup viewGroup, Handler handler) {
        DHCC_AD_TYPE adType = getAdType(context, "native_horizontal_ad", isAdAllow);

        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        // Only the Tencent case changes the container, to a full-width (MATCH_PARENT) 134dp
        // box. Other types leave the container and its size unchanged.
        switch (adType) {
            // Only TENCENT loads anything; for KUAISHOU or NONE no ad is requested and the handler
            // gets no message.
            case TENCENT:
                layoutParams.height = DHCC_ScreenUtils.dp2px(context, 134);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                DHCC_TencentAdManager.loadHorizontalAd(context, viewGroup, new DHCC_NativeLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        putCountFlag(NATIVE_H_COUNT_KEY, false);
                        // The handler is messaged only on success, with the same what value the
                        // two showTencent native methods send; on failure only the flag is
                        // written.
                        if (handler != null) {
                            handler.sendEmptyMessage(1101);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        putCountFlag(NATIVE_H_COUNT_KEY, false);
                    }
                });
                break;
        }
    }

    public static void showTencentHorizontalNativeAd(Context context, ViewGroup nativeContainer, Handler handler) {
        // Loads straight into the TENCENT horizontal slot without resolveAdType, so neither the
        // slot's switch nor the shared scratch fields are consulted and the container size is left
        // as it is.
        DHCC_TencentAdManager.loadHorizontalAd(context, nativeContainer, new DHCC_NativeLoadListener() {
            @Override
            public void onLoadSuccess() {
                putCountFlag(NATIVE_H_COUNT_KEY, false);
                if (handler != null) {
                    handler.sendEmptyMessage(1101);
                }
            }

            @Override
            public void onLoadFailed() {
                putCountFlag(NATIVE_H_COUNT_KEY, false);
            }
        });
    }

    public static void showTencentVerticalNativeAd(Context context, ViewGroup nativeContainer, Handler handler) {
        // Vertical counterpart of the method above, writing NATIVE_V_COUNT_KEY instead.
        DHCC_TencentAdManager.loadVerticalAd(context, nativeContainer, new DHCC_NativeLoadListener() {
            @Override
            public void onLoadSuccess() {
                putCountFlag(NATIVE_V_COUNT_KEY, false);
                if (handler != null) {
                    handler.sendEmptyMessage(1101);
                }
            }

            @Override
            public void onLoadFailed() {
                putCountFlag(NATIVE_V_COUNT_KEY, false);
            }
        });
    }

    public static void loadCachedAdIds(Context context) {
        // Each cache holds the one-element list saved by fetchAdConfig; a missing or empty list
        // leaves the current ids untouched.
        ArrayList<DHCC_TencentAdIdEntity> tencentIdList = DHCC_DataCacheUtils.getCache(context, DHCC_TencentAdIdEntity.class);
        if (tencentIdList != null && tencentIdList.size() > 0) {
            DHCC_TencentAdManager.initAdIds(tencentIdList.get(0));
        }
        ArrayList<DHCC_KuaishouAdIdEntity> kuaishouIdList = DHCC_DataCacheUtils.getCache(context, DHCC_KuaishouAdIdEntity.class);
        if (kuaishouIdList != null && kuaishouIdList.size() > 0) {
            DHCC_KuaishouAdManager.applyAdIds(kuaishouIdList.get(0));
        }
        ArrayList<DHCC_TencentAdSwitchEntity> switchList = DHCC_DataCacheUtils.getCache(context, DHCC_TencentAdSwitchEntity.class);
        if (switchList != null && switchList.size() > 0) {
            DHCC_TencentAdSwitchEntity switchEntity = switchList.get(0);
            if (switchEntity != null) {
                // applyAdSwitch returns on a null list, so a cached entity without one changes
                // nothing.
                applyAdSwitch(switchEntity.getList());
            }
        }
    }

    public static void applyAdSwitch(DHCC_TencentAdSwitchEntity.AdSwitchListBean switchBean) {
        if (switchBean == null) {
            return;
        }

        // all ad switches are turned off when ads are disabled in the app config
        if (DHCC_AppConfigManager.getInstance().isAdDisabled()) {
            DHCC_AdConstant.DHCC_UnionAdConfig.goodAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.openAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.pointAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.pointDoubleAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.searchAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.searchGoodAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.tixianInsertAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.myCenterInsertAd = false;
            DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd = false;
            return;
        }

        // Each flag is true only for the value 1; 0, 2 or any other value turns it off.
        DHCC_AdConstant.DHCC_UnionAdConfig.goodAd = switchBean.getGood_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.openAd = switchBean.getOpen_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.pointAd = switchBean.getPoint_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.pointDoubleAd = switchBean.getPoint_double_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.searchAd = switchBean.getSearch_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.searchGoodAd = switchBean.getSearch_good_ad() == 1;

        DHCC_AdConstant.DHCC_UnionAdConfig.tixianInsertAd = switchBean.getTixian_insert_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.myCenterInsertAd = switchBean.getMy_center_insert_ad() == 1;
        DHCC_AdConstant.DHCC_UnionAdConfig.indexInsertAd = switchBean.getIndex_insert_ad() == 1;
    }

    public static void applyAdSwitchBean(DHCC_TencentAdSwitchEntity.AdSwitchListBean bean) {
        // Same as applyAdSwitch, including its null check and the disabled-config override.
        applyAdSwitch(bean);
    }

    public static void resumeTencentAd() {
        // These lifecycle hooks forward only to DHCC_TencentAdManager; no KUAISHOU counterpart is
        // called.
        DHCC_TencentAdManager.resumeAds();
    }

    public static void releaseTencentAd() {
        DHCC_TencentAdManager.destroyDialogAd();
    }

    public static void pauseTencentAd() {
        DHCC_TencentAdManager.destroyAds();
    }

    public static void stopTencentAd() {
        DHCC_TencentAdManager.destroyDialogAd();
    }

    public static boolean isAdEnabled(boolean enabled) {
        // Returns false when both app ids are empty, otherwise passes enabled through; for
        // example, a TENCENT app id set with enabled true gives true.
        return TextUtils.isEmpty(DHCC_AdConstant.DHCC_TencentAd.appId) && TextUtils.isEmpty(DHCC_AdConstant.DHCC_KuaishouAd.appId) ? false : enabled;
    }
}
