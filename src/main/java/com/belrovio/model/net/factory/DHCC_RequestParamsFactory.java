/*
 * Turns a base URL and a parameter map into a GET URL.
 */
package com.belrovio.model.net.factory;

import android.net.Uri;

import java.util.Map;

/**
 * Builds request URLs.
 */
public class DHCC_RequestParamsFactory {

    /**
     * The URL with the params appended as an encoded query.
     */
    public static String buildGetUrl(String url, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build().toString();
    }
}
