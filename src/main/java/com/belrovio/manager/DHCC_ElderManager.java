/*
 * Reads the elder-mode switch from the shared settings; a missing value, or any stored value other
 * than 1, counts as off.
 */
package com.belrovio.manager;

/**
 * Elder mode (长辈模式): plainer pages for older users, as chosen in the settings.
 */
public class DHCC_ElderManager {

    /** The setting: 1 when elder mode is on. */
    public static final String KEY_ELDER_MODE = "elder_mode";

    public static boolean isElderMode() {
        return DHCC_SPManager.getInstance().getInt(KEY_ELDER_MODE, 0) == 1;
    }
}
