package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * Stand-in for the GDT SDK's native ad (see GDTAdSdk): a placeholder picture ad (pattern 1,
 * 1280x720, no image address, so the app's placeholder image shows). Bound to a container, it
 * marks it with an "广告" label; destroyed, it takes the label off again.
 */
public class NativeUnifiedADData {

    private final String posId;
    private TextView mark;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /**
     * This stub returns a fixed null here, as it does for the image address, while the SDK gives
     * the ad's own addresses.
     */
    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public String getTitle() {
        return "占位广告";
    }

    public String getDesc() {
        return "广告位 " + posId;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        destroy();
        mark = new TextView(context);
        mark.setText("广告");
        container.addView(mark, params != null ? params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    /**
     * The body is empty in this stub, while the SDK plays the ad's video in the given view.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, Object mediaListener) {
    }

    public void resume() {
    }

    public void destroy() {
        if (mark != null && mark.getParent() != null) {
            ((ViewGroup) mark.getParent()).removeView(mark);
        }
        mark = null;
    }
}
