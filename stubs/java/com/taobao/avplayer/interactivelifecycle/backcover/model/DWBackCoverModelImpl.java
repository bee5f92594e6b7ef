package com.taobao.avplayer.interactivelifecycle.backcover.model;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.common.DWDataCallback;
import com.taobao.avplayer.common.TaokeRequestCallback;
import com.taobao.avplayer.core.model.DWResponse;

import java.util.Map;

/**
 * Stand-in for the video SDK's back-cover data source: asks the server (api/video/backCover) with
 * the filter and hands on its data as a {@link DWBackCoverBean}.
 */
public class DWBackCoverModelImpl implements DWBackCoverModel {

    @Override
    public void requestData(DWContext context, Map<String, String> filter, final DWDataCallback callback) {
        context.sendRequest("backCover", filter, new TaokeRequestCallback() {
            @Override
            public void onSuccess(DWResponse response) {
                callback.onDataLoaded(new DWBackCoverBean(response.data));
            }

            @Override
            public void onError(DWResponse response) {
                callback.onRequestError(response.errorCode, response);
            }
        });
    }
}
