/*
 * A LinearLayout whose background is built in code: a left-to-right two-colour gradient while
 * enabled and a flat DEFAULT_BG_COLOR fill while disabled. Both share the corner radius from the
 * cgt_corner_radius attribute, which defaults to 0, giving square corners. The gradient colours
 * come from the app template held by DHCC_AppConfigManager; when the template has no start or end
 * colour, the class defaults are used. updateBackground runs once in the constructor, and only a
 * later call to it picks up a changed template.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belrovio.R;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;

public class DHCC_RoundGradientLinearLayout extends LinearLayout {

    public static final String DEFAULT_COLOR_START = "#D0021B";

    public static final String DEFAULT_COLOR_END   = "#D0021B";

    public static final String DEFAULT_BG_COLOR   = "#F7F7F7";

    public static final float DEFAULT_RADIUS       = 0;

    public float cornerRadius;

    public DHCC_RoundGradientLinearLayout(Context context) {
        this(context, null);
    }

    public DHCC_RoundGradientLinearLayout(Context context, AttributeSet attrs) {
        // Passes 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public DHCC_RoundGradientLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGradientLinearLayout, defStyleAttr, 0);

        cornerRadius = typedArray.getDimension(R.styleable.RoundGradientLinearLayout_cgt_corner_radius, DEFAULT_RADIUS);

        typedArray.recycle();

        // The radius must be read before this call, since both drawables use it.
        updateBackground();
    }

    public final void updateBackground() {
        String startColor = null, endColor = null;
        DHCC_AppTemplateEntity.Template t = DHCC_AppConfigManager.getInstance().getAppTemplate().getTemplate();
        if (null != t) {
            startColor = t.getColor_start();
            endColor = t.getColor_end();
        }

        int[] colors = new int[2];
        // The template colours are used only as a pair; if either is empty, both gradient ends
        // come from the defaults.
        if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
            colors[0] = DHCC_ColorUtils.parseColorOr(startColor, 0xD0021B);
            colors[1] = DHCC_ColorUtils.parseColorOr(endColor, 0xD0021B);
        } else {
            colors[0] = DHCC_ColorUtils.parseColorOr(DEFAULT_COLOR_START, 0xD0021B);
            colors[1] = DHCC_ColorUtils.parseColorOr(DEFAULT_COLOR_END, 0xD0021B);
        }

        // LEFT_RIGHT puts colors[0] at the left edge and colors[1] at the right.
        GradientDrawable enabledDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        enabledDrawable.setShape(GradientDrawable.RECTANGLE);
        enabledDrawable.setCornerRadius(cornerRadius);

        GradientDrawable disabledDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{DHCC_ColorUtils.parseColorOr(DEFAULT_BG_COLOR, 0xD0021B),
                        DHCC_ColorUtils.parseColorOr(DEFAULT_BG_COLOR, 0xD0021B)});
        disabledDrawable.setShape(GradientDrawable.RECTANGLE);
        disabledDrawable.setCornerRadius(cornerRadius);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // The StateListDrawable switches between the two drawables on the enabled state, so
        // setEnabled changes the background without rebuilding it.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);

        setBackground(stateListDrawable);
    }
}
