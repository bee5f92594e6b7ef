/*
 * Draws a ring centred in the view with a progress arc over it. The constructor converts dp sizes
 * to pixels and sets colours, then builds the two paints from those values. onDraw rebuilds the
 * arc rectangle from the current size on every frame and sweeps the progress arc clockwise from
 * the top in proportion to progress out of maxProgress. setProgress stores the value and schedules
 * a redraw.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_CircleProgressBar extends View {
    public int progressColor;
    public int backgroundColor;
    public float radius;
    public float strokeWidth;
    public int viewWidth;
    public int viewHeight;
    public Paint backgroundPaint;
    public int maxProgress = 100;
    public int progress = 0;
    public RectF arcRect;
    public Paint progressPaint;
    public int offsetX;
    public int offsetY;
    public int alpha = 255;

    public DHCC_CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValues(context, attrs);
        // setShadowLayer on non-text drawing is only rendered by a software layer on many API
        // levels, so this keeps the background ring's shadow visible.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    /**
     * Runs before initPaints, which reads strokeWidth and both colours; the ring is 25dp in radius
     * with a 2dp stroke on any screen density.
     */
    public final void initValues(Context context, AttributeSet attrs) {
        radius = DHCC_CommonUtils.dip2px(context, 25f);
        strokeWidth = DHCC_CommonUtils.dip2px(context, 2f);
        progressColor = Color.parseColor("#FF4800");
        backgroundColor = Color.parseColor("#D0021B");
    }

    public final void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setDither(true);//设置防抖动
        progressPaint.setColor(progressColor);//设置画笔颜色
        progressPaint.setStyle(Paint.Style.STROKE);//设置非填充
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔笔触类型
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        // The float argb overload exists only from API 26; on those devices the background becomes
        // 7% opaque black, and older devices keep backgroundColor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            backgroundPaint.setColor(Color.argb(.07f, 0f, 0f, 0f));
        }
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // This width is 4 raw pixels, not scaled by density like the progress stroke.
        backgroundPaint.setStrokeWidth(4f);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            backgroundPaint.setShadowLayer(3f, 0f, 0f, Color.GRAY);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A negative progress hides the whole widget, background included.
        if (progress >= 0) {
            //绘制背景圆环
            arcRect = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius,
                    getWidth() / 2 + radius, getHeight() / 2 + radius);
            // Start angle -90 is 12 o'clock, and the full 360-degree background is drawn first so
            // the progress arc paints over it; with progress 25 and maxProgress 100 the next call
            // sweeps 25/100*360 = 90 degrees, ending at 3 o'clock.
            canvas.drawArc(arcRect, -90, 360, false, backgroundPaint);
            //绘制进度圆弧
            canvas.drawArc(arcRect, -90, progress / (float) maxProgress * 360, false, progressPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight report the size from the last layout, not the one just measured;
        // onDraw reads getWidth directly rather than these fields.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * postInvalidate lets callers off the UI thread update the value; onDraw picks it up on the
     * next frame.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
