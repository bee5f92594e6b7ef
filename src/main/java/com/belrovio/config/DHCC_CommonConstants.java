package com.belrovio.config;

import android.os.Build;

/**
 * Shared flags and values of the base library.
 */
public class DHCC_CommonConstants {

    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") drasavio";
    }

    /**
     * Set once the Taobao filing (备案) check has passed in this run.
     */
    public static boolean alibcBeianChecked = false;
}
