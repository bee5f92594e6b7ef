/*
 * Builds one-off popup menus for a screen. Each call makes a fresh manager holding the given
 * context, and showChatPop builds, shows and returns its menu in one go.
 */
package com.belrovio.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small menus that pop up under a button.
 */
public class DHCC_BasePopWindowManager {

    private final Context context;

    private DHCC_BasePopWindowManager(Context context) {
        this.context = context;
    }

    /** A manager for the screen; it is not kept. */
    public static DHCC_BasePopWindowManager getInstance(Context context) {
        return new DHCC_BasePopWindowManager(context);
    }

    /** The live pages' "more" menu: 举报 (report), which closes the menu and tells the listener. */
    public PopupWindow showChatPop(View anchor, final ChatPopOnClickListener listener) {
        TextView report = new TextView(context);
        report.setText("举报");
        report.setTextColor(Color.BLACK);
        // 12dp in pixels: at density 2.0 that is 24px top and bottom and 48px at the sides.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        report.setPadding(padding * 2, padding, padding * 2, padding);
        // Focusable, so it takes touches and the back key; with a background set and outside
        // touches on, a tap outside closes it.
        final PopupWindow pop = new PopupWindow(report, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        pop.setOutsideTouchable(true);
        // Closed before the listener runs, so the listener never sees the menu still up.
        report.setOnClickListener(v -> {
            pop.dismiss();
            listener.onReportClick();
        });
        pop.showAsDropDown(anchor);
        // Returned so the caller can close it earlier.
        return pop;
    }

    public interface ChatPopOnClickListener {
        void onReportClick();
    }
}
