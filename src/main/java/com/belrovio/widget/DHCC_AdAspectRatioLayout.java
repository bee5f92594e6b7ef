/*
 * Keeps the content area at a fixed width-to-height ratio by deriving this layout's height from
 * its width. onMeasure reads aspectRatio to size the view, and setAspectRatio updates that ratio
 * and asks for a new layout pass when it changes.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DHCC_AdAspectRatioLayout extends FrameLayout {
    /**
     * Applies to the area inside the padding. Writing this field directly does not request a
     * layout; setAspectRatio does.
     */
    public float aspectRatio = 1.0f; // aspectRatio=宽/高

    public DHCC_AdAspectRatioLayout(Context context) {
        super(context);
    }

    public DHCC_AdAspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_AdAspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按比例缩放
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unconstrained width, a normal measure pass runs first so the children decide the
        // width used below.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            finalWidth = getMeasuredWidth();
        }
        // Padding is removed before dividing by the ratio and added back afterwards, and Math.max
        // keeps the content width from going negative. Example: a width of 1080 with 20 padding on
        // the left and right and a ratio of 16/9 gives 1040 / 1.778 = 585, plus the top and bottom
        // padding.
        int expectHeight = Math.round(Math.max(0, finalWidth - getPaddingLeft() - getPaddingRight()) / aspectRatio) + getPaddingTop() + getPaddingBottom();
        // Both sizes are passed as EXACTLY, so the parent's height spec is ignored and the
        // children are measured against the final box.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(expectHeight, MeasureSpec.EXACTLY));
    }

    /**
     * A side of zero or less falls back to a square ratio of 1. For example, (4, 3) gives 1.333. A
     * layout pass is requested only when the value actually differs.
     */
    public void setAspectRatio(int widthW, int heightH) {
        float newAspectRatio;
        if (widthW > 0 && heightH > 0) {
            newAspectRatio = (float) widthW / (float) heightH;
        } else {
            newAspectRatio = 1;
        }
        if (aspectRatio != newAspectRatio) {
            aspectRatio = newAspectRatio;
            requestLayout();
        }
    }
}
