package com.qq.e.ads.nativ;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT SDK's native ad loader (see GDTAdSdk): loads the count of placeholder
 * ads asked for.
 */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(android.content.Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        GDTAdSdk.post(() -> {
            if (!GDTAdSdk.hasAd(posId)) {
                listener.onNoAD(new AdError(GDTAdSdk.NO_AD_CODE, GDTAdSdk.NO_AD_MSG));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            // Unlike the real SDK, which fills a load from its server and may return fewer ads
            // than asked, this stub always builds exactly count ads from posId alone.
            for (int i = 0; i < count; i++) {
                list.add(new NativeUnifiedADData(posId));
            }
            listener.onADLoaded(list);
        }, 0);
    }
}
