/*
 * Wraps one NativeUnifiedADData so the ad can be stored and passed on; the field stays null until
 * setAdData runs.
 */
package com.galderel.moduletencentad;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Holds one Tencent native ad.
 */
public class DHCC_UniAdWraper {

    private NativeUnifiedADData adData;

    public NativeUnifiedADData getAdData() {
        return adData;
    }

    public void setAdData(NativeUnifiedADData adData) {
        this.adData = adData;
    }
}
