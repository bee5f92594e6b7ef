/*
 * Sets the player library's show type from a video's size through a static call, so it is a
 * process-wide setting rather than one player's.
 */
package com.belrovio.util;

import android.content.Context;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * Fits the players' picture to a video.
 */
public class DHCC_VideoPlayUtils {

    /**
     * A portrait video (taller than wide) fills the player, edges cropped; any other, or one of
     * unknown size, fits inside it.
     */
    public static void adaptVideoSize(Context context, int height, int width) {
        // width > 0 rules out an unknown size: height 1280 with width 720 is portrait, while 0 by
        // 0 is not.
        boolean portrait = width > 0 && height > width;
        GSYVideoType.setShowType(portrait ? GSYVideoType.SCREEN_TYPE_FULL : GSYVideoType.SCREEN_TYPE_DEFAULT);
    }
}
