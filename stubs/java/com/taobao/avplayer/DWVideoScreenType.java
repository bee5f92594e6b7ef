package com.taobao.avplayer;

/**
 * Stand-in for the video SDK's screen modes.
 */
public enum DWVideoScreenType {
    NORMAL, PORTRAIT_FULL_SCREEN, LANDSCAPE_FULL_SCREEN
}
