/*
 * Ticket-style background: a rounded rectangle filled with a left-to-right gradient, with white
 * notches painted over the centres of both side edges. The constructor builds it with the default
 * red. setCfg stores colours from its arguments or from the app template, and reInit or setRadius
 * then applies them.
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

public class DHCC_DiscountCouponView_shop extends LinearLayout {
    public static final String DEFAULT_COLOR_START = "#D0021B";
    public static final String DEFAULT_COLOR_END = "#D0021B";
    public static final float DEFAULT_RADIUS = 2.5f;
    public float radius;
    Context context;

    String template_color_start;
    String template_color_end;

    public DHCC_DiscountCouponView_shop(Context context) {
        this(context, null);
    }

    public DHCC_DiscountCouponView_shop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_DiscountCouponView_shop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.RoundGradientTextView, defStyle, 0);

        // When the attribute is missing, the default radius is 2.5dp converted to pixels.
        int defaultRadius = DHCC_ScreenUtils.dp2px(context, DEFAULT_RADIUS);
        radius = array.getDimension(R.styleable.RoundGradientTextView_cgt_corner_radius, defaultRadius);
        array.recycle();
        // The colours are still null at this point, so this first build uses the defaults.
        updateBackground();
    }

    public final void updateBackground() {
        // If either colour is empty, both reset to the default pair.
        if (TextUtils.isEmpty(template_color_start)
                || TextUtils.isEmpty(template_color_end)) {
            template_color_start = DEFAULT_COLOR_START;
            template_color_end = DEFAULT_COLOR_END;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{DHCC_ColorUtils.parseColorOrRed(template_color_start),DHCC_ColorUtils.parseColorOrRed(template_color_end)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }

    /**
     * 设置圆角半径
     */
    public void setRadius(float radiusDP) {
        // A null context falls back to the system display metrics, and the new radius is applied
        // at once.
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        // Example: 4dp at density 2.75 gives 11 px.
        float radiusPX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDP, r.getDisplayMetrics());
        radius = radiusPX;
        updateBackground();
    }

    /**
     * Needed after setCfg, which only stores the colours.
     */
    public void reInit(){
        updateBackground();
    }

    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        int height = getHeight();
        int width = getWidth();

        // The notch radius is height / 5 in integer division, or 2dp if that is zero. Example: a
        // height of 48 gives 9.
        int roundWidth = height/5;

        if(roundWidth == 0){
            roundWidth = DHCC_ScreenUtils.dp2px(context, 2);
        }

        canvas.drawCircle(0, height/2, roundWidth, paint);
        canvas.drawCircle(width, height/2, roundWidth, paint);
    }


    /**
     * A non-empty start wins and is stored together with end as given. Otherwise both colours come
     * from the app template, and stay unchanged if the template is null.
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
}
