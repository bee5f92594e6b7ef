package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer (not served here): how every player scales its picture, fitted
 * inside the view by default or filling it (edges cropped).
 */
public class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_FULL = 4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
