/*
 * Binds the fragment's fields and click handling to an inflated view tree, in the form ButterKnife
 * binding classes take. The constructor looks up each required view by id, fills the fragment's
 * nine view fields, and gives each of the twelve clickable views a debouncing listener that
 * forwards to onViewClicked. It keeps its own reference to each clickable view. unbind undoes
 * this: it nulls the fragment fields, then clears every listener and reference, and the fragment's
 * null checks depend on that.
 */
package com.drasavio.ui.customShop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;

public class DHCC_CustomShopMineFragment_ViewBinding implements Unbinder {
  /**
   * Holds a value from construction until unbind, which uses null as its already-unbound marker.
   */
  public DHCC_CustomShopMineFragment target;

  /**
   * custom_shop_store on the fragment points to the same view, but unbind clears the two
   * separately. This one is kept only so the listener can be removed.
   */
  public View customShopStoreView;

  /**
   * The remaining views have no fragment field. These references are how unbind reaches them to
   * detach their listeners.
   */
  public View orderLookMoreView;

  public View noPayView;

  public View noSendView;

  public View noReceivedView;

  public View serviceView;

  public View managementView;

  public View shoppingCartView;

  public View couponView;

  public View managementCenterView;

  public View orderView;

  public View addressView;

  /**
   * Must run on the main thread. source is the fragment's root view, searched by id for each
   * lookup.
   */
  @UiThread
  public DHCC_CustomShopMineFragment_ViewBinding(final DHCC_CustomShopMineFragment target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.mytitlebar, "field 'titleBar'", DHCC_TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", DHCC_ShipRefreshLayout.class);
    target.user_photo = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'user_photo'", ImageView.class);
    target.user_nickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'user_nickname'", TextView.class);
    // ib_custom_shop_store is both a field and a click target, so one lookup serves both, and the
    // description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_store, "field 'custom_shop_store' and method 'onViewClicked'");
    target.custom_shop_store = view;
    customShopStoreView = view;
    // The debouncing listener keeps a rapid double tap from calling onViewClicked twice. Its
    // doClick uses the final constructor parameter target, so the listener refers to the fragment
    // until it is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.my_order_no_pay_num = Utils.findRequiredViewAsType(source, R.id.my_order_no_pay_num, "field 'my_order_no_pay_num'", TextView.class);
    target.my_order_no_send_num = Utils.findRequiredViewAsType(source, R.id.my_order_no_send_num, "field 'my_order_no_send_num'", TextView.class);
    target.my_order_no_received_num = Utils.findRequiredViewAsType(source, R.id.my_order_no_received_num, "field 'my_order_no_received_num'", TextView.class);
    target.my_order_service_num = Utils.findRequiredViewAsType(source, R.id.my_order_service_num, "field 'my_order_service_num'", TextView.class);
    // Click-only views use the untyped lookup, since only setOnClickListener is needed on them.
    view = Utils.findRequiredView(source, R.id.order_look_more, "method 'onViewClicked'");
    orderLookMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order_no_pay, "method 'onViewClicked'");
    noPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order_no_send, "method 'onViewClicked'");
    noSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order_no_received, "method 'onViewClicked'");
    noReceivedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order_service, "method 'onViewClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_management, "method 'onViewClicked'");
    managementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_shopping_cart, "method 'onViewClicked'");
    shoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_coupon, "method 'onViewClicked'");
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_management_center, "method 'onViewClicked'");
    managementCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_order, "method 'onViewClicked'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_custom_shop_address, "method 'onViewClicked'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and then nulling this.target makes a second unbind throw.
    DHCC_CustomShopMineFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Once these are null, the fragment's guards on user_nickname, custom_shop_store and
    // my_order_no_pay_num stop its callbacks from touching views.
    target.titleBar = null;
    target.refreshLayout = null;
    target.user_photo = null;
    target.user_nickname = null;
    target.custom_shop_store = null;
    target.my_order_no_pay_num = null;
    target.my_order_no_send_num = null;
    target.my_order_no_received_num = null;
    target.my_order_service_num = null;

    // Removing each listener drops the view's hold on the fragment, which each anonymous listener
    // reaches through the captured target.
    customShopStoreView.setOnClickListener(null);
    customShopStoreView = null;
    orderLookMoreView.setOnClickListener(null);
    orderLookMoreView = null;
    noPayView.setOnClickListener(null);
    noPayView = null;
    noSendView.setOnClickListener(null);
    noSendView = null;
    noReceivedView.setOnClickListener(null);
    noReceivedView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    managementView.setOnClickListener(null);
    managementView = null;
    shoppingCartView.setOnClickListener(null);
    shoppingCartView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    managementCenterView.setOnClickListener(null);
    managementCenterView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
