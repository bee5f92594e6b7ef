/*
 * Coupon-shaped background: a rounded rectangle filled with a left-to-right gradient, with white
 * circles painted over the centres of the left and/or right edges to look like notches. The
 * colours come from the app template or from setCfg and fall back to a fixed red; they are applied
 * only when updateBackground or reInit runs. The corner radius comes from the cgt_corner_radius
 * attribute, from setRadius, or from per-corner values. radiusState decides on each draw which
 * notches are painted.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.belrovio.R;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_ScreenUtils;

public class DHCC_DiscountCouponView extends LinearLayout {
    public static final String DEFAULT_COLOR_START = "#D0021B";
    public static final String DEFAULT_COLOR_END = "#D0021B";
    public static final String DEFAULT_COLOR = "#D0021B";
    public static final float DEFAULT_RADIUS = 2.5f;
    public float radius;
    public int radiusState;
    Context context;
    public float topLeftRadius, topRightRadius,bottomLeftRadius,bottomRightRadius;

    String template_color_start;
    String template_color_end;

    public DHCC_DiscountCouponView(Context context) {
        this(context, null);
    }

    public DHCC_DiscountCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_DiscountCouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The radius comes from the RoundGradientTextView styleable, defaulting to 2.5dp in
        // pixels. The TypedArray is recycled right after reading.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RoundGradientTextView, defStyle, 0);

        int defaultRadius = DHCC_ScreenUtils.dp2px(context, DEFAULT_RADIUS);
        radius = array.getDimension(R.styleable.RoundGradientTextView_cgt_corner_radius, defaultRadius);
        array.recycle();

        // The template is read once at construction. A null template leaves both colours null, and
        // updateBackground then replaces them with the defaults.
        DHCC_AppTemplateEntity.Template template = DHCC_AppConfigManager.getInstance().getAppTemplate()
                .getTemplate();
        if (template != null) {
            template_color_start = template.getColor_start();
            template_color_end = template.getColor_end();
        }
        updateBackground();
    }

    public final void updateBackground() {
        // If either colour is empty, both are reset, so one configured colour is never paired with
        // a default one.
        if (TextUtils.isEmpty(template_color_start)
                || TextUtils.isEmpty(template_color_end)) {
            template_color_start = DEFAULT_COLOR_START;
            template_color_end = DEFAULT_COLOR_END;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{DHCC_ColorUtils.parseColorOrRed(template_color_start),DHCC_ColorUtils.parseColorOrRed(template_color_end)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        // All four per-corner radii at zero means no per-corner values were set, so the single
        // radius is used. The array gives an x and y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left.
        if (topLeftRadius==0 && topRightRadius==0 && bottomRightRadius==0 && bottomLeftRadius==0) {
            drawable.setCornerRadius(radius);
        } else {
            drawable.setCornerRadii(new float[]{
                    topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius,
                    bottomRightRadius,bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius});
        }
        setBackground(drawable);
    }

    /**
     * dp转px
     */
    public int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 2.5dp at density 3 gives 8.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Rebuilds the background. setCfg and the four-value setRadius only store values, so this is
     * needed after them.
     */
    public void reInit(){
        updateBackground();
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        // Runs after the background and children are drawn, so the white circles are painted over
        // them, not cut out.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int height = getHeight();
        int width = getWidth();
        // The notch radius is a fifth of the height, or 2dp when that comes out as zero. Example:
        // a height of 50 px gives radius 10, centred at y 25 on the edge, so half of each circle
        // lies outside the view.
        int roundWidth = height/5;
        if(roundWidth == 0){
            roundWidth = DHCC_ScreenUtils.dp2px(context, 2);
        }
        // 0 draws both notches, 1 only the right one, and any other value only the left one.
        if(radiusState==0){
            canvas.drawCircle(0, height/2, roundWidth, paint);
            canvas.drawCircle(width, height/2, roundWidth, paint);
        }else if (radiusState == 1){
            canvas.drawCircle(width, height/2, roundWidth, paint);
        }else{
            canvas.drawCircle(0, height/2, roundWidth, paint);
        }

    }


    /**
     * A non-empty start replaces both colours, even when end is empty; an empty start reloads the
     * template instead. Neither path rebuilds the background, so call reInit afterwards.
     */
    public void setCfg(String start,String end){
        if(!TextUtils.isEmpty(start)){
            this.template_color_start = start;
            this.template_color_end = end;
            return;
        }
        DHCC_AppTemplateEntity.Template template = DHCC_AppConfigManager.getInstance().getAppTemplate()
                .getTemplate();
        if (template != null) {
            template_color_start = template.getColor_start();
            template_color_end = template.getColor_end();
        }
    }

    /**
     * Takes effect on the next draw; it does not invalidate the view.
     */
    public void setRadiuState(int stat){
        radiusState = stat;
    }

    /**
     * Takes dp values in the order top-left, bottom-left, top-right, bottom-right. They are stored
     * only and show after updateBackground runs.
     */
    public void setRadius(float topLeft, float bottomLeft, float topRight, float bottomRight){
        this.topLeftRadius = dp2px(topLeft);
        this.bottomLeftRadius = dp2px(bottomLeft);
        this.topRightRadius = dp2px(topRight);
        this.bottomRightRadius = dp2px(bottomRight);
    }

    /**
     * 设置圆角半径
     */
    public void setRadius(float radiusDP) {
        // Falls back to system resources when there is no context, then rebuilds the background
        // right away.
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        float radiusPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDP, r.getDisplayMetrics());
        radius = radiusPX;
        updateBackground();
    }
}
