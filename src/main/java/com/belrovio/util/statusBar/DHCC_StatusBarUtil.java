/*
 * Reads the status bar's height from the system resources, and sets the bar's colour and icon
 * shade on an activity's window for one of four modes. The two methods are independent. Screens
 * that draw under a transparent bar (modes 3 and 4) can use the height to pad their content.
 */
package com.belrovio.util.statusBar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Status bar height and colour modes.
 */
public class DHCC_StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        // The dimen is looked up by name in the framework's resources. getIdentifier gives 0 when
        // no such resource exists, and the height then falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 1: white bar, dark text; 2: black bar, light text; 3: content drawn under a transparent bar,
     * dark text; 4: content drawn under a transparent bar, light text.
     */
    public static void setStatusBarMode(Activity activity, int mode) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Every mode other than 2, 3 and 4 gets the white bar.
        if (mode == 3 || mode == 4) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.setStatusBarColor(mode == 2 ? Color.BLACK : Color.WHITE);
        }
        // The light-status-bar flag turns the bar's icons and text dark, so only modes 1 and 3 set
        // it.
        if (mode == 1 || mode == 3) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // These flags replace whatever system UI flags the decor view held, so earlier flags set
        // elsewhere are cleared.
        decor.setSystemUiVisibility(flags);
    }
}
