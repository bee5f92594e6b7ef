/*
 * Reads the screen's pixel size and density from the context's resources, and converts dp to
 * pixels; the status bar height comes from the status bar helper.
 */
package com.belrovio.util;

import android.content.Context;

import com.belrovio.util.statusBar.DHCC_StatusBarUtil;

/**
 * Screen sizes and dp conversion.
 */
public class DHCC_ScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return DHCC_StatusBarUtil.getStatusBarHeight(context);
    }
}
