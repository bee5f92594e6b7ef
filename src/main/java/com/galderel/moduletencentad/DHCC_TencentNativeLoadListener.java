/*
 * Callback for a Tencent native ad load: it gets the wrapped ad on success and nothing on failure.
 */
package com.galderel.moduletencentad;

/**
 * A Tencent native ad loaded (in its wrapper) and shown, or failed.
 */
public interface DHCC_TencentNativeLoadListener {
    void onLoadSuccess(DHCC_UniAdWraper uniAdWraper);

    void onLoadFailed();
}
