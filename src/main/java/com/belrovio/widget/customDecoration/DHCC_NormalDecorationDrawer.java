/*
 * Implements both drawing callbacks the same way, so a section title looks the same in the list
 * and when pinned at the top.
 */
package com.belrovio.widget.customDecoration;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The default title drawing: a band in the background colour with the title centred on it.
 */
public class DHCC_NormalDecorationDrawer implements DHCC_DecorationDrawer {

    @Override
    public void a(Canvas canvas, String title, int left, int top, int right, int bottom,
                  Paint backgroundPaint, Paint titlePaint, float baselineY, int headerHeight) {
        // The band is filled before the text is drawn, so the title stays on top of it.
        canvas.drawRect(left, top, right, bottom, backgroundPaint);
        // (left + right) / 2 is the band's middle; for example, 0 and 1080 give 540. The text is
        // centred there only when titlePaint uses Paint.Align.CENTER, since drawText reads x by
        // the paint's alignment.
        canvas.drawText(title, (left + right) / 2f, baselineY, titlePaint);
    }

    @Override
    public void b(Canvas canvas, String title, int left, int top, int right, int bottom,
                  Paint backgroundPaint, Paint titlePaint, float baselineY, int headerHeight) {
        // Same steps as a. While the next title pushes this one, bottom shrinks and the band
        // shrinks with it.
        canvas.drawRect(left, top, right, bottom, backgroundPaint);
        canvas.drawText(title, (left + right) / 2f, baselineY, titlePaint);
    }
}
