package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's splash ad (see GDTAdSdk). Once fetched (loaded) and given its
 * container, the placeholder fills the container (presented, exposed), ticks each second and is
 * dismissed after {@link #SHOW_MILLIS}; a click on it is reported.
 */
public class SplashAD {

    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private ViewGroup container;

    /**
     * This stub ignores fetchDelay, while the SDK uses it as the fetch timeout.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.hasAd(posId)) {
                listener.onNoAD(new AdError(GDTAdSdk.NO_AD_CODE, GDTAdSdk.NO_AD_MSG));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            present();
        }, 0);
    }

    public void showAd(ViewGroup container) {
        this.container = container;
        present();
    }

    private void present() {
        if (!loaded || container == null || activity.isFinishing()) {
            return;
        }
        View ad = GDTAdSdk.placeholder(activity, posId);
        ad.setOnClickListener(v -> listener.onADClicked());
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            long tick = left;
            GDTAdSdk.post(() -> listener.onADTick(tick), SHOW_MILLIS - left);
        }
        GDTAdSdk.post(listener::onADDismissed, SHOW_MILLIS);
    }
}
