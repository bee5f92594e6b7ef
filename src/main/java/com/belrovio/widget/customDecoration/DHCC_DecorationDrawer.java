package com.belrovio.widget.customDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the section titles of DHCC_PinHeadItemDecoration; baselineY is the text baseline that
 * centres the title in its band.
 */
public interface DHCC_DecorationDrawer {

    /**
     * The band above the first item of a section, in the list.
     */
    void a(Canvas canvas, String title, int left, int top, int right, int bottom,
           Paint backgroundPaint, Paint titlePaint, float baselineY, int headerHeight);

    /**
     * The sticky title at the top of the list; bottom moves up while the next title pushes it.
     */
    void b(Canvas canvas, String title, int left, int top, int right, int bottom,
           Paint backgroundPaint, Paint titlePaint, float baselineY, int headerHeight);
}
