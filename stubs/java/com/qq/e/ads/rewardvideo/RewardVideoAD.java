package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT SDK's reward video (see GDTAdSdk). Loaded (and cached), then shown, the
 * placeholder video plays for {@link #VIDEO_MILLIS} (shown, exposed), then rewards, completes and
 * closes.
 */
public class RewardVideoAD {

    public static final long VIDEO_MILLIS = 5000;

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.hasAd(posId)) {
                listener.onError(new AdError(GDTAdSdk.NO_AD_CODE, GDTAdSdk.NO_AD_MSG));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        }, 0);
    }

    public void showAD() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onADShow();
        listener.onADExpose();
        // Here the reward, completion and close follow a fixed wait with no video played, while
        // the SDK reports them as the real video plays.
        GDTAdSdk.post(() -> {
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + System.currentTimeMillis());
            listener.onReward(reward);
            listener.onVideoComplete();
            listener.onADClose();
        }, VIDEO_MILLIS);
    }
}
