/*
 * Connects the tab layout and pager views of the type fragment to its fields, and clears them
 * again on unbind.
 */
package com.drasavio.ui.groupBuy.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drasavio.R;
import com.flyco.tablayout.DHCC_SlidingTabLayout;

public class DHCC_ElemaTypeFragment_ViewBinding implements Unbinder {
  public DHCC_ElemaTypeFragment target;

  @UiThread
  public DHCC_ElemaTypeFragment_ViewBinding(DHCC_ElemaTypeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not of the given type,
    // naming the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", DHCC_SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DHCC_ElemaTypeFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the fragment's references to the views once the binding is
    // released.
    target.tabLayout = null;
    target.viewPager = null;
  }
}
