package com.galderel.moduleksad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrovio.ad.listener.DHCC_AdSplashAdListener;
import com.belrovio.ad.listener.DHCC_OnAdPlayListener;
import com.belrovio.config.DHCC_AdConstant;
import com.belrovio.entity.DHCC_AdIdListBean;
import com.belrovio.entity.ad.DHCC_KuaishouAdIdEntity;
import com.belrovio.util.DHCC_StringUtils;

/**
 * Stand-in for the Kuaishou ad module, whose SDK is not in the project: a plain ad service. It
 * keeps the ids it is given; a slot with an id shows a placeholder ad (on the main thread, as an
 * SDK answers), a slot without one fails.
 */
public class DHCC_KuaishouAdManager {

    public static final long SHOW_MILLIS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void applyAdIds(DHCC_KuaishouAdIdEntity entity) {
        DHCC_AdIdListBean list = entity.getList() == null ? new DHCC_AdIdListBean() : entity.getList();
        DHCC_AdConstant.DHCC_KuaishouAd.appId = DHCC_StringUtils.nullToEmpty(entity.getMedia_id());
        DHCC_AdConstant.DHCC_KuaishouAd.openAdId = DHCC_StringUtils.nullToEmpty(list.getOpen_ad());
        DHCC_AdConstant.DHCC_KuaishouAd.videoAdId = DHCC_StringUtils.nullToEmpty(list.getVideo_ad());
        DHCC_AdConstant.DHCC_KuaishouAd.nativeHorizontalAdId = DHCC_StringUtils.nullToEmpty(list.getNative_horizontal_ad());
        DHCC_AdConstant.DHCC_KuaishouAd.nativeVerticalAdId = DHCC_StringUtils.nullToEmpty(list.getNative_vertical_ad());
        DHCC_AdConstant.DHCC_KuaishouAd.insertAdId = DHCC_StringUtils.nullToEmpty(list.getInsert_screen_ad());
    }

    /**
     * The placeholder fills the container, then the splash is over after SHOW_MILLIS, or at once
     * when the skip view is clicked.
     */
    public static void showSplashAd(Activity activity, ViewGroup container, View skipView, DHCC_AdSplashAdListener listener) {
        String posId = DHCC_AdConstant.DHCC_KuaishouAd.openAdId;
        MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError();
                return;
            }
            container.removeAllViews();
            container.addView(placeholder(activity, posId), new ViewGroup.LayoutParams(-1, -1));
            listener.onADLoaded();
            Runnable over = listener::onSuccess;
            if (skipView != null) {
                skipView.setOnClickListener(v -> {
                    MAIN.removeCallbacks(over);
                    over.run();
                });
            }
            MAIN.postDelayed(over, SHOW_MILLIS);
        });
    }

    /** The placeholder opens in a dialog; closing it finishes the ad. */
    public static void showInterstitialAd(Activity activity, DHCC_OnAdPlayListener listener) {
        String posId = DHCC_AdConstant.DHCC_KuaishouAd.insertAdId;
        MAIN.post(() -> {
            if (TextUtils.isEmpty(posId) || activity.isFinishing()) {
                listener.onError("no Kuaishou ad for the interstitial");
                return;
            }
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(placeholder(activity, posId));
            dialog.setOnDismissListener(d -> listener.onFinish());
            dialog.show();
            listener.onShow();
        });
    }

    /** The placeholder goes into the container (the horizontal native slot). */
    public static void loadNativeAd(Context context, ViewGroup container, DHCC_KuaishouNativeLoadListener listener) {
        String posId = DHCC_AdConstant.DHCC_KuaishouAd.nativeHorizontalAdId;
        MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onFail();
                return;
            }
            container.removeAllViews();
            container.addView(placeholder(context, posId), new ViewGroup.LayoutParams(-1, -1));
            listener.onSuccess(new KsAdWrapper(posId));
        });
    }

    /** The placeholder video plays for SHOW_MILLIS, then finishes. */
    public static void loadRewardVideo(Activity activity, DHCC_OnAdPlayListener listener) {
        String posId = DHCC_AdConstant.DHCC_KuaishouAd.videoAdId;
        MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError("no Kuaishou ad for the reward video");
                return;
            }
            listener.onShow();
            MAIN.postDelayed(listener::onFinish, SHOW_MILLIS);
        });
    }

    private static View placeholder(Context context, String posId) {
        TextView view = new TextView(context);
        view.setText("快手广告 " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFE0582A);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
