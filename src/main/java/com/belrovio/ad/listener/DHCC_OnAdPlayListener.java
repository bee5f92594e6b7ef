/*
 * Only onError carries data: a message describing the failure.
 */
package com.belrovio.ad.listener;

/**
 * An ad that plays: shown, finished, or failed with a message.
 */
public interface DHCC_OnAdPlayListener {
    void onShow();

    void onFinish();

    void onError(String msg);
}
