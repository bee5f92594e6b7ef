package com.taobao.avplayer;

/**
 * Stand-in for the video SDK's lifecycle stages: before, during and after playback.
 */
public enum DWLifecycleType {
    BEFORE, MID, AFTER
}
