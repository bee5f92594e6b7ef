package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for MobPush's notification, not served here: its extras and the channel it came by
 * (it travels in an intent's extras, so it is Serializable).
 */
public class MobPushNotifyMessage implements Serializable {
    private final HashMap<String, String> extrasMap;
    private final int channel;

    public MobPushNotifyMessage(HashMap<String, String> extrasMap, int channel) {
        this.extrasMap = extrasMap;
        this.channel = channel;
    }

    public HashMap<String, String> getExtrasMap() {
        return extrasMap;
    }

    public int getChannel() {
        return channel;
    }
}
