/*
 * Gives a text view a rounded background built from public fields for colors, stroke, corners and
 * state mode, and sets its text color from that same mode. Every setter changes fields and calls
 * updateBackground. updateBackground applies the single-color override and picks the text color.
 * It then builds a gradient drawable for the keyed state and an optional one for the opposite
 * state, and installs them as a StateListDrawable. applyCornerRadius chooses between one radius
 * and four per-corner radii. Fields written directly take effect only at the next
 * updateBackground.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrovio.R;
import com.belrovio.util.DHCC_ColorUtils;

public class DHCC_RoundGradientTextView2 extends AppCompatTextView {

    public float strokeWidth;//描边宽度
    public boolean strokeEnable;
    public int strokeColor;//描边颜色

    /**
     * Any nonzero value acts as 1.
     */
    public int drawableState;//0 对应 state_enabled，1 对应 state_selected
    public float cornerRadius;//圆角半径，单位为px

    public float cornerRadiusLeftTop;
    public float cornerRadiusLeftBottom;
    public float cornerRadiusRightTop;
    public float cornerRadiusRightBottom;

    /**
     * A nonzero value overwrites both enable colors at each rebuild; 0 means unset.
     */
    public int color;

    public int enableStartColor;//DrawableState为0时起始颜色
    public int enableEndColor;//DrawableState为0时结束颜色

    public int unEnableStartColor;//DrawableState为1时起始颜色
    public int unEnableEndColor;//DrawableState为1时结束颜色
    /**
     * For both text colors 0 means unset: updateBackground then leaves the current text color
     * alone, so fully transparent black cannot be chosen.
     */
    public int unEnableTextColor;//DrawableState为1时text颜色
    public int enableTextColor;//DrawableState为0时text颜色

    /**
     * 1 gives top-to-bottom; 0 and any other value give left-to-right.
     */
    public int gradientOrientation;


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

    private void updateBackground() {

        if (color != 0) {
            enableStartColor = color;
            enableEndColor = color;
        }

        // Text color follows drawableState, not the view's live state: with drawableState 1,
        // unEnableTextColor is applied whether or not the view is selected.
        if (drawableState == 0) {
            if (enableTextColor != 0) {
                setTextColor(enableTextColor);
            }
        } else {
            if (unEnableTextColor != 0) {
                setTextColor(unEnableTextColor);
            }
        }

        // 创建 GradientDrawable
        GradientDrawable enableGradientDrawable = new GradientDrawable(getGradientOrientation(),
                new int[]{enableStartColor, enableEndColor});
        enableGradientDrawable.setShape(GradientDrawable.RECTANGLE); // 矩形形状
        enableGradientDrawable.setCornerRadius(cornerRadius);
        if (strokeEnable) {
            enableGradientDrawable.setStroke((int) strokeWidth, strokeColor); // 设置描边宽度和颜色
        }
        applyCornerRadius(enableGradientDrawable);

        // 创建 GradientDrawable
        GradientDrawable unEnableGradientDrawable = null;
        // With unEnableStartColor 0, no second drawable exists and both entries use the enable
        // drawable, so the background looks the same in both cases.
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
        // The positive state goes first and its negation second, so every case matches exactly one
        // entry.
        stateListDrawable.addState(new int[]{getDrawableStateByState()}, enableGradientDrawable);
        stateListDrawable.addState(new int[]{-getDrawableStateByState()}, unEnableGradientDrawable != null ? unEnableGradientDrawable :
                enableGradientDrawable);

        // 设置背景
        this.setBackground(stateListDrawable);
    }

    /**
     * A nonzero cornerRadius overrides all four corner fields. Only at exactly 0 are the
     * per-corner values used, each corner given twice for its x and y radius.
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

    public DHCC_RoundGradientTextView2(Context context) {
        this(context, null);
    }

    public DHCC_RoundGradientTextView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dimensions are read in pixels. The enable colors default to opaque red, while color, the
     * unEnable colors, both text colors and the stroke color default to 0, meaning unset. The
     * array is recycled before the first background is built.
     */
    public DHCC_RoundGradientTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGradientTextView2, defStyleAttr, 0);
        strokeEnable = typedArray.getBoolean(R.styleable.RoundGradientTextView2_rgl_is_stoke_enable, false);
        strokeWidth = typedArray.getDimension(R.styleable.RoundGradientTextView2_rgl_stoke_width, 0);
        strokeColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_stoke_color, 0x00000000);
        drawableState = typedArray.getInt(R.styleable.RoundGradientTextView2_rgl_drawable_state, 0);

        cornerRadius = typedArray.getDimension(R.styleable.RoundGradientTextView2_rgl_corner_radius, 0);
        cornerRadiusLeftTop = typedArray.getDimension(R.styleable.RoundGradientTextView2_rgl_corner_radius_left_top, 0);
        cornerRadiusLeftBottom = typedArray.getDimension(R.styleable.RoundGradientTextView2_rgl_corner_radius_left_bottom, 0);
        cornerRadiusRightTop = typedArray.getDimension(R.styleable.RoundGradientTextView2_rgl_corner_radius_right_top, 0);
        cornerRadiusRightBottom = typedArray.getDimension(R.styleable.RoundGradientTextView2_rgl_corner_radius_right_bottom, 0);

        color = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_color, 0x00000000);
        enableStartColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_enable_start_color, 0xffff0000);
        enableEndColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_enable_end_color, 0xffff0000);
        unEnableStartColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_unEnable_start_color, 0x00000000);
        unEnableEndColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_unEnable_end_color, 0x00000000);

        unEnableTextColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_unEnable_text_color, 0x00000000);
        enableTextColor = typedArray.getColor(R.styleable.RoundGradientTextView2_rgl_enable_text_color, 0x00000000);

        gradientOrientation = typedArray.getInt(R.styleable.RoundGradientTextView2_rgl_gradient_orientation, 0);

        typedArray.recycle();
        updateBackground();
    }


    /**
     * Adds 0.5 before truncating to round to the nearest pixel: at density 3, 4.2dp gives 12.6 +
     * 0.5 = 13.1, so 13.
     */
    public int dp2px(float dipValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int px = (int) (dipValue * scale + 0.5f);
        return px;
    }


    /**
     * Takes dp. A nonzero result overrides the per-corner radii.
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
        // Arguments arrive as left-top, left-bottom, right-top, right-bottom; they apply only
        // while cornerRadius is 0.
        cornerRadiusLeftTop = dp2px(radiusLeftTop);
        cornerRadiusLeftBottom = dp2px(radiusLeftBottom);
        cornerRadiusRightTop = dp2px(radiusRightTop);
        cornerRadiusRightBottom = dp2px(radiusRightBottom);
        updateBackground();
    }

    public void setGradientColor(String colorStart, String colorEnd) {
        // Resetting color stops updateBackground from overwriting the two colors set next.
        color = 0;
        enableStartColor = DHCC_ColorUtils.parseColorOrRed(colorStart);
        enableEndColor = DHCC_ColorUtils.parseColorOrRed(colorEnd);
        updateBackground();
    }

    /**
     * 纯色 + 描边
     *
     * @param colorSingle
     * @param colorStroke
     * @param stokeWidth  描边宽度
     */
    public void setGradientColorWithStroke(int colorSingle, int colorStroke, float stokeWidth) {
        // Writing color as well makes the single color survive later rebuilds until a two-color
        // setter resets it.
        this.color = colorSingle;
        this.enableStartColor = colorSingle;
        this.enableEndColor = colorSingle;
        strokeColor = colorStroke;
        // Negative widths clamp to 0, and the stroke turns on only for a positive width: -3 gives
        // 0 and no stroke, while 1.5 gives a 1px stroke after truncation in updateBackground.
        strokeWidth = Math.max(0, stokeWidth);
        strokeEnable = strokeWidth > 0;
        updateBackground();
    }

    public void setGradientColor(String colorSingle) {
        color = DHCC_ColorUtils.parseColorOrRed(colorSingle);
        updateBackground();
    }

    public void setGradientColor(int colorStart, int colorEnd) {
        color = 0;
        enableStartColor = colorStart;
        enableEndColor = colorEnd;
        updateBackground();
    }

    public void setGradientColor(int colorSingle) {
        color = colorSingle;
        updateBackground();
    }

    /**
     * true keys the background on state_enabled and false on state_selected, and also picks which
     * text color applies. Repeating the current mode returns without rebuilding.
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

    public void setStokeWidth(float stokeWidth) {
        // The width is in pixels and is truncated when the stroke is drawn. It shows only while
        // strokeEnable is true, which this does not change.
        this.strokeWidth = stokeWidth;
        updateBackground();
    }

    public void setStokeEnable(boolean enable) {
        this.strokeEnable = enable;
        updateBackground();
    }

    public void setStokeColor(int color) {
        strokeColor = color;
        updateBackground();
    }
}
