/*
 * Butter Knife binding for the fragment. The constructor looks up recycler_commodity and
 * pageLoading by id in the inflated view and fails if either is missing or has the wrong type;
 * unbind sets both fields back to null.
 */
package com.drasavio.ui.groupBuy.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrovio.widget.DHCC_EmptyView;
import com.drasavio.R;

public class DHCC_ElemaTypeListFragment_home_ViewBinding implements Unbinder {
    public DHCC_ElemaTypeListFragment_home fragment;

    @UiThread
    public DHCC_ElemaTypeListFragment_home_ViewBinding(DHCC_ElemaTypeListFragment_home target, View source) {
        this.fragment = target;

        target.recycler_commodity = Utils.findRequiredViewAsType(source, R.id.recycler_commodity, "field 'recycler_commodity'", RecyclerView.class);
        target.pageLoading = Utils.findRequiredViewAsType(source, R.id.pageLoading, "field 'pageLoading'", DHCC_EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DHCC_ElemaTypeListFragment_home target = fragment;
        // A second unbind throws, because the first one already cleared the stored fragment.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        target.recycler_commodity = null;
        target.pageLoading = null;
    }
}
