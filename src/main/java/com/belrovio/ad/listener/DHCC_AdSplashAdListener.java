/*
 * The callbacks carry no data, only the stage the provider's splash reached.
 */
package com.belrovio.ad.listener;

/**
 * A provider's splash ad: loaded, then over (shown and dismissed) or failed.
 */
public interface DHCC_AdSplashAdListener {
    void onADLoaded();

    void onSuccess();

    void onError();
}
