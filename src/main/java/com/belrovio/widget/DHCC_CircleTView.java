/*
 * Gives the view an oval background that follows its selected state: the app template's start
 * colour when selected and grey otherwise. The colour is read once, when the view is constructed,
 * so a template that changes later shows only after applyBackground runs again.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;

public class DHCC_CircleTView extends View {

    public static final String DEFAULT_COLOR_START = "#D0021B";
    public static final String DEFAULT_GREY_COLOR = "#BCBCBC";

    public DHCC_CircleTView(Context context) {
        this(context, null);
    }

    public DHCC_CircleTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_CircleTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    public final void applyBackground() {
        String startColor = DEFAULT_COLOR_START;
        // Falls back to DEFAULT_COLOR_START when the template is absent or its start colour is
        // null or empty.
        DHCC_AppTemplateEntity.Template template = DHCC_AppConfigManager.getInstance().getAppTemplate().getTemplate();
        if (template != null) {
            startColor = template.getColor_start();
        }
        if (TextUtils.isEmpty(startColor)) {
            startColor = DEFAULT_COLOR_START;
        }
        // Both gradient stops use the same colour, so the oval is a flat fill.
        int[] colors = {DHCC_ColorUtils.parseColorOrRed(startColor), DHCC_ColorUtils.parseColorOrRed(startColor)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gd.setShape(GradientDrawable.OVAL);

        int[] greyColors = {DHCC_ColorUtils.parseColorOrRed(DEFAULT_GREY_COLOR), DHCC_ColorUtils.parseColorOrRed(DEFAULT_GREY_COLOR)};
        GradientDrawable greyGd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, greyColors);
        greyGd.setShape(GradientDrawable.OVAL);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable picks the first entry that matches, so a selected view gets gd; the
        // negated state covers every unselected view.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, gd);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, greyGd);

        setBackground(stateListDrawable);
    }
}
