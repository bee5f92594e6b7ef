package com.galderel.moduleksad;

/**
 * Part of the Kuaishou ad stand-in (see DHCC_KuaishouAdManager): a native ad shown, or failed.
 */
public interface DHCC_KuaishouNativeLoadListener {
    void onSuccess(KsAdWrapper wrapper);

    void onFail();
}
