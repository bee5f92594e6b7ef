package com.mob.pushsdk;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for MobPush's helpers, not served here. A vendor channel opens the app with the push's
 * extras as the query of the intent's link; they come back as one object in an array, or null
 * when the intent has no such link.
 */
public class MobPushUtils {

    public static JSONArray parseMainPluginPushIntent(Intent intent) throws JSONException {
        Uri data = intent.getData();
        if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
            return null;
        }
        JSONObject extras = new JSONObject();
        for (String name : data.getQueryParameterNames()) {
            extras.put(name, data.getQueryParameter(name));
        }
        return new JSONArray().put(extras);
    }
}
