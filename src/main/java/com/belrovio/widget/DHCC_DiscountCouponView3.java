/*
 * Coupon background with a flat red fill, since both gradient stops are DEFAULT_COLOR, and one
 * white notch painted over the centre of the right edge. The background is built once, in the
 * constructor.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belrovio.R;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_ScreenUtils;

public class DHCC_DiscountCouponView3 extends LinearLayout {
    public static final String DEFAULT_COLOR = "#ea2f1c";
    public static final float DEFAULT_RADIUS = 0.0f;
    public float radius;
    Context context;

    String template_color_start;
    String template_color_end;

    public DHCC_DiscountCouponView3(Context context) {
        this(context, null);
    }

    public DHCC_DiscountCouponView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_DiscountCouponView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RoundGradientTextView, defStyle, 0);

        int defaultRadius = DHCC_ScreenUtils.dp2px(context, DEFAULT_RADIUS);
        radius = array.getDimension(R.styleable.RoundGradientTextView_cgt_corner_radius, defaultRadius);
        array.recycle();

        template_color_start = DEFAULT_COLOR;
        template_color_end = DEFAULT_COLOR;
        updateBackground();
    }

    public final void updateBackground() {
        // Every background build fixes the corner radius at 2dp.
        radius = DHCC_CommonUtils.dip2px(getContext(),2);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{DHCC_ColorUtils.parseColorOrRed(template_color_start),DHCC_ColorUtils.parseColorOrRed(template_color_end)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int height = getHeight();
        int width = getWidth();

        // The notch radius is a fifth of the height, or 2dp when that is zero. Example: a height
        // of 30 gives radius 6, centred on the right edge at y 15.
        int roundWidth = height/5;

        if(roundWidth == 0){
            roundWidth = DHCC_ScreenUtils.dp2px(context, 2);
        }

        canvas.drawCircle(width, height/2, roundWidth, paint);
    }
}
