/*
 * Wires the activity's three view fields and its back-button click to views found under a root
 * view. The one-argument constructor uses the window's decor view as that root. unbind clears the
 * target, the three fields and the click listener, so calling it a second time throws.
 */
package com.drasavio.ui.groupBuy.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrovio.widget.DHCC_EmptyView;
import com.belrovio.widget.DHCC_ShipViewPager;
import com.drasavio.R;
import com.flyco.tablayout.DHCC_SlidingTabLayout;

public class DHCC_ElemaActivity_ViewBinding implements Unbinder {
    public DHCC_ElemaActivity target;

    public View titleBackView;

    @UiThread
    public DHCC_ElemaActivity_ViewBinding(DHCC_ElemaActivity target) {
        // Lookups start at the decor view, so they reach every view in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DHCC_ElemaActivity_ViewBinding(final DHCC_ElemaActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", DHCC_SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", DHCC_ShipViewPager.class);
        target.pageLoading = Utils.findRequiredViewAsType(source, R.id.pageLoading, "field 'pageLoading'", DHCC_EmptyView.class);
        view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClicked'");
        titleBackView = view;
        // Clicks are debounced, then forwarded to onViewClicked with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DHCC_ElemaActivity target = this.target;
        // A null target means unbind already ran, which is why a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.pageLoading = null;

        // The listener is removed so the view no longer holds a reference back to the activity.
        titleBackView.setOnClickListener(null);
        titleBackView = null;

    }
}
