/*
 * Adds a text button to the standard GSY player that stays hidden until a click handler is given,
 * so pages that give none see the plain player.
 */
package com.belrovio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The goods video player: the standard player with a download button in its top right corner.
 */
public class DHCC_MStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    /**
     * Final, so every constructor path must create it; the one-argument constructor chains to the
     * two-argument one for that reason.
     */
    public final TextView downButton;

    public DHCC_MStandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public DHCC_MStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        downButton = new TextView(context);
        downButton.setText("下载");
        downButton.setVisibility(GONE);
        // Added after the super constructor has built the player's own views, so it sits on top of
        // them, pinned to the top end corner.
        addView(downButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * Shows the download button; a tap on it goes to the listener.
     */
    public void setVideoDown(View.OnClickListener listener) {
        // Calling again swaps the listener; nothing here hides the button again.
        downButton.setOnClickListener(listener);
        downButton.setVisibility(VISIBLE);
    }
}
