package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the GDT SDK's interstitial ad (see GDTAdSdk). Loaded, it is received and rendered;
 * shown, the placeholder opens in a dialog (opened, exposed); a click on it is reported and closes
 * it, as does back or destroy (closed).
 */
public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The body is empty in this stub, while the SDK applies the option to the ad's video.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.hasAd(posId)) {
                listener.onNoAD(new AdError(GDTAdSdk.NO_AD_CODE, GDTAdSdk.NO_AD_MSG));
                return;
            }
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        }, 0);
    }

    /** Loaded and neither shown nor destroyed yet. */
    public boolean isValid() {
        return valid;
    }

    public void show() {
        if (!valid || activity.isFinishing()) {
            return;
        }
        valid = false;
        dialog = new Dialog(activity);
        View ad = GDTAdSdk.placeholder(activity, posId);
        ad.setOnClickListener(v -> {
            listener.onADClicked();
            dialog.dismiss();
        });
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        valid = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
