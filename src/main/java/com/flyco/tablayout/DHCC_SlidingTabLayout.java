/*
 * Extends the shared tab strip with title-only tabs, colour setters and an optional bold selected
 * title. Each setter stores its value in the inherited field and restyles at once. Both of the
 * base class's restyle paths are overridden, so bold is applied after the base has set its own
 * styles.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;
import com.belrovio.widget.DHCC_SlidingTabLayout3;

/**
 * The tab strip the app's pages bind to their pagers: DHCC_SlidingTabLayout3 with titles only, the
 * selected title's colour, the other titles' colour and a bold selected title settable from code.
 */
public class DHCC_SlidingTabLayout extends DHCC_SlidingTabLayout3 {

    public boolean textSelectBold;

    public DHCC_SlidingTabLayout(Context context) {
        super(context);
    }

    public DHCC_SlidingTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * One tab per title; titles must match the pager's page count.
     */
    public void setViewPager(ViewPager pager, String[] titleArray) {
        // Passes, as the third argument, an array as long as the titles whose entries are all
        // null; a null title array passes null for both.
        setViewPager(pager, titleArray, titleArray == null ? null : new String[titleArray.length]);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTextSelectColor(int color) {
        textColorSelected = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        textColorUnselected = color;
        updateTabStyles();
    }

    public void setmTextSelectBold(boolean bold) {
        textSelectBold = bold;
        updateTabStyles();
    }

    @Override
    public void updateTabStyles() {
        super.updateTabStyles();
        applyBold(currentTab);
    }

    @Override
    public void updateTabSelection(int position) {
        super.updateTabSelection(position);
        applyBold(position);
    }

    /**
     * Only the selected tab is bold, and only while textSelectBold is set; every other title goes
     * back to the default typeface. With 3 tabs and selection 1, tab 1 turns bold and tabs 0 and 2
     * stay plain; a tab without a tv_tab_title view is skipped.
     */
    private void applyBold(int selected) {
        for (int i = 0; i < tabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            TextView titleView = tabView == null ? null : (TextView) tabView.findViewById(R.id.tv_tab_title);
            if (titleView != null) {
                titleView.setTypeface(textSelectBold && i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }
}
