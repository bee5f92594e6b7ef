/*
 * Static values shared by the base library: a user-agent builder and run-time flags that hold only
 * for the life of the process.
 */
package com.belrovio.config;

import android.os.Build;

/**
 * Shared flags and values of the base library.
 */
public class DHCC_CommonConstants {

    public static String getUserAgent() {
        // Built anew on each call from the device's OS release and model, e.g. "Mozilla/5.0
        // (Linux; Android 13; ModelA) drasavio".
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") drasavio";
    }

    /**
     * Set once the Taobao filing (备案) check has passed in this run.
     */
    public static boolean alibcBeianChecked = false;

    /**
     * The user's position for the Ele.me (and Meituan) pages, kept for this run: a latitude or
     * longitude of 0 means none yet.
     */
    public static class DHCC_MeituanLocation {
        /**
         * The strings are null until set.
         */
        public static String province;
        public static String city;
        public static String cityId;
        public static String district;
        public static double latitude;
        public static double longitude;
    }
}
