package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

/**
 * Stand-in for Tencent's GDT ad SDK (not served here): keeps the app id it is started with.
 * Every ad of this stand-in is a plain placeholder, delivered on the main thread through the
 * listeners in their order; a slot without an id, or every slot after {@link #setNoAd}(true),
 * has no ad (error 5004).
 */
public class GDTAdSdk {

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /** The SDK's manager: this device holds no downloaded app to install or open. */
    public static class AdManager {
        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    public static final int NO_AD_CODE = 5004;
    public static final String NO_AD_MSG = "没有广告";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AdManager MANAGER = new AdManager();
    private static String appId;
    private static boolean noAd;

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        String id = appId;
        MAIN.post(() -> {
            if (TextUtils.isEmpty(id)) {
                listener.onStartFailed(new IllegalStateException("no app id"));
            } else {
                listener.onStartSuccess();
            }
        });
    }

    public static AdManager getGDTAdManger() {
        return MANAGER;
    }

    /**
     * A test's own switch: with true, no slot has an ad.
     */
    public static void setNoAd(boolean none) {
        noAd = none;
    }

    /** Whether the slot has an ad to give. */
    public static boolean hasAd(String posId) {
        // Here whether a slot has an ad depends only on the switch and a non-empty id, while the
        // SDK asks its server.
        return !noAd && !TextUtils.isEmpty(posId);
    }

    /** Runs the step on the main thread after the delay. */
    public static void post(Runnable step, long delayMillis) {
        MAIN.postDelayed(step, delayMillis);
    }

    /** The placeholder that an ad shows: its slot id on a plain panel. */
    public static View placeholder(Context context, String posId) {
        TextView view = new TextView(context);
        view.setText("广告 " + posId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3A6EA5);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
