/*
 * Adds nothing to the standard GSY player: the two constructors let it be built from code or
 * inflated from a layout with attributes.
 */
package com.belrovio.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video details' player: the standard player with the cover that the page sets.
 */
public class DHCC_SampleCoverVideo2 extends StandardGSYVideoPlayer {

    public DHCC_SampleCoverVideo2(Context context) {
        super(context);
    }

    public DHCC_SampleCoverVideo2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
