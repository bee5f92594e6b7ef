/*
 * Unlike the provider-level listener, onAdLoaded names the provider, and onFinish is the single
 * end for every outcome.
 */
package com.belrovio.ad.listener;

import com.belrovio.ad.DHCC_AD_TYPE;

/**
 * The app's splash: the ad of the given provider loaded, then the splash is over (shown, failed
 * or no ad).
 */
public interface DHCC_AppAdSplashListener {
    void onAdLoaded(DHCC_AD_TYPE type);

    void onFinish();
}
