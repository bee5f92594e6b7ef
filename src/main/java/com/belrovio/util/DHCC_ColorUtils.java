/*
 * Small helpers that build ARGB ints: a resource lookup, a linear blend of two colors, alpha
 * insertion, and string parsing with fixed fallback colors.
 */
package com.belrovio.util;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

public class DHCC_ColorUtils {

    /**
     * 获取颜色值
     */
    public static int getColorRes(Context context,@ColorRes int cId){
        return ContextCompat.getColor(context, cId);
    }

    /**
     * 两个颜色之间的颜色渐变属性,alpha透明度变化效果
     *
     * @param startColor
     *              渐变开始的颜色(#FFFF0327标准格式)
     * @param endColor
     *              渐变结束的颜色(#FFFF0327标准格式)
     * @param fraction
     *              渐变分值（是按照显示在界面的显示比例，也就是0.5就是显示到一半值的时候）
     * @return
     *              返回渐变中的ARGB值
     */
    public static int blendColors(int startColor, int endColor, float fraction) {
        // Each channel is interpolated separately and then truncated: blending 0xFF000000 into
        // 0xFFFFFFFF at 0.5 gives 0 + 0.5 × 255 = 127.5, so 127 per color channel, or 0xFF7F7F7F.
        // A fraction of 0 returns startColor and 1 returns endColor.
        int startRed = Color.red(startColor);
        int startBlue = Color.blue(startColor);
        int startGreen = Color.green(startColor);
        int startAlpha = Color.alpha(startColor);
        int endRed = Color.red(endColor);
        int endBlue = Color.blue(endColor);
        int endGreen = Color.green(endColor);
        int endAlpha = Color.alpha(endColor);
        return Color.argb((int) (startAlpha + fraction * (endAlpha - startAlpha)),
                (int) (startRed + fraction * (endRed - startRed)),
                (int) (startGreen + fraction * (endGreen - startGreen)),
                (int) (startBlue + fraction * (endBlue - startBlue)));
    }

    /**
     * 将 alpha*255 放到最高字节，与颜色做或运算
     */
    public static int withAlpha(int color, int alpha) {
        // An alpha of 1 becomes 255 << 24 = 0xFF000000, which makes the color opaque; an alpha of
        // 0 leaves the color unchanged. Because the value is ORed in, alpha bits already set in
        // color are never cleared.
        int value = alpha * 255;
        value = value << 24;
        return color | value;
    }

    /**
     * 解析颜色代码并将 alpha*255 放到最高字节，解析出错时不加透明度
     */
    public static  int parseColorWithAlpha(String whichColor, int alpha){
        int colorInt = 0;
        int trans = alpha * 255;
        trans = trans << 24;
        try {
            // parseColorOrRed catches its own errors, so a bad string yields the red fallback with
            // alpha applied.
            colorInt = parseColorOrRed(whichColor);
        }catch (Exception e){
            e.printStackTrace();
            return parseColorOrRed(whichColor);
        }
        return colorInt | trans;
    }

    /**
     * 解析颜色代码，出错就变成红色
     */
    public static int parseColorOrRed(String whichColor){
        int color;
        try {
            color = Color.parseColor(whichColor);
        }catch (Exception e){
            color = Color.parseColor("#e74c3c");
        }
        return color;
    }

    /**
     * 解析颜色代码，出错就变成自定义颜色
     */
    public static int parseColorOr(String whichColor,int defColor){
        int color;
        try {
            color = Color.parseColor(whichColor);
        }catch (Exception e){
            color = defColor;
        }
        return color;
    }

    /**
     * 解析颜色代码，出错就变成灰色
     */
    public static int parseColorOrGray(String whichColor){
        int color;
        try {
            color = Color.parseColor(whichColor);
        }catch (Exception e){
            color = Color.parseColor("#F6F6F6");
        }
        return color;
    }
    /**
     * 设置颜色透明度，透明度单独传递
     * @param alpha 透明度0-1
     */
    public static int withAlphaFraction(@ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha){
        // Clears the old alpha byte and rounds to the nearest value: 0.5 gives 0.5 × 255 + 0.5 =
        // 128, so the alpha byte is 0x80.
        return color&0x00ffffff | ((int)(alpha * 255f + 0.5f) << 24);
    }

    /**
     * 设置颜色透明度，透明度单独传递
     * @param alpha 透明度0-255
     */
    public static int withAlphaValue(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha){
        // Unlike withAlpha, the old alpha byte is replaced rather than ORed.
        return color&0x00ffffff | (alpha << 24);
    }
}
