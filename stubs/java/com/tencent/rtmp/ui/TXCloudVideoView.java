package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Tencent LiteAV's video view (not served here): a plain view that names what it
 * renders (the camera that previews, the stream that plays), or nothing.
 */
public class TXCloudVideoView extends FrameLayout {

    private final TextView picture;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        picture = new TextView(context);
        picture.setTextColor(Color.WHITE);
        addView(picture, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** What the pusher or player draws here; null clears the picture. */
    public void render(String source) {
        // Text naming the source is shown in place of video frames.
        picture.setText(source);
    }

    public void onDestroy() {
        render(null);
    }
}
