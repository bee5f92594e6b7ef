/*
 * Fills the fragment's recyclerView and refreshLayout fields from the inflated view and clears
 * them again on unbind. The constructor looks up each view by id and type and fails if one is
 * missing. unbind may run only once, and the fragment's network callbacks check for the null it
 * leaves before they touch the views.
 */
package com.drasavio.ui.newHomePage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.drasavio.R;

public class DHCC_HomePageCustomShopFragment_ViewBinding implements Unbinder {
  public DHCC_HomePageCustomShopFragment target;

  @UiThread
  public DHCC_HomePageCustomShopFragment_ViewBinding(DHCC_HomePageCustomShopFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", DHCC_ShipRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DHCC_HomePageCustomShopFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
