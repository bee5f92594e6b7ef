/*
 * Gives a text view a rounded gradient background that by default takes its start and end colors
 * from the app template held by DHCC_AppConfigManager, with a fixed light grey for the disabled
 * state. updateBackground reads the template, falls back to the class defaults when either color
 * is empty, and wraps an enabled and a disabled drawable in a StateListDrawable. init runs it once
 * after reading the corner radius and orientation attributes. The setGradientColor overloads and
 * setStrokeColor build and set a background directly without storing their colors. Any later
 * updateBackground, through reInit or setRadius, therefore replaces their result with template
 * colors again.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;

/**
 * 圆角渐变
 */
public class DHCC_RoundGradientTextView extends AppCompatTextView {

    /**
     * Used when the template lacks either color; the 0xFFD0021B fallback passed in
     * setGradientColor(String, String) is this color at full alpha.
     */
    public static final String defaultStartColor = "#D0021B";
    public static final String defaultEndColor =  "#D0021B";
    public static final String disabledColor =  "#F7F7F7";
    public static final float defaultCornerRadius = 0;
    public static final int defaultStrokeWidth = 0;

    /**
     * While all four are 0, updateBackground and the setters copy cornerRadius into each of them
     * before building the radii array.
     */
    public float cornerRadiusTopLeft;
    public float cornerRadiusTopRight;
    public float cornerRadiusBottomLeft;
    public float cornerRadiusBottomRight;
    public float cornerRadius;

    /**
     * 1 gives top-to-bottom; 0 and any other value give left-to-right.
     */
    public int gradientOrientation;

