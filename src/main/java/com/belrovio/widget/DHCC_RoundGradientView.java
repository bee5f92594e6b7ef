/*
 * Fills a plain view with a left-to-right rectangular gradient, with no corner rounding, taken by
 * default from the app template's start and end colors. updateBackground reads the template
 * through DHCC_AppConfigManager and falls back to this class's defaults; init runs it once at
 * construction. The setMainBackGroundColor overloads set an explicit gradient that a later
 * updateBackground call replaces.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrovio.R;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;

public class DHCC_RoundGradientView extends View {

    public static final String defaultStartColor = "#FFF3D6";
    public static final String defaultEndColor =  "#E8C48A";
    public static final String disabledColor =  "#F7F7F7";

    public final void updateBackground() {
        DHCC_AppTemplateEntity.Template template =  DHCC_AppConfigManager.getInstance().getAppTemplate().getTemplate();
        String colorStart=null,colorEnd=null;
        if (template!=null) {
            colorStart = template.getColor_start();
            colorEnd = template.getColor_end();
        }
        // If either color is missing, both switch to the defaults together.
        if (TextUtils.isEmpty(colorStart)||TextUtils.isEmpty(colorEnd)) {
            colorStart = defaultStartColor;
            colorEnd=defaultEndColor;
        }
        // 定义渐变色的开始和结束颜色
        int[] colors = new int[]{DHCC_ColorUtils.parseColorOrRed(colorStart), DHCC_ColorUtils.parseColorOrRed(colorEnd)};


        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形


        setBackground(gradientDrawable);

    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGradientTextView, defStyleAttr, 0);
        typedArray.recycle();
        updateBackground();
    }

    /**
     * Each string is parsed with 0xFFD0021B passed as its fallback; the colors are not stored, so
     * a later updateBackground restores the template colors.
     */
    public void setMainBackGroundColor(String colorStart, String colorEnd) {
        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{DHCC_ColorUtils.parseColorOr(colorStart, 0xFFD0021B), DHCC_ColorUtils.parseColorOr(colorEnd, 0xFFD0021B)});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形

        // 设置背景
        setBackground(gradientDrawable);
    }

    public DHCC_RoundGradientView(Context context) {
        this(context, null);
    }

    public DHCC_RoundGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_RoundGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * Takes ready ARGB ints and, like the string overload, stores nothing.
     */
    public void setMainBackGroundColor(int colorStart, int colorEnd) {
        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colorStart, colorEnd});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形

        // 设置背景
        setBackground(gradientDrawable);
    }
}
