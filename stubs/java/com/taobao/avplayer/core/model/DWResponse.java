package com.taobao.avplayer.core.model;

import org.json.JSONObject;

/**
 * Stand-in for the video SDK's server answer: the envelope's code (-1 when no answer came), its
 * message and its data.
 */
public class DWResponse {

    public final int errorCode;
    public final String errorMsg;
    public final JSONObject data;

    public DWResponse(int errorCode, String errorMsg, JSONObject data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }
}
