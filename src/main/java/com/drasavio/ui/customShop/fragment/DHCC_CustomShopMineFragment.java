/*
 * Shows the signed-in user's avatar and nickname, a shop-entry icon and four order-count badges,
 * and routes taps to native order, cart and address pages or to shop web pages. requestDatas is
 * the one refresh path. It fills the profile from DHCC_UserManager at once, ends the
 * pull-to-refresh animation, then starts two async requests whose callbacks set the store icon and
 * the badges. It runs from lazyInitData and from pull-to-refresh, and from initView too when
 * isFromAct is true. Callbacks null-check the bound views first, because the binding's unbind sets
 * them to null and a response can arrive after that.
 */
package com.drasavio.ui.customShop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.entity.DHCC_CustomOrderNumEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_BaseWebUrlHostUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.belrovio.widget.DHCC_TitleBar;
import com.drasavio.R;
import com.drasavio.entity.customShop.DHCC_CustomStoreCfgEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.manager.DHCC_PageManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 自定义店我的页面
 */
public class DHCC_CustomShopMineFragment extends DHCC_BasePageFragment {

    @BindView(R.id.mytitlebar)
    DHCC_TitleBar titleBar;
    @BindView(R.id.refreshLayout)
    DHCC_ShipRefreshLayout refreshLayout;

    @BindView(R.id.user_photo)
    ImageView user_photo;
    @BindView(R.id.user_nickname)
    TextView user_nickname;
    @BindView(R.id.ib_custom_shop_store)
    View custom_shop_store;

    @BindView(R.id.my_order_no_pay_num)
    TextView my_order_no_pay_num;
    @BindView(R.id.my_order_no_send_num)
    TextView my_order_no_send_num;
    @BindView(R.id.my_order_no_received_num)
    TextView my_order_no_received_num;
    @BindView(R.id.my_order_service_num)
    TextView my_order_service_num;

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_IS_FROM_ACT = "isFromAct";

    /**
     * Stays false when the fragment has no arguments, e.g. when it is built with the plain
     * constructor instead of newInstance.
     */
    private boolean isFromAct = false;

