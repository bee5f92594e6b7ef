/*
 * Fills the view with a color bounded above by a curve: a quadratic Bézier runs from the top-left
 * to the top-right corner, with its control point at twice the height below the horizontal centre.
 * onMeasure records the width and height only when they arrive as exact specs, and onDraw rebuilds
 * the path from those stored sizes.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrovio.R;

public class DHCC_ArcView extends View {
    public int viewWidth;
    public int viewHeight;
    public Paint arcPaint;
    public Path arcPath;
    public int arcHeight;
    public int bgColor;
    public Context viewContext;

    public DHCC_ArcView(Context context) {
        this(context,null);
    }

    public DHCC_ArcView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DHCC_ArcView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ArcView);
        arcHeight = ta.getDimensionPixelSize(R.styleable.ArcView_arcHeight, 0);
        // The background color defaults to white when the attribute is absent.
        bgColor = ta.getColor(R.styleable.ArcView_bgColor, Color.parseColor("#ffffff"));
        arcPath = new Path();
        this.viewContext = context;
        arcPaint = new Paint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        arcPaint.setStyle(Paint.Style.FILL);
        // 画笔颜色
        arcPaint.setColor(bgColor);
        // Cleared on every draw so segments don't pile up across frames.
        arcPath.reset();
        arcPath.moveTo(0,0);
        // 二阶贝塞尔
        arcPath.quadTo(viewWidth/2f, viewHeight*2/1f,viewWidth,0);
        arcPath.lineTo(viewWidth,viewHeight);
        arcPath.lineTo(0,viewHeight);
        arcPath.close();
        canvas.drawPath(arcPath,arcPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Non-exact specs keep the previous stored size, which starts at 0, so wrap_content
        // measures as 0 until an exact pass has occurred.
        if (widthMode == MeasureSpec.EXACTLY){
            viewWidth = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY){
            viewHeight = heightSize;
        }
        // Overrides the size just chosen by super.onMeasure with the stored values.
        setMeasuredDimension(viewWidth,viewHeight);
    }
}
