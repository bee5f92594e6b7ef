/*
 * Passed to DHCC_AppAdSplashListener.onAdLoaded to name the provider.
 */
package com.belrovio.ad;

/**
 * The ad providers a slot can be served by; NONE when the slot shows no ad.
 */
public enum DHCC_AD_TYPE {
    TENCENT,
    KUAISHOU,
    NONE
}
