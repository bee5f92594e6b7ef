package com.kepler.jd.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for JD's Kepler SDK, not served here: the values that go with a page opened in the
 * JD app (the calling app's name, schema and id).
 */
public class KeplerAttachParameter {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void putKeplerAttachParameter(String key, String value) {
        values.put(key, value);
    }
}
