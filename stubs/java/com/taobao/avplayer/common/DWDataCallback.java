package com.taobao.avplayer.common;

import com.taobao.avplayer.core.model.DWResponse;

/**
 * Stand-in for the video SDK's data request callback.
 */
public interface DWDataCallback {

    void onDataLoaded(Object data);

    void onRequestError(int errorCode, DWResponse response);
}