    /**
     * The flag travels in the arguments Bundle, not a field, so onCreate can read it back when the
     * fragment is created.
     */
    public static DHCC_CustomShopMineFragment newInstance(boolean isFromAct) {
        DHCC_CustomShopMineFragment fragment = new DHCC_CustomShopMineFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_FROM_ACT, isFromAct);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isFromAct = getArguments().getBoolean(ARG_IS_FROM_ACT);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_custom_shop_mine;
    }

    @Override
    public void initView(View view) {
        // Only the activity-hosted case shows the title bar and hands it the host activity.
        // Embedded, the bar is removed from layout with GONE.
        if (isFromAct) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleWhiteTextStyle(true);
            titleBar.setFinishActivity(getActivity());
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Load-more is off. Of the two listener callbacks, only onRefresh does any work.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDatas();
            }
        });
        // When hosted in its own activity, the first load happens here without waiting for
        // lazyInitData. A later lazyInitData call requests again.
        if (isFromAct) {
            requestDatas();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyInitData() {
        requestDatas();
    }


    private void requestDatas() {
        // A null user_nickname means the views are not bound, before binding or after unbind, so
        // neither the profile nor the network requests run.
        if (user_nickname == null) {
            return;
        }
        String photo = DHCC_UserManager.getInstance().getUserInfo().getAvatar();
        String nickname = DHCC_UserManager.getInstance().getUserInfo().getNickname();
        DHCC_ImageLoader.loadCircleUrl(mContext, user_photo, photo, R.drawable.dhcc_icon_user_photo_default);
        user_nickname.setText(DHCC_StringUtils.nullToEmpty(nickname));
        // The refresh spinner is stopped once the local profile is shown, before either request
        // returns, so it stops whatever the network outcome.
        refreshLayout.finishRefresh();

        // The two requests are independent and may complete in either order. Each callback touches
        // only its own views.
        getStoreCfg();
        getCustomOrderNum();
    }

    /**
     * Sets a badge from a count string. "7" shows "7" and "150" shows "99+". Zero or a negative
     * count hides the badge. A non-numeric, non-empty value such as "abc" is shown as
     * is. Null or empty leaves the view untouched, because parseInt throws on both and the catch
     * skips empty text.
     */
    private void showDotView(TextView textView, String number) {
        try {
            int showNum = Integer.parseInt(number);
            if (showNum > 0) {
                textView.setVisibility(View.VISIBLE);
                if (showNum > 99) {
                    textView.setText("99+");
                } else {
                    textView.setText(showNum + "");
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            // Only non-empty, non-numeric text makes the badge visible. Visibility is never reset
            // here, so a badge left visible by an earlier call keeps its old text when number is
            // null or empty.
            exception.printStackTrace();
            if (!TextUtils.isEmpty(number)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(number);
            }
        }
    }

    @OnClick({R.id.order_look_more, R.id.ll_my_order_no_pay,
            R.id.ll_my_order_no_send, R.id.ll_my_order_no_received, R.id.ll_my_order_service,
            R.id.ib_custom_shop_management, R.id.ib_custom_shop_shopping_cart,
            R.id.ib_custom_shop_coupon, R.id.ib_custom_shop_management_center,
            R.id.ib_custom_shop_order, R.id.ib_custom_shop_address, R.id.ib_custom_shop_store})
    public void onViewClicked(View view) {
        // Each id in the annotation has a case. "Look more" and the four status rows call
        // openCustomShopOrder with 0 first and 0, 1, 2, 3, 4 second. ib_custom_shop_order passes 1
        // and 0.
        switch (view.getId()) {
            case R.id.ib_custom_shop_store:
                // getH5Host answers through a callback, and an empty host stops navigation without
                // feedback. The URL is
                // <host>myshop/index.html?xid=<xid>#/store/personal/?from=native. The host is
                // joined directly to "myshop", so it must end with a slash.
                DHCC_BaseWebUrlHostUtils.getH5Host(mContext, new DHCC_BaseWebUrlHostUtils.GetH5HostListener() {
                    @Override
                    public void onHostResult(String h5Host, String xid) {
                        if (TextUtils.isEmpty(h5Host)) {
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(h5Host);
                        stringBuilder.append("myshop/index.html?xid=");
                        stringBuilder.append(xid);
                        stringBuilder.append("#/store/personal/?from=native");
                        DHCC_PageManager.openH5Page(mContext, stringBuilder.toString(), "我的小店");
                    }
                });
                break;
            case R.id.order_look_more:
                DHCC_PageManager.openCustomShopOrder(mContext, 0, 0);
                break;
            case R.id.ll_my_order_no_pay:
                DHCC_PageManager.openCustomShopOrder(mContext, 0, 1);
                break;
            case R.id.ll_my_order_no_send:
                DHCC_PageManager.openCustomShopOrder(mContext, 0, 2);
                break;
            case R.id.ll_my_order_no_received:
                DHCC_PageManager.openCustomShopOrder(mContext, 0, 3);
                break;
            case R.id.ll_my_order_service:
                DHCC_PageManager.openCustomShopOrder(mContext, 0, 4);
                break;
            case R.id.ib_custom_shop_management:
                // Same URL pattern as the store case, with the hash route #/center/?from=native.
                DHCC_BaseWebUrlHostUtils.getH5Host(mContext, new DHCC_BaseWebUrlHostUtils.GetH5HostListener() {
                    @Override
                    public void onHostResult(String h5Host, String xid) {
                        if (TextUtils.isEmpty(h5Host)) {
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(h5Host);
                        stringBuilder.append("myshop/index.html?xid=");
                        stringBuilder.append(xid);
                        stringBuilder.append("#/center/?from=native");
                        DHCC_PageManager.openH5Page(mContext, stringBuilder.toString(), "管理中心");
                    }
                });
                break;
            case R.id.ib_custom_shop_shopping_cart:
                DHCC_PageManager.openShoppingCart(mContext);
                break;
            case R.id.ib_custom_shop_coupon:
                // Same URL pattern, hash route #/store/couponNew/?from=native, with the page title
                // given below.
                DHCC_BaseWebUrlHostUtils.getH5Host(mContext, new DHCC_BaseWebUrlHostUtils.GetH5HostListener() {
                    @Override
                    public void onHostResult(String h5Host, String xid) {
                        if (TextUtils.isEmpty(h5Host)) {
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(h5Host);
                        stringBuilder.append("myshop/index.html?xid=");
                        stringBuilder.append(xid);
                        stringBuilder.append("#/store/couponNew/?from=native");
                        DHCC_PageManager.openH5Page(mContext, stringBuilder.toString(), "管理中心");
                    }
                });
                break;
            case R.id.ib_custom_shop_management_center:
                // Same URL pattern, hash route #/couponListNew/?from=native. Only the hash route
                // differs from the coupon case above.
                DHCC_BaseWebUrlHostUtils.getH5Host(mContext, new DHCC_BaseWebUrlHostUtils.GetH5HostListener() {
                    @Override
                    public void onHostResult(String h5Host, String xid) {
                        if (TextUtils.isEmpty(h5Host)) {
                            return;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(h5Host);
                        stringBuilder.append("myshop/index.html?xid=");
                        stringBuilder.append(xid);
                        stringBuilder.append("#/couponListNew/?from=native");
                        DHCC_PageManager.openH5Page(mContext, stringBuilder.toString(), "管理中心");
                    }
                });
                break;

            case R.id.ib_custom_shop_order:
                DHCC_PageManager.openCustomShopOrder(mContext, 1, 0);
                break;
            case R.id.ib_custom_shop_address:
                DHCC_PageManager.openAddressList(mContext, false);
                break;
        }
    }

    private void getStoreCfg() {
        // Requests the store configuration with an empty-string argument. Only onReady acts on the
        // result.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getCustomStoreCfg("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CustomStoreCfgEntity>(mContext) {
                    @Override
                    public void onRawJson(String rawJson) {
                        super.onRawJson(rawJson);
                    }

                    @Override
                    public void onReady(DHCC_CustomStoreCfgEntity entity) {
                        super.onReady(entity);

                        int boutique_status = entity.getBoutique_status();
                        int agent_level = DHCC_UserManager.getInstance().getUserInfo().getAgent_level();
                        // The icon shows only when boutique_status is 2 and the user's agent_level
                        // is non-zero. For example, status 2 with level 0 hides it, and status 1
                        // with level 3 hides it.
                        boolean showStoreIcon = (boutique_status == 2) && (agent_level != 0);

                        // The check comes after the entity is read but before any view is touched,
                        // so a response arriving after unbind changes nothing.
                        if (custom_shop_store == null) {
                            return;
                        }
                        if (showStoreIcon) {
                            custom_shop_store.setVisibility(View.VISIBLE);
                        } else {
                            custom_shop_store.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private void getCustomOrderNum() {
        // Fetches the four order counts and shows them as badges once the response arrives.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getCustomOrderNum("")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CustomOrderNumEntity>(mContext) {
                    @Override
                    public void onReady(DHCC_CustomOrderNumEntity entity) {
                        super.onReady(entity);
                        // Checking one badge field is enough, because unbind nulls all four
                        // together.
                        if (my_order_no_pay_num == null) {
                            return;
                        }
                        // order_num0 to order_num3 map in order to the unpaid, unsent, unreceived
                        // and service badges.
                        showDotView(my_order_no_pay_num, entity.getOrder_num0());
                        showDotView(my_order_no_send_num, entity.getOrder_num1());
                        showDotView(my_order_no_received_num, entity.getOrder_num2());
                        showDotView(my_order_service_num, entity.getOrder_num3());
                    }
                });
    }
}
