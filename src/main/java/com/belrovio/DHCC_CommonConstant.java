/*
 * Mutable static fields with no synchronisation: they start false or empty, hold only what this
 * process sets, and are lost when it ends.
 */
package com.belrovio;

/**
 * Process-wide values set at run time.
 */
public class DHCC_CommonConstant {
    /**
     * Set once the user has agreed to the privacy policy; SDKs that collect data wait for it.
     */
    public static boolean privacyAgreed = false;
    /**
     * The user id that the push alias was last bound to.
     */
    public static String pushAliasUserId = "";
    public static String originalDeviceId = "";
    public static String cachedDeviceId = "";
    public static String fallbackDeviceId = "";
}
