/*
 * Gives a LinearLayout a rounded rectangle background whose gradient, stroke and corners come from
 * XML attributes or setters, and rebuilds it on every change. Each setter writes public fields and
 * then calls updateBackground. updateBackground turns those fields into one GradientDrawable for a
 * chosen view state and, when configured, a second one for the opposite state, and wraps them in a
 * StateListDrawable. applyCornerRadius decides between one shared radius and four per-corner
 * radii. The fields are public, so code that writes them directly must call updateBackground
 * itself before the change shows.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.belrovio.R;
import com.belrovio.util.DHCC_ColorUtils;

/**
 * 整体渐变
 */
public class DHCC_RoundGradientLinearLayout2 extends LinearLayout {


    public float strokeWidth;//描边宽度
    public boolean strokeEnable;
    public int strokeColor;//描边颜色

    /**
     * Any value other than 0 is treated like 1 by getDrawableStateByState.
     */
    public int drawableState;//0 对应 state_enabled，1 对应 state_selected
    public float cornerRadius;//圆角半径，单位为px

    public float cornerRadiusLeftTop;
    public float cornerRadiusLeftBottom;
    public float cornerRadiusRightTop;
    public float cornerRadiusRightBottom;

    /**
     * A nonzero value replaces both enable colors at the next updateBackground and is written into
     * them. 0 means unset, so fully transparent black cannot be used as a single color here.
     */
    public int color;

    public int enableStartColor;//DrawableState为0时起始颜色
    public int enableEndColor;//DrawableState为0时结束颜色

    /**
     * While this is 0, no second drawable is built and the opposite state reuses the enable
     * drawable, whatever unEnableEndColor holds.
     */
    public int unEnableStartColor;//DrawableState为1时起始颜色
    public int unEnableEndColor;//DrawableState为1时结束颜色

    /**
     * 1 gives a top-to-bottom gradient; 0 and every other value give left-to-right.
     */
    public int gradientOrientation;


    /**
     * Returns the state attribute the background is keyed on; updateBackground also adds its
     * negative, which matches when that state is absent.
     */
    private int getDrawableStateByState() {
        if (drawableState == 0) {
            return android.R.attr.state_enabled;//手动设置 setEnable(true) 就可以回调到这个选择器
        } else {
            return android.R.attr.state_selected;//手动设置 setSelected(true) 就可以回调到这个选择器
        }
    }

    private GradientDrawable.Orientation getGradientOrientation() {
        if (gradientOrientation == 1) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }

    /**
     * Rebuilds and sets the whole background from the current fields, so call it after any direct
     * field change. Example: with drawableState 1 and unEnableStartColor 0, the selected and
     * not-selected entries both point to the enable drawable, so selecting the view changes
     * nothing visible.
     */
    public final void updateBackground() {

        // The copy is permanent: the enable colors now hold color, and only setters that reset
        // color to 0 bring back a two-color gradient.
        if (color != 0) {
            enableStartColor = color;
            enableEndColor = color;
        }

        // 创建 GradientDrawable
        GradientDrawable enableGradientDrawable = new GradientDrawable(getGradientOrientation(),
                new int[]{enableStartColor, enableEndColor});
        enableGradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形形状
        if (strokeEnable) {
            // The width is truncated to whole pixels, so a 1.8px stroke draws as 1px.
            enableGradientDrawable.setStroke((int) strokeWidth, strokeColor); // 设置描边宽度和颜色
        }
        enableGradientDrawable.setCornerRadius(cornerRadius);
        applyCornerRadius(enableGradientDrawable);

        // 创建 GradientDrawable
        GradientDrawable unEnableGradientDrawable = null;
        if (unEnableStartColor != 0) {
            unEnableGradientDrawable = new GradientDrawable(getGradientOrientation(),
                    new int[]{unEnableStartColor, unEnableEndColor});
            unEnableGradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形形状
            if (strokeEnable) {
                unEnableGradientDrawable.setStroke((int) strokeWidth, strokeColor); // 设置描边宽度和颜色
            }
            applyCornerRadius(unEnableGradientDrawable);
        }

        // 创建 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches; this entry and its
        // negation below together cover every case.
        stateListDrawable.addState(new int[]{getDrawableStateByState()}, enableGradientDrawable);
        // Falling back to the enable drawable means neither case is left without a background.
        stateListDrawable.addState(new int[]{-getDrawableStateByState()}, unEnableGradientDrawable != null ? unEnableGradientDrawable : enableGradientDrawable);

        // 设置背景
        this.setBackground(stateListDrawable);
    }

    /**
     * A nonzero cornerRadius wins over all four corner fields; only when it is exactly 0 are the
     * per-corner values used. They go in the top-left, top-right, bottom-right, bottom-left order
     * GradientDrawable expects, each given once for x and once for y.
     */
    public final void applyCornerRadius(GradientDrawable gradientDrawable) {
        if (cornerRadius == 0f) {
            // 创建 8 个值的半径数组，表示四个角的 x 和 y 方向半径
            float[] radii = new float[]{
                    cornerRadiusLeftTop, cornerRadiusLeftTop,             // 左上角 x 和 y 方向半径
                    cornerRadiusRightTop, cornerRadiusRightTop,       // 右上角 x 和 y 方向半径
                    cornerRadiusRightBottom, cornerRadiusRightBottom, // 右下角 x 和 y 方向半径
                    cornerRadiusLeftBottom, cornerRadiusLeftBottom             // 左下角 x 和 y 方向半径
            };
            gradientDrawable.setCornerRadii(radii);
        } else {
            gradientDrawable.setCornerRadius(cornerRadius); // 设置圆角半径
        }
    }

