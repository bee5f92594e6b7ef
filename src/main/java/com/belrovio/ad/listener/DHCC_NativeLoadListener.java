/*
 * Neither callback carries data, so the caller must keep what it needs.
 */
package com.belrovio.ad.listener;

/**
 * A native ad loaded into its container, or failed.
 */
public interface DHCC_NativeLoadListener {
    void onLoadSuccess();

    void onLoadFailed();
}
