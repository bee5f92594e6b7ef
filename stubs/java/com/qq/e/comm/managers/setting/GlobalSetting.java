package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT SDK's global settings (see GDTAdSdk): keeps what the app sets.
 */
public class GlobalSetting {

    private static final Map<String, Boolean> privacy = new HashMap<>();
    private static boolean collectInstallStatus = true;
    private static int channel;
    private static boolean mediationTool;

    /**
     * This stub only stores these settings, while the SDK acts on them.
     */
    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        privacy.putAll(info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        collectInstallStatus = enable;
    }

    public static void setChannel(int value) {
        channel = value;
    }

    public static void setEnableMediationTool(boolean enable) {
        mediationTool = enable;
    }
}
