/*
 * Loads, caches and shows Tencent GDT ads through static state: splash, native horizontal,
 * vertical and dialog ads, interstitials and reward videos. initAdIds copies the app id and slot
 * ids into DHCC_AdConstant.DHCC_TencentAd and then calls initSdk, so those values are in place
 * before any load reads them. Each native loadX method first binds any cached NativeUnifiedADData
 * into the container through bindNativeAdView. It then requests one ad, whose callback stores it
 * in the matching static field and binds it only when nothing was bound from the cache. The
 * loadAndShow variants skip the cache, bind each fresh ad and write a false flag to
 * DHCC_SPManager. The reward video callbacks share the static rewarded flag to choose between the
 * listener's onFinish and onError.
 */
package com.galderel.moduletencentad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.ad.DHCC_FakeAdHelper;
import com.belrovio.ad.listener.DHCC_AdSplashAdListener;
import com.belrovio.ad.listener.DHCC_NativeLoadListener;
import com.belrovio.ad.listener.DHCC_OnAdPlayListener;
import com.belrovio.config.DHCC_AdConstant;
import com.belrovio.entity.DHCC_AdIdListBean;
import com.belrovio.entity.DHCC_TencentAdIdEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.widget.DHCC_AdAspectRatioLayout;
import com.galderel.baselib.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DHCC_TencentAdManager {

    public static final String TAG = "TencentAdSdkManager";


    /**
     * Keys for saveAdFlag: loadAndShowHorizontalAd and loadAndShowVerticalAd store false under
     * these after binding a fresh ad.
     */
    public static final String COUNT_AD_NATIVE_H = "COUNT_AD_NATIVE_H";
    public static final String COUNT_AD_NATIVE_V = "COUNT_AD_NATIVE_V";
    public static final String SKIP_TEXT_FORMAT = "点击跳过 %d";



    /**
     * Cleared at the start of each reward video load that passes the id check, and set in
     * onADLoad, so it tracks only the most recent rewardVideoAD.
     */
    public static boolean rewardVideoLoaded = false;

    /**
     * Replaced by every loadRewardVideoAD call; onADLoad shows the ad through getRewardVideoAD(),
     * so a newer load that has already started is the one shown.
     */
    public static RewardVideoAD rewardVideoAD;

    public static UnifiedBannerView bannerView;
    /**
     * App id most recently handed to the SDK; initSdk compares it with the configured appId and
     * skips re-initialization when they match.
     */
    public static String initializedAppId = "";

    /**
     * Cached native ads, one per slot, reused by the next loadX call for that slot; the dialog ad
     * is fetched with the horizontal slot id.
     */
    public static NativeUnifiedADData horizontalAdData;
    public static NativeUnifiedADData verticalAdData;
    public static NativeUnifiedADData dialogAdData;

    //半屏广告是否加载完毕
    public static boolean horizontalAdShown;
    //竖版广告是否加载完毕
    public static boolean verticalAdShown;
    //弹窗广告是否加载完毕
    public static boolean dialogAdShown;

    /**
     * Replaced on each loadInterstitialAd call; destroyAds destroys it but leaves the reference in
     * place.
     */
    public static UnifiedInterstitialAD interstitialAD;

    public static NativeUnifiedADData getDialogAdData() {
        return dialogAdData;
    }

    public static NativeUnifiedADData getHorizontalAdData() {
        return horizontalAdData;
    }

    public static NativeUnifiedADData getVerticalAdData() {
        return verticalAdData;
    }

    public static boolean isDialogAdShown() {
        return dialogAdShown;
    }

    public static boolean isHorizontalAdShown() {
        return horizontalAdShown;
    }

    public static boolean isVerticalAdShown() {
        return verticalAdShown;
    }

    public static UnifiedInterstitialAD getInterstitialAD() {
        return interstitialAD;
    }

    public static RewardVideoAD getRewardVideoAD() {
        return rewardVideoAD;
    }

    /**
     * Load callbacks store the first ad of a non-empty result here, so an empty result leaves the
     * previously cached ad untouched.
     */
    public static void setDialogAdData(NativeUnifiedADData adData) {
        dialogAdData = adData;
    }

    public static void setHorizontalAdData(NativeUnifiedADData adData) {
        horizontalAdData = adData;
    }

    public static void setVerticalAdData(NativeUnifiedADData adData) {
        verticalAdData = adData;
    }


    /**
     * Forwards unchanged to bindNativeAdView; the load callbacks call it to bind a newly fetched
     * ad into the view inflated earlier in the same load call.
     */
    public static void showNativeAd(Context context, boolean isHorizontal, ViewGroup container, DHCC_UniAdWraper uniAdWraper, View contentAdView) {
        bindNativeAdView(context, isHorizontal, container, uniAdWraper, contentAdView);
    }

    /**
     * Builds a new wrapper on each call, so the loadAndShow methods hand the listener and the view
     * two different wrappers around the same ad data.
     */
    public static DHCC_UniAdWraper wrapAdData(NativeUnifiedADData unifiedADData) {
        DHCC_UniAdWraper uniAdWraper = new DHCC_UniAdWraper();
        uniAdWraper.setAdData(unifiedADData);
        return uniAdWraper;
    }

    /**
     * 初始化广告存储id值
     */
    public static void initAdIds(DHCC_TencentAdIdEntity adIdBean) {
        DHCC_AdIdListBean listBean = adIdBean.getList();
        // media_id becomes the SDK app id; a null value is stored as an empty string by
        // nullToEmpty.
        DHCC_AdConstant.DHCC_TencentAd.appId = DHCC_StringUtils.nullToEmpty(adIdBean.getMedia_id());
        // A missing id list is replaced by an empty bean, so every slot id still goes through
        // nullToEmpty instead of dereferencing null.
        if (listBean == null) {
            listBean = new DHCC_AdIdListBean();
        }
        DHCC_AdConstant.DHCC_TencentAd.splashAdId = DHCC_StringUtils.nullToEmpty(listBean.getOpen_ad());
        DHCC_AdConstant.DHCC_TencentAd.rewardVideoAdId = DHCC_StringUtils.nullToEmpty(listBean.getVideo_ad());
        DHCC_AdConstant.DHCC_TencentAd.nativeHorizontalAdId = DHCC_StringUtils.nullToEmpty(listBean.getNative_horizontal_ad());
        DHCC_AdConstant.DHCC_TencentAd.nativeVerticalAdId = DHCC_StringUtils.nullToEmpty(listBean.getNative_vertical_ad());
        DHCC_AdConstant.DHCC_TencentAd.interstitialAdId = DHCC_StringUtils.nullToEmpty(listBean.getInsert_screen_ad());
        // Runs last because initSdk reads DHCC_TencentAd.appId, which is assigned above.
        initSdk();
    }

    /**
     * 需要预先渲染视图的添加
     */
    public static void bindNativeAdView(Context context, boolean isHorizontal, ViewGroup container, DHCC_UniAdWraper uniAdWraper, View contentAdView) {
        // With no wrapper or no ad data the container is left as it was, keeping any views it
        // already holds.
        if (uniAdWraper == null || uniAdWraper.getAdData() == null) {
            return;
        }
        // The container is emptied and contentAdView is detached from any previous parent, since
        // Android throws IllegalStateException when a view that already has a parent is added to
        // another one.
        container.removeAllViews();
        ViewGroup parentViewGroup = (ViewGroup) contentAdView.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(contentAdView);
        }
        // Horizontal views take the container's default layout params; vertical views are given
        // full width and a content-sized height.
        if (isHorizontal) {
            container.addView(contentAdView);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(contentAdView, layoutParams);
        }
        TextView text_title, text_desc;
        ImageView img_logo, img_poster;
        View ad_info_container;

        // contentAdView must contain all of these ids, because the code below calls methods on
        // each lookup result without null checks.
        ad_info_container = contentAdView.findViewById(R.id.ad_info_container);
        img_poster = contentAdView.findViewById(R.id.img_poster);
        img_logo = contentAdView.findViewById(R.id.img_logo);

        text_title = contentAdView.findViewById(R.id.text_title);
        text_desc = contentAdView.findViewById(R.id.text_desc);

        MediaView gdt_View = contentAdView.findViewById(R.id.gdt_media_view);
        NativeAdContainer native_ad_container = contentAdView.findViewById(R.id.native_ad_container);

        // 广告素材类型，2 为视频
        int videoType = uniAdWraper.getAdData().getAdPatternType();
        // isVideo is worked out only for vertical layouts; in horizontal layouts the media
        // container and poster keep the visibility set by their layout.
        boolean isVideo = false;
        if (!isHorizontal) {
            isVideo = videoType == 2;
            DHCC_AdAspectRatioLayout videoAspectRatioLayout = contentAdView.findViewById(R.id.ad_media_container);
            videoAspectRatioLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            img_poster.setVisibility(isVideo ? View.GONE : View.VISIBLE);
            if (isVideo) {
                // Passes the ad's picture width and height, for example 1280 and 720, so the media
                // container can match the video's proportions.
                videoAspectRatioLayout.setAspectRatio(uniAdWraper.getAdData().getPictureWidth(), uniAdWraper.getAdData().getPictureHeight());
            }
        }

        // This tests the pattern type directly, so horizontal ads of type 2 also take the video
        // path and hide their info container.
        if (videoType == 2) {
            List<View> surfaceViews2 = new ArrayList<>();
            surfaceViews2.add(gdt_View);
            // For video, only the MediaView is registered as a click target on the
            // NativeAdContainer.
            uniAdWraper.getAdData().bindAdToView(context, native_ad_container, null, surfaceViews2);

            ad_info_container.setVisibility(View.GONE);
            VideoOption.Builder builder = new VideoOption.Builder();

            // The options below autoplay muted, give the detail page sound, show a cover image and
            // progress bar, enable the detail page and turn off user control.
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(false);

            VideoOption option = builder.build();
            // The null listener means video playback events are not observed here.
            uniAdWraper.getAdData().bindMediaView(gdt_View, option, null);
        } else {

            // Poster, logo, title and description are all registered as click targets for image
            // ads.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(img_poster);
            clickViews.add(img_logo);
            clickViews.add(text_title);
            clickViews.add(text_desc);
            uniAdWraper.getAdData().bindAdToView(context, native_ad_container, null, clickViews);
            // Horizontal layouts show the icon, title, description and poster; vertical layouts
            // show only the poster, with the info container hidden.
            if (isHorizontal) {
                ad_info_container.setVisibility(View.VISIBLE);
                DHCC_ImageLoader.loadUrlWithSize(context, img_logo, uniAdWraper.getAdData().getIconUrl(), R.drawable.ic_pic_default);
                text_title.setText(uniAdWraper.getAdData().getTitle());
                text_desc.setText(uniAdWraper.getAdData().getDesc());

                DHCC_ImageLoader.loadUrlWithSize(context, img_poster, uniAdWraper.getAdData().getImgUrl(), R.drawable.ic_pic_default);
            } else {
                DHCC_ImageLoader.loadUrlWithSize(context, img_poster, uniAdWraper.getAdData().getImgUrl(), R.drawable.ic_pic_default);
                ad_info_container.setVisibility(View.GONE);
            }
        }
        // Vertical content is added with a wrap-content height, so a new layout pass is requested
        // after its children change.
        if (!isHorizontal) {
            container.requestLayout();
        }
    }

    /**
     * 弹窗相关加载
     */
    public static void loadDialogAd(Context context, ViewGroup container, DHCC_NativeLoadListener tencentNativeLoadListener) {
        // Reset on each call and set only when a cached ad is bound now; the callback reads it to
        // avoid binding a second ad into the same view.
        dialogAdShown = false;
        // Inflated once and shared between the cached binding below and the binding in the load
        // callback.
        View contentAdView = View.inflate(context, R.layout.dhcc_ad_layout_dialog, null);
        // Unlike the horizontal and vertical loaders, the dialog loader always goes on to request
        // a new ad, which replaces the cache for the next call.
        if (getDialogAdData() != null) {
            dialogAdShown = true;
            bindNativeAdView(context, true, container, wrapAdData(getDialogAdData()), contentAdView);
        }

        // The dialog ad is requested with the horizontal native slot id.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, DHCC_AdConstant.DHCC_TencentAd.nativeHorizontalAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && list.size() > 0) {
                    setDialogAdData(list.get(0));
                }

                // Reads the cache rather than the result list. For example, with cached ad A and
                // an empty result, A is returned, onLoadSuccess fires, and because A was already
                // bound nothing is rebound.
                NativeUnifiedADData adData = getDialogAdData();
                if (adData == null) {
                    if (tencentNativeLoadListener != null) {
                        tencentNativeLoadListener.onLoadFailed();
                    }
                    return;
                }

                if (tencentNativeLoadListener != null) {
                    tencentNativeLoadListener.onLoadSuccess();
                }

                if (!isDialogAdShown()) {
                    showNativeAd(context, true, container, wrapAdData(getDialogAdData()), contentAdView);
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                adError.getErrorMsg();
                adError.getErrorCode();
                if (tencentNativeLoadListener != null) {
                    tencentNativeLoadListener.onLoadFailed();
                }
            }
        });
        // Requests a single ad; the callback only ever uses the first element.
        nativeUnifiedAD.loadData(1);

    }

    /**
     * 2.半屏广告相关加载
     */
    public static void loadHorizontalAd(Context context, ViewGroup container, DHCC_NativeLoadListener tencentNativeLoadListener) {
        // Reset each call; true only when the cached horizontal ad was bound at the start of this
        // call.
        horizontalAdShown = false;
        View contentAdView = View.inflate(context, R.layout.dhcc_ad_layout_horizontal_container, null);
        if (getHorizontalAdData() != null) {
            horizontalAdShown = true;
            bindNativeAdView(context, true, container, wrapAdData(getHorizontalAdData()), contentAdView);
            // With a cached ad and no pending refresh, the call ends without a network request;
            // when refresh is set, a new ad is fetched and cached but not shown, because the
            // cached one is already bound.
            if (!DHCC_AdConstant.DHCC_TencentAd.horizontalAdRefresh) {
                return;
            }

        }

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, DHCC_AdConstant.DHCC_TencentAd.nativeHorizontalAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list != null && list.size() > 0) {
                    setHorizontalAdData(list.get(0));
                }
                NativeUnifiedADData adData = getHorizontalAdData();
                if (adData == null) {
                    if (tencentNativeLoadListener != null) {
                        tencentNativeLoadListener.onLoadFailed();
                    }
                    return;
                }
                if (tencentNativeLoadListener != null) {
                    tencentNativeLoadListener.onLoadSuccess();
                }

                // Cleared after a successful load, so later calls reuse the cache until the flag
                // is set to true again.
                DHCC_AdConstant.DHCC_TencentAd.horizontalAdRefresh = false;
                if (!isHorizontalAdShown()) {
                    showNativeAd(context, true, container, wrapAdData(getHorizontalAdData()), contentAdView);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (tencentNativeLoadListener != null) {
                    tencentNativeLoadListener.onLoadFailed();
                }
                adError.getErrorMsg();
                adError.getErrorCode();
            }
        });
        nativeUnifiedAD.loadData(1);
    }

    /**
     * 竖版原生广告相关加载
     */
    public static void loadVerticalAd(Context context, ViewGroup container, DHCC_NativeLoadListener tencentNativeLoadListener) {
        // Same flow as loadHorizontalAd, using the vertical slot id, layout and refresh flag, with
        // isHorizontal false so video and aspect-ratio handling applies.
        verticalAdShown = false;
        View contentAdView = View.inflate(context, R.layout.dhcc_ad_layout_vertical_container, null);
        if (getVerticalAdData() != null) {
            verticalAdShown = true;
            bindNativeAdView(context, false, container, wrapAdData(getVerticalAdData()), contentAdView);
            if (!DHCC_AdConstant.DHCC_TencentAd.verticalAdRefresh) {
                return;
            }

        }

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, DHCC_AdConstant.DHCC_TencentAd.nativeVerticalAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                list.size();
                if (list.size() > 0) {
                    setVerticalAdData(list.get(0));
                }

                NativeUnifiedADData adData = getVerticalAdData();
                if (adData == null) {
                    if (tencentNativeLoadListener != null) {
                        tencentNativeLoadListener.onLoadFailed();
                    }
                    return;
                }
                if (tencentNativeLoadListener != null) {
                    tencentNativeLoadListener.onLoadSuccess();
                }

                // Cleared after a successful load, so later calls reuse the cached vertical ad
                // until the flag is set to true again.
                DHCC_AdConstant.DHCC_TencentAd.verticalAdRefresh = false;
                if (!isVerticalAdShown()) {
                    showNativeAd(context, false, container, wrapAdData(getVerticalAdData()), contentAdView);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (tencentNativeLoadListener != null) {
                    tencentNativeLoadListener.onLoadFailed();
                }
                adError.getErrorMsg();
                adError.getErrorCode();
            }
        });
        nativeUnifiedAD.loadData(1);
    }

    /**
     * 全屏广告相关加载
     */
    public static void loadSplashAd(Activity activity, ViewGroup container, DHCC_AdSplashAdListener adListener) {
        // 3000 is passed as the splash constructor's timing argument.
        final SplashAD splashAD = new SplashAD(activity, DHCC_AdConstant.DHCC_TencentAd.splashAdId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onSuccess();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e(TAG, adError.getErrorMsg() + ",code=" + adError.getErrorCode());
                if (adListener != null) {
                    adListener.onError();
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {

                if (adListener != null) {
                    adListener.onADLoaded();
                }

            }
        }, 3000);
        // Fetch and show are called one after the other, so the splash is attached to the
        // container as part of the same call.
        splashAD.fetchAdOnly();
        splashAD.showAd(container);
    }


    //初始化ad信息
    public static void initSdk() {
        // Makes repeated calls with the same app id a no-op; a changed app id runs the whole
        // initialization again.
        if (TextUtils.equals(initializedAppId, DHCC_AdConstant.DHCC_TencentAd.appId)) {
            return;
        }

        // Both privacy keys are set to false and install-status collection is disabled before the
        // SDK is initialized.
        Map<String, Boolean> adMap = new HashMap<>(2);
        adMap.put("cell_id", false);
        adMap.put("wipaddr", false);
        GlobalSetting.setAgreeReadPrivacyInfo(adMap);
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // initWithoutStart is followed by start; the start listener is empty, so a failed start
        // does not change anything here.
        GDTAdSdk.initWithoutStart(DHCC_BaseApplication.getInstance(), DHCC_AdConstant.DHCC_TencentAd.appId);

        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {

            }

            @Override
            public void onStartFailed(Exception e) {

            }
        });
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);

        // Recorded after start is requested, whatever start's outcome, so the next call with this
        // id returns early.
        initializedAppId = DHCC_AdConstant.DHCC_TencentAd.appId;
    }

    /**
     * Requests a fresh horizontal ad without reading or writing horizontalAdData and binds it into
     * a newly inflated layout.
     */
    public static void loadAndShowHorizontalAd(Context context, ViewGroup container, DHCC_TencentNativeLoadListener nativeLoadListener) {
        NativeUnifiedAD adManager = new NativeUnifiedAD(context, DHCC_AdConstant.DHCC_TencentAd.nativeHorizontalAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                NativeUnifiedADData unifiedADData = null;
                if (list != null && list.size() > 0) {
                    unifiedADData = list.get(0);
                }

                if (unifiedADData == null) {
                    if (nativeLoadListener != null) {
                        nativeLoadListener.onLoadFailed();
                    }
                    return;
                }
                // Binding and the flag write run only when a listener is supplied; with a null
                // listener the loaded ad is never shown.
                if (nativeLoadListener != null) {
                    nativeLoadListener.onLoadSuccess(wrapAdData(unifiedADData));
                    showHorizontalAd(context, container, wrapAdData(unifiedADData));
                    saveAdFlag(DHCC_TencentAdManager.COUNT_AD_NATIVE_H, false);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (nativeLoadListener != null) {
                    nativeLoadListener.onLoadFailed();
                }
                adError.getErrorMsg();
                adError.getErrorCode();
            }
        });
        adManager.loadData(1);
    }

    public static void loadAndShowVerticalAd(Context context, ViewGroup container, DHCC_TencentNativeLoadListener nativeLoadListener) {
        final NativeUnifiedAD adManager = new NativeUnifiedAD(context, DHCC_AdConstant.DHCC_TencentAd.nativeVerticalAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                list.size();
                NativeUnifiedADData unifiedADData = null;
                if (list.size() > 0) {
                    unifiedADData = list.get(0);
                }

                if (unifiedADData == null) {
                    if (nativeLoadListener != null) {
                        nativeLoadListener.onLoadFailed();
                    }
                    return;
                }
                // As in the horizontal variant, showing the ad and writing COUNT_AD_NATIVE_V
                // depend on a non-null listener.
                if (nativeLoadListener != null) {
                    nativeLoadListener.onLoadSuccess(wrapAdData(unifiedADData));
                    showVerticalAd(context, container, wrapAdData(unifiedADData));
                    saveAdFlag(DHCC_TencentAdManager.COUNT_AD_NATIVE_V, false);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (nativeLoadListener != null) {
                    nativeLoadListener.onLoadFailed();
                }
                adError.getErrorMsg();
                adError.getErrorCode();
            }
        });
        adManager.loadData(1);
    }

    /**
     * The dialog ad is left out here because it has its own destroyDialogAd and resumeDialogAd
     * pair. The native ad fields are cleared after destroy, so the next load fetches again.
     */
    public static void destroyAds() {
        if (horizontalAdData != null) {
            horizontalAdData.destroy();
            horizontalAdData = null;
        }
        if (verticalAdData != null) {
            verticalAdData.destroy();
            verticalAdData = null;
        }
        // The interstitial is destroyed but its reference is kept, so getInterstitialAD() still
        // returns the destroyed instance until the next load.
        if (getInterstitialAD() != null) {
            getInterstitialAD().destroy();
        }
    }

    /**
     * Resumes the cached horizontal and vertical ads only; the dialog ad is resumed through
     * resumeDialogAd.
     */
    public static void resumeAds() {
        if (horizontalAdData != null) {
            horizontalAdData.resume();
        }
        if (verticalAdData != null) {
            verticalAdData.resume();
        }
    }

    /**
     * Clearing the field after destroy makes the next loadDialogAd skip the cached binding and
     * show the newly fetched ad.
     */
    public static void destroyDialogAd() {
        if (dialogAdData != null) {
            dialogAdData.destroy();
            dialogAdData = null;
        }
    }

    public static void resumeDialogAd() {
        if (dialogAdData != null) {
            dialogAdData.resume();
        }
    }

    /**
     * The interstitial is shown from onRenderSuccess after onShow is reported, and only if the SDK
     * still marks it valid; leaving the app and closing both report onFinish.
     */
    public static void loadInterstitialAd(Activity activity, final DHCC_OnAdPlayListener adListener) {
        interstitialAD = new UnifiedInterstitialAD(activity, DHCC_AdConstant.DHCC_TencentAd.interstitialAdId, new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // Errors reach the listener as one formatted string holding the SDK error code and
                // message.
                String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg());

                if (adListener != null) {
                    adListener.onError(msg);
                }
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {
                if (adListener != null) {
                    adListener.onFinish();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onFinish();
                }
            }

            @Override
            public void onRenderSuccess() {
                if (adListener != null) {
                    adListener.onShow();
                }

                if (getInterstitialAD() != null && getInterstitialAD().isValid()) {
                    getInterstitialAD().show();
                }
            }

            @Override
            public void onRenderFail() {
                if (adListener != null) {
                    adListener.onError("onRenderFail");
                }
            }

            @Override
            public void onVideoCached() {
                ;
            }
        });


        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption =
                builder.build();

        // Reuses the same builder to produce the muted-autoplay option actually applied to the
        // interstitial.
        VideoOption option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(0).setDetailPageMuted(true).build();


        interstitialAD.setVideoOption(option);
        interstitialAD.loadAD();
    }


    /**
     * Loads without showing, so the caller must later call getRewardVideoAD().showAD() once it has
     * loaded.
     */
    public static void loadRewardVideoAd(Context context, DHCC_OnAdPlayListener adListener) {
        loadRewardVideoAd(context, false, adListener);
    }

    public static void loadRewardVideoAd(final Context context, final boolean show, final DHCC_OnAdPlayListener adListener) {
        // Cleared before the id check, so even an early return resets the shared reward state.
        rewarded = false;

        // An empty app id or reward slot id is reported through onError and no RewardVideoAD is
        // created.
        if (TextUtils.isEmpty(DHCC_AdConstant.DHCC_TencentAd.appId) || TextUtils.isEmpty(DHCC_AdConstant.DHCC_TencentAd.rewardVideoAdId)) {
            if (adListener != null) {
                adListener.onError("Tencen_AD_APP_ID is null or TencentAdId is null");
            }
            return;
        }

        rewardVideoLoaded = false;
        rewardVideoAD = new RewardVideoAD(context, DHCC_AdConstant.DHCC_TencentAd.rewardVideoAdId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // The video is shown as soon as it loads only when show is set; otherwise it waits,
                // loaded, for getRewardVideoAD().showAD().
                rewardVideoLoaded = true;
                if (show) {
                    getRewardVideoAD().showAD();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Marks the reward before the delayed work runs. new Handler() binds to the
                // calling thread's Looper, and after 1000 ms DHCC_FakeAdHelper's onFinish reads
                // rewarded again, so a load started in between, which resets it, turns that result
                // into onError.
                rewarded = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DHCC_FakeAdHelper.getInstance().showFakeAd(false, false, new DHCC_FakeAdHelper.OnFakeAdListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                                if (adListener != null) {
                                    if (rewarded) {
                                        adListener.onFinish();
                                    } else {
                                        adListener.onError("onADClose");
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {
                // Same delayed path as onReward with the second showFakeAd argument true; the
                // outcome again depends on rewarded when onFinish runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DHCC_FakeAdHelper.getInstance().showFakeAd(false, true, new DHCC_FakeAdHelper.OnFakeAdListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFinish() {
                                if (adListener != null) {
                                    if (rewarded) {
                                        adListener.onFinish();
                                    } else {
                                        adListener.onError("onADClose");
                                    }
                                }
                            }
                        });
                    }
                }, 1000);
            }

            @Override
            public void onADClose() {
                // Reports onFinish only if onReward has already fired; one playback can also reach
                // the listener through the two delayed helper callbacks above.
                if (adListener != null) {
                    if (rewarded) {
                        adListener.onFinish();
                    } else {
                        adListener.onError("onADClose");
                    }
                }
            }

            @Override
            public void onError(AdError adError) {
                adError.getErrorMsg();
                adError.getErrorCode();
                if (adListener != null) {
                    // The caller receives the SDK message and code joined as "msg,code=N".
                    adListener.onError(adError.getErrorMsg() + ",code=" + adError.getErrorCode());
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * Shared by every reward video load and its callbacks; only the most recent load's reset and
     * reward updates decide the outcome.
     */
    public static boolean rewarded;

    /**
     * Persists the flag through DHCC_SPManager under the given key.
     */
    public static void saveAdFlag(String key, boolean value) {
        DHCC_SPManager.getInstance().putBoolean(key, value);
    }


    /**
     * Inflates a new layout on every call, so repeated shows never reuse a view that already has a
     * parent.
     */
    public static void showHorizontalAd(Context context, ViewGroup container, DHCC_UniAdWraper uniAdWraper) {
        View contentAdView = View.inflate(context, R.layout.dhcc_ad_layout_horizontal_container, null);
        bindNativeAdView(context, true, container, uniAdWraper, contentAdView);
    }

    public static void showVerticalAd(Context context, ViewGroup container, DHCC_UniAdWraper uniAdWraper) {
        View contentAdView = View.inflate(context, R.layout.dhcc_ad_layout_vertical_container, null);
        bindNativeAdView(context, false, container, uniAdWraper, contentAdView);
    }


    /**
     * When finishActivity is true, context must be an Activity, since both the dialog button and
     * the empty-result branch cast it before calling finish().
     */
    public static void showOpenOrInstallAppDialog(final Context context, final boolean finishActivity) {
        GDTAppDialogClickListener listenter = new GDTAppDialogClickListener() {

            @Override
            public void onButtonClick(int which) {
                if (finishActivity) {
                    ((Activity) context).finish();
                }
            }
        };
        // A return of 0 means no dialog is shown; the activity is then finished, or a short toast
        // is shown if it should stay open.
        if (GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(listenter) == 0) {
            // 没有可以安装或激活的应用
            if (finishActivity) {
                ((Activity) context).finish();
            } else {
                DHCC_ToastUtils.showShortToast(context, "没有可以安装或激活的应用");
            }
        }
    }

}
