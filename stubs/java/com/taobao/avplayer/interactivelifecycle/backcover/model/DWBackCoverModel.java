package com.taobao.avplayer.interactivelifecycle.backcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.DWDataCallback;

import java.util.Map;

/**
 * Stand-in for the video SDK's back-cover data source.
 */
public interface DWBackCoverModel {

    void requestData(DWContext context, Map<String, String> filter, DWDataCallback callback);
}
