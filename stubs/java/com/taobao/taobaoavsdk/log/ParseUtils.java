package com.taobao.taobaoavsdk.log;

/**
 * Stand-in for the video SDK's parse helper: a decimal number from a config value.
 */
public class ParseUtils {

    /**
     * Throws on null or on text that is not a whole number.
     */
    public static int parseInt(String value) {
        return Integer.parseInt(value.trim());
    }
}
