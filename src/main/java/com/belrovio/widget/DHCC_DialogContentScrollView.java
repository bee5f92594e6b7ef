/*
 * A scroll container for dialog content that never grows taller than the visible window height
 * minus 100dp. Longer content scrolls inside it instead.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class DHCC_DialogContentScrollView extends NestedScrollView {
    public final Rect windowFrame = new Rect();

    public DHCC_DialogContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getWindowVisibleDisplayFrame(windowFrame);
        // Falls back to the display height when the visible frame is empty.
        int screenHeight = windowFrame.height() > 0
                ? windowFrame.height() : getResources().getDisplayMetrics().heightPixels;
        int maximumHeight = screenHeight - Math.round(100f * getResources()
                .getDisplayMetrics().density);

        // The height is at least 1 px. A smaller limit from the parent still wins, and the mode is
        // forced to AT_MOST so short content keeps its own height.
        int heightSize = Math.max(1, maximumHeight);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? Math.min(heightSize, MeasureSpec.getSize(heightMeasureSpec)) : heightSize, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
