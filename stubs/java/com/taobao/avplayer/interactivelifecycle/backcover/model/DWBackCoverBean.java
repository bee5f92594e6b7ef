package com.taobao.avplayer.interactivelifecycle.backcover.model;

import org.json.JSONObject;

/**
 * Stand-in for the video SDK's back-cover data: the server's answer, with its lists
 * "recommendVideos" and "favorItems" of items that have a "title".
 */
public class DWBackCoverBean {

    private JSONObject data;

    public DWBackCoverBean(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Complete once the recommended videos have arrived.
     */
    public boolean isDataComplete() {
        return data != null && data.optJSONArray("recommendVideos") != null;
    }
}
