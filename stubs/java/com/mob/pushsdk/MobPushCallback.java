package com.mob.pushsdk;

/**
 * Stand-in for MobPush's answer callback, not served here.
 */
public interface MobPushCallback<T> {
    void onCallback(T data);
}