    public DHCC_RoundGradientLinearLayout2(Context context) {
        this(context, null);
    }

    public DHCC_RoundGradientLinearLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every dimension attribute is read in pixels. The enable colors default to opaque white,
     * while color, the unEnable colors and the stroke color default to 0, meaning unset. The array
     * is recycled before the first background is built from the fields.
     */
    public DHCC_RoundGradientLinearLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGradientLinearLayout2, defStyleAttr, 0);
        strokeEnable = typedArray.getBoolean(R.styleable.RoundGradientLinearLayout2_rgl_is_stoke_enable, false);
        strokeWidth = typedArray.getDimension(R.styleable.RoundGradientLinearLayout2_rgl_stoke_width, 0);
        strokeColor = typedArray.getColor(R.styleable.RoundGradientLinearLayout2_rgl_stoke_color, 0x00000000);
        drawableState = typedArray.getInt(R.styleable.RoundGradientLinearLayout2_rgl_drawable_state, 0);

        cornerRadius = typedArray.getDimension(R.styleable.RoundGradientLinearLayout2_rgl_corner_radius, 0);
        cornerRadiusLeftTop = typedArray.getDimension(R.styleable.RoundGradientLinearLayout2_rgl_corner_radius_left_top, 0);
        cornerRadiusLeftBottom = typedArray.getDimension(R.styleable.RoundGradientLinearLayout2_rgl_corner_radius_left_bottom, 0);
        cornerRadiusRightTop = typedArray.getDimension(R.styleable.RoundGradientLinearLayout2_rgl_corner_radius_right_top, 0);
        cornerRadiusRightBottom = typedArray.getDimension(R.styleable.RoundGradientLinearLayout2_rgl_corner_radius_right_bottom, 0);

        color = typedArray.getColor(R.styleable.RoundGradientLinearLayout2_rgl_color, 0x00000000);
        enableStartColor = typedArray.getColor(R.styleable.RoundGradientLinearLayout2_rgl_enable_start_color, 0xffffffff);
        enableEndColor = typedArray.getColor(R.styleable.RoundGradientLinearLayout2_rgl_enable_end_color, 0xffffffff);
        unEnableStartColor = typedArray.getColor(R.styleable.RoundGradientLinearLayout2_rgl_unEnable_start_color, 0x00000000);
        unEnableEndColor = typedArray.getColor(R.styleable.RoundGradientLinearLayout2_rgl_unEnable_end_color, 0x00000000);

        gradientOrientation = typedArray.getInt(R.styleable.RoundGradientLinearLayout2_rgl_gradient_orientation, 0);

        typedArray.recycle();
        updateBackground();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: at density 2.75, 10dp gives
     * 27.5 + 0.5 = 28.0, so 28.
     */
    public int dp2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int px = (int) (dipValue * scale + 0.5f);
        return px;
    }

    /**
     * Takes dp, while the XML attribute arrives in pixels. A nonzero result overrides any
     * per-corner radii.
     */
    public void setRadius(float radius) {
        cornerRadius = dp2px(radius);
        updateBackground();
    }

    /**
     * 设置四个角的圆角，单位为dp
     *
     * @param radiusLeftTop
     * @param radiusLeftBottom
     * @param radiusRightTop
     * @param radiusRightBottom
     */
    public void setRadius(float radiusLeftTop, float radiusLeftBottom, float radiusRightTop, float radiusRightBottom) {
        // Arguments arrive as left-top, left-bottom, right-top, right-bottom; they only take
        // effect while cornerRadius is 0.
        cornerRadiusLeftTop = dp2px(radiusLeftTop);
        cornerRadiusLeftBottom = dp2px(radiusLeftBottom);
        cornerRadiusRightTop = dp2px(radiusRightTop);
        cornerRadiusRightBottom = dp2px(radiusRightBottom);
        updateBackground();
    }

    public void setGradientColor(String colorStart, String colorEnd) {
        // Resetting color keeps updateBackground from overwriting the two colors set next.
        color = 0;
        enableStartColor = DHCC_ColorUtils.parseColorOrRed(colorStart);
        enableEndColor = DHCC_ColorUtils.parseColorOrRed(colorEnd);
        updateBackground();
    }


    public void setGradientColor(String singleColor) {
        // The parsed color becomes the single-color override and replaces both enable colors in
        // updateBackground.
        color = DHCC_ColorUtils.parseColorOrRed(singleColor);
        updateBackground();
    }

    public void setGradientColor(int colorStart, int colorEnd) {
        color = 0;
        enableStartColor = colorStart;
        enableEndColor = colorEnd;
        updateBackground();
    }


    public void setGradientColor(int singleColor) {
        color = singleColor;
        updateBackground();
    }

    /**
     * true keys the background on state_enabled and false on state_selected. This switches which
     * state the drawable reacts to; it does not change the view's own enabled or selected flag. A
     * call that names the current mode returns without rebuilding.
     */
    public void setStyleState(boolean state) {
        if ((state && drawableState == 0) || (!state && drawableState == 1)) {
            return;
        }
        if (state) {//转换按钮状态
            drawableState = 0;
        } else {
            drawableState = 1;
        }
        updateBackground();
    }


    /**
     * The stroke shows only while strokeEnable is true, which this does not change.
     */
    public void setStokeColor(int color) {
        strokeColor = color;
        updateBackground();
    }
}
