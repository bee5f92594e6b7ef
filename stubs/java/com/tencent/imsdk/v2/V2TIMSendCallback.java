package com.tencent.imsdk.v2;

/**
 * Stand-in for Tencent IM (not served here): the result of a message send, with its progress.
 */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
