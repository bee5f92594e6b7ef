/*
 * A TextView that draws text with the paint's synthetic bold flag, set in each constructor so
 * every inflation path gets it.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DHCC_FakeBoldTextView extends AppCompatTextView {

    public DHCC_FakeBoldTextView(Context context) {
        super(context);
        applyFakeBold();
    }

    public DHCC_FakeBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFakeBold();
    }

    public DHCC_FakeBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFakeBold();
    }

    /**
     * Sets the flag on this view's own paint, where it stays until something clears it.
     */
    private void applyFakeBold() {
        getPaint().setFakeBoldText(true);
    }
}
