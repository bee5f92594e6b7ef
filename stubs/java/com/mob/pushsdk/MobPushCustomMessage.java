package com.mob.pushsdk;

import java.util.HashMap;

/**
 * Stand-in for MobPush's in-app (custom) message, not served here: its extras.
 */
public class MobPushCustomMessage {
    private final HashMap<String, String> extrasMap;

    public MobPushCustomMessage(HashMap<String, String> extrasMap) {
        this.extrasMap = extrasMap;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }
}
