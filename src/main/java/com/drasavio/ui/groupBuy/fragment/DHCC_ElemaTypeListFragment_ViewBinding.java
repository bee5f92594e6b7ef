/*
 * Connects the four views of the shop-list fragment to its fields when constructed and sets them
 * back to null on unbind.
 */
package com.drasavio.ui.groupBuy.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrovio.widget.DHCC_EmptyView;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.drasavio.R;

public class DHCC_ElemaTypeListFragment_ViewBinding implements Unbinder {
  public DHCC_ElemaTypeListFragment target;

  @UiThread
  public DHCC_ElemaTypeListFragment_ViewBinding(DHCC_ElemaTypeListFragment target, View source) {
    this.target = target;

    // go_back_top is only needed as a View, so it is looked up without a type check; the other
    // three are checked against their declared types, and any missing id throws.
    target.go_back_top = Utils.findRequiredView(source, R.id.go_back_top, "field 'go_back_top'");
    target.recycler_commodity = Utils.findRequiredViewAsType(source, R.id.recycler_commodity, "field 'recycler_commodity'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", DHCC_ShipRefreshLayout.class);
    target.pageLoading = Utils.findRequiredViewAsType(source, R.id.pageLoading, "field 'pageLoading'", DHCC_EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DHCC_ElemaTypeListFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the fragment's view references, which is why the fragment's network
    // callbacks null-check these views before using them.
    target.go_back_top = null;
    target.recycler_commodity = null;
    target.refreshLayout = null;
    target.pageLoading = null;
  }
}
