package com.flyco.tablayout.listener;

/**
 * Told of a tap on a tab of DHCC_SlidingTabLayout3 (and DHCC_SlidingTabLayout).
 */
public interface DHCC_OnTabSelectListener {
    /**
     * A tab other than the current one was tapped; the pager moves to it next.
     */
    void onTabSelect(int position);

    /**
     * The current tab was tapped again.
     */
    void onTabReselect(int position);
}
