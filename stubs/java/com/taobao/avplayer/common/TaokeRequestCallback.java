package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

/**
 * Stand-in for the video SDK's request callback.
 */
public interface TaokeRequestCallback {

    void onSuccess(DWResponse response);

    void onError(DWResponse response);
}
