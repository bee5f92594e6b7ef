/*
 * Parses JSON into a given class through one shared Gson, and turns any parse failure into null
 * instead of an exception.
 */
package com.belrovio.util;

import com.google.gson.Gson;

/**
 * JSON to objects.
 */
public class DHCC_JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The parsed object, or null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
