/*
 * Draws two filled triangles, one pointing up above the vertical centre and one pointing down
 * below it, with a small gap between them, as a three-state sort indicator. setNormal, setUp and
 * setDown go through setType, which decides which triangle gets the template colour and which
 * keeps the grey normal colour, and then asks for a redraw. The triangle paths are built in onDraw
 * from the view's current size, and are rebuilt on later draws only while the stored width is
 * still zero.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_CustomDropDownView extends View {

    public float viewWidth;

    public float viewHeight;

    public int normalColor;

    public int topColor;

    public int bottomColor;

    public int templateColor;

    public Paint paint;

    public Path upArrowPath;

    public Path downArrowPath;

    public float gap;


    /**
     * Reads the start colour of the app template. Any exception along the lookup chain is caught
     * and logged, and an empty or failed lookup falls back to black.
     */
    private String getTempStart(){

        try {
            String strStart = DHCC_AppConfigManager.getInstance().getAppTemplate().getTemplate().getColor_start();
            if(!TextUtils.isEmpty(strStart)){
                return strStart;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return "#000000";
    }


    public DHCC_CustomDropDownView(Context context) {
        super(context);
        init(context);
    }

    public DHCC_CustomDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DHCC_CustomDropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context c) {
        // gap is the vertical space in pixels between the two triangles: 2dp converted for the
        // screen density.
        gap = DHCC_CommonUtils.dip2px(c, 2);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        normalColor = Color.parseColor("#BCBCBC");

        // The template colour is read once here; setTemColor can replace it later.
        templateColor = DHCC_ColorUtils.parseColorOrRed(getTempStart());


        // Starts in the neutral state, with both triangles grey.
        setNormal();
    }


    /**
     * Each triangle has a base as wide as the view and a height of half the width. Example: a
     * 20×40 px view with a gap of 4 puts the up triangle's apex at (10, 8) and its base at y 18,
     * and the down triangle's base at y 22 and its apex at (10, 32).
     */
    public final void buildPaths() {
        upArrowPath = new Path();
        upArrowPath.moveTo(viewWidth / 2, viewHeight / 2 - gap/2 - viewWidth/2);
        upArrowPath.lineTo(0, viewHeight / 2 - gap /2);
        upArrowPath.lineTo(viewWidth, viewHeight / 2 - gap / 2);
        upArrowPath.close();

        downArrowPath = new Path();
        downArrowPath.moveTo(0, viewHeight / 2 + gap /2);
        downArrowPath.lineTo(viewWidth / 2, viewHeight / 2 + gap / 2 + viewWidth / 2);
        downArrowPath.lineTo(viewWidth, viewHeight / 2 + gap / 2);
        downArrowPath.close();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 在这里重新设置画布范围，以免外部设置此view的具体高度宽度后初始化的值不准确
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            buildPaths();
        }

        // 绘制顶部箭头
        paint.setColor(topColor);
        canvas.drawPath(upArrowPath, paint);

        // 绘制底部箭头
        paint.setColor(bottomColor);
        canvas.drawPath(downArrowPath, paint);
    }

    public void setDown() {
        setType(1);
    }

    public void setNormal() {
        setType(0);
    }

    /**
     * Only stores the colour and redraws. topColor and bottomColor keep the old template colour
     * until setUp or setDown is called again.
     */
    public void setTemColor(int mcolor){
        templateColor = mcolor;
        invalidate();
    }

    public void setUp() {
        setType(2);
    }

    /**
     * 0 is neutral, 1 highlights the lower triangle and 2 the upper one; any other value acts like
     * 0. invalidate schedules the redraw that applies the new colours.
     */
    private void setType(int type) {
        switch (type) {
            case 0:
                topColor = normalColor;
                bottomColor = normalColor;
                break;
            case 1:
                topColor = normalColor;
                bottomColor = templateColor;
                break;
            case 2:
                topColor = templateColor;
                bottomColor = normalColor;
                break;
            default:
                topColor = normalColor;
                bottomColor = normalColor;
                break;
        }
        invalidate();
    }

}