    private void updateBackground() {
        DHCC_AppTemplateEntity.Template template =  DHCC_AppConfigManager.getInstance().getAppTemplate().getTemplate();
        String colorStart=null,colorEnd=null;
        // A null template leaves both colors null, which leads to the defaults below.
        if (template!=null) {
            colorStart = template.getColor_start();
            colorEnd = template.getColor_end();
        }
        // Both colors switch together, so a template start color is never mixed with a default end
        // color.
        if (TextUtils.isEmpty(colorStart)||TextUtils.isEmpty(colorEnd)) {
            colorStart = defaultStartColor;
            colorEnd=defaultEndColor;
        }
        // 定义渐变色的开始和结束颜色
        int[] colors = new int[]{DHCC_ColorUtils.parseColorOrRed(colorStart), DHCC_ColorUtils.parseColorOrRed(colorEnd)};

        // The copy sticks once made: if cornerRadius was nonzero, the corner fields are now
        // nonzero. Later runs then skip this step and keep those values, so changing cornerRadius
        // alone no longer reaches them.
        if (cornerRadiusTopLeft == 0 && cornerRadiusTopRight == 0 && cornerRadiusBottomLeft == 0 && cornerRadiusBottomRight == 0) {
            cornerRadiusTopLeft = cornerRadius;
            cornerRadiusTopRight = cornerRadius;
            cornerRadiusBottomLeft = cornerRadius;
            cornerRadiusBottomRight = cornerRadius;
        }
        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(getOrientation(), colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形
        // GradientDrawable reads eight radii as x and y pairs for top-left, top-right,
        // bottom-right and bottom-left, so each corner value appears twice.
        float[] radii = new float[]{
                cornerRadiusTopLeft, cornerRadiusTopLeft,       // 左上角 x 和 y 半径
                cornerRadiusTopRight, cornerRadiusTopRight,     // 右上角 x 和 y 半径
                cornerRadiusBottomRight, cornerRadiusBottomRight, // 右下角 x 和 y 半径
                cornerRadiusBottomLeft, cornerRadiusBottomLeft    // 左下角 x 和 y 半径
        };
        gradientDrawable.setCornerRadii(radii); // 设置不同角的圆角半径

        // 创建 GradientDrawable 用于状态 state_enabled = false
        GradientDrawable gradientDrawableDisabled = new GradientDrawable(getOrientation(), new int[]{DHCC_ColorUtils.parseColorOrRed(disabledColor), DHCC_ColorUtils.parseColorOrRed(disabledColor)});// 背景颜色
        gradientDrawableDisabled.setShape(GradientDrawable.RECTANGLE);

        // Both drawables share one array, so the disabled look keeps the same corners.
        gradientDrawableDisabled.setCornerRadii(radii);  // 使用相同的圆角半径

        // 创建 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The enabled entry and its negation cover both states, so setEnabled(false) switches the
        // view to the grey drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable); // 启用状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawableDisabled); // 禁用状态

        // 设置按钮背景
        setBackground(stateListDrawable);
    }

    /**
     * Only the corner radius, in pixels, and the gradient orientation come from XML. The
     * per-corner fields start at 0 and are filled from cornerRadius in updateBackground.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundGradientTextView, defStyleAttr, 0);
        cornerRadius = typedArray.getDimension(R.styleable.RoundGradientTextView_cgt_corner_radius, defaultCornerRadius);


        gradientOrientation = typedArray.getInt(R.styleable.RoundGradientTextView_cgt_gradient_orientation, 0);

        typedArray.recycle();
        updateBackground();
    }

    private GradientDrawable.Orientation getOrientation() {
        if (gradientOrientation == 1) {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }


    /**
     * 重新初始化
     */
    public void reInit() {
        // Rebuilds from the current app template, which also discards colors applied through
        // setGradientColor or setStrokeColor.
        updateBackground();
        invalidate();
    }


    public void setGradientColor(String colorStart, String colorEnd) {
        // Same one-time corner copy as in updateBackground. The colors below are parsed with
        // 0xFFD0021B passed to parseColorOr as the fallback, and are used only for this
        // background, not stored.
        if (cornerRadiusTopLeft == 0 && cornerRadiusTopRight == 0 && cornerRadiusBottomLeft == 0 && cornerRadiusBottomRight == 0) {
            cornerRadiusTopLeft = cornerRadius;
            cornerRadiusTopRight = cornerRadius;
            cornerRadiusBottomLeft = cornerRadius;
            cornerRadiusBottomRight = cornerRadius;
        }
        // 定义渐变色的开始和结束颜色
        int[] colors = new int[]{DHCC_ColorUtils.parseColorOr(colorStart, 0xFFD0021B), DHCC_ColorUtils.parseColorOr(colorEnd, 0xFFD0021B)};

        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(getOrientation(), colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形
        float[] radii = new float[]{
                cornerRadiusTopLeft, cornerRadiusTopLeft,       // 左上角 x 和 y 半径
                cornerRadiusTopRight, cornerRadiusTopRight,     // 右上角 x 和 y 半径
                cornerRadiusBottomRight, cornerRadiusBottomRight, // 右下角 x 和 y 半径
                cornerRadiusBottomLeft, cornerRadiusBottomLeft    // 左下角 x 和 y 半径
        };
        gradientDrawable.setCornerRadii(radii); // 设置不同角的圆角半径

        // 创建 GradientDrawable 用于状态 state_enabled = false
        GradientDrawable gradientDrawableDisabled = new GradientDrawable(getOrientation(), new int[]{DHCC_ColorUtils.parseColorOr(colorStart, 0xFFD0021B), DHCC_ColorUtils.parseColorOr(colorEnd, 0xFFD0021B)});// 背景颜色
        // The disabled drawable repeats the enabled colors, so after this call setEnabled(false)
        // changes nothing visible.
        gradientDrawableDisabled.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableDisabled.setCornerRadii(radii);  // 使用相同的圆角半径

        // 创建 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable); // 启用状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawableDisabled); // 禁用状态

        // 设置按钮背景
        setBackground(stateListDrawable);
    }

    public void setGradientColor(int colorStart, int colorEnd) {
        // Takes ready ARGB ints. As with the string overload, both states get these colors and
        // nothing is stored.
        if (cornerRadiusTopLeft == 0 && cornerRadiusTopRight == 0 && cornerRadiusBottomLeft == 0 && cornerRadiusBottomRight == 0) {
            cornerRadiusTopLeft = cornerRadius;
            cornerRadiusTopRight = cornerRadius;
            cornerRadiusBottomLeft = cornerRadius;
            cornerRadiusBottomRight = cornerRadius;
        }
        // 定义渐变色的开始和结束颜色
        int[] colors = new int[]{colorStart, colorEnd};

        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(getOrientation(), colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形
        float[] radii = new float[]{
                cornerRadiusTopLeft, cornerRadiusTopLeft,       // 左上角 x 和 y 半径
                cornerRadiusTopRight, cornerRadiusTopRight,     // 右上角 x 和 y 半径
                cornerRadiusBottomRight, cornerRadiusBottomRight, // 右下角 x 和 y 半径
                cornerRadiusBottomLeft, cornerRadiusBottomLeft    // 左下角 x 和 y 半径
        };
        gradientDrawable.setCornerRadii(radii); // 设置不同角的圆角半径

        // 创建 GradientDrawable 用于状态 state_enabled = false
        GradientDrawable gradientDrawableDisabled = new GradientDrawable(getOrientation(), new int[]{colorStart, colorEnd});// 背景颜色
        gradientDrawableDisabled.setShape(GradientDrawable.RECTANGLE);
        gradientDrawableDisabled.setCornerRadii(radii);  // 使用相同的圆角半径

        // 创建 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable); // 启用状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawableDisabled); // 禁用状态

        // 设置按钮背景
        setBackground(stateListDrawable);
    }

    public DHCC_RoundGradientTextView(Context context) {
        this(context, null);
    }

    public DHCC_RoundGradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_RoundGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The radius is stored as given, in pixels, without the dp conversion the four-corner overload
     * applies. It only reaches the drawable while all four corner fields are 0.
     */
    public void setRadius(float radius) {
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        cornerRadius = radius;
        updateBackground();
    }

    /**
     * 设置四个角的圆角，单位为dp
     *
     * @param radiusLeftTop
     * @param radiusRightTop
     * @param radiusRightBottom
     * @param radiusLeftBottom
     */
    public void setRadius(float radiusLeftTop, float radiusRightTop, float radiusRightBottom, float radiusLeftBottom) {
        // Arguments run clockwise from top-left; a null context falls back to system display
        // metrics.
        Context context = getContext();
        Resources r;
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }
        // applyDimension multiplies dp by display density without rounding, so at density 3 a 4dp
        // corner becomes 12.0px.
        cornerRadiusTopLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusLeftTop, r.getDisplayMetrics());
        cornerRadiusTopRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusRightTop, r.getDisplayMetrics());
        cornerRadiusBottomLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusLeftBottom, r.getDisplayMetrics());
        cornerRadiusBottomRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusRightBottom, r.getDisplayMetrics());
        updateBackground();
    }

    /**
     * Replaces the background with a transparent fill and a stroke in the given color, using the
     * current corner radii.
     */
    public void setStrokeColor(int color){
        if (cornerRadiusTopLeft == 0 && cornerRadiusTopRight == 0 && cornerRadiusBottomLeft == 0 && cornerRadiusBottomRight == 0) {
            cornerRadiusTopLeft = cornerRadius;
            cornerRadiusTopRight = cornerRadius;
            cornerRadiusBottomLeft = cornerRadius;
            cornerRadiusBottomRight = cornerRadius;
        }
        // 透明背景
        int[] colors = new int[]{DHCC_ColorUtils.parseColorOrRed("#00FFFFFF"), DHCC_ColorUtils.parseColorOrRed("#00FFFFFF")};

        // 创建 GradientDrawable
        GradientDrawable gradientDrawable = new GradientDrawable(getOrientation(), colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 形状为矩形
        float[] radii = new float[]{
                cornerRadiusTopLeft, cornerRadiusTopLeft,       // 左上角 x 和 y 半径
                cornerRadiusTopRight, cornerRadiusTopRight,     // 右上角 x 和 y 半径
                cornerRadiusBottomRight, cornerRadiusBottomRight, // 右下角 x 和 y 半径
                cornerRadiusBottomLeft, cornerRadiusBottomLeft    // 左下角 x 和 y 半径
        };
        gradientDrawable.setCornerRadii(radii); // 设置不同角的圆角半径
        // The width is a fixed 2 pixels, not scaled by density.
        gradientDrawable.setStroke(2,color);


        // 创建 StateListDrawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Only a state_enabled entry is added, so while the view is disabled no entry matches and
        // StateListDrawable draws nothing.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, gradientDrawable); // 启用状态

        // 设置按钮背景
        setBackground(stateListDrawable);
    }
}
