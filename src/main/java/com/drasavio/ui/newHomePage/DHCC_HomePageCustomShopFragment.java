/*
 * Shows a paged, two-column grid of cards under the home page, loaded from one of two list
 * endpoints chosen by the show type given to newInstance. onCreate reads the type and custom
 * parameters from the arguments. initView builds the grid, adapter and decoration and fires the
 * first request, and each load-more gesture fires the next one. Both request paths share pageNum
 * and commodityList: page 1 replaces the adapter's data and resets the decoration's spacing, later
 * pages append, and pageNum advances only after a non-empty page. Scroll idle or moving changes
 * are posted on the default EventBus.
 */
package com.drasavio.ui.newHomePage;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.DHCC_MyShopItemEntity;
import com.belrovio.entity.DHCC_ShopItemEntity;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_StatisticsManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.belrovio.widget.itemdecoration.DHCC_GoodsItemDecoration;
import com.drasavio.R;
import com.drasavio.WQPluginUtil;
import com.drasavio.entity.DHCC_MyShopEntity;
import com.drasavio.entity.DHCC_ShopListEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.homePage.adapter.DHCC_MainCommodityAdapter;
import com.galderel.moduletencentad.DHCC_AppUnionAdManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：首页定制店铺的底部内容
 *
 */
public class DHCC_HomePageCustomShopFragment extends DHCC_BaseHomePageBottomFragment {

    /**
     * Tag passed to each statistics lifecycle call (create, resume, pause, destroy) so that they
     * are counted under one page.
     */
    private static final String PAGE_TAG = "DHCC_HomePageCustomShopFragment";

    /**
     * Argument keys: param1 holds the show type int and param2 the custom_params string that is
     * forwarded to the request.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    DHCC_ShipRefreshLayout refreshLayout;


    private GridLayoutManager layoutManager;
    private DHCC_MainCommodityAdapter mainCommodityAdapter;
    private List<DHCC_CommodityInfoBean> commodityList;
    /**
     * Next page to request, starting at 1; page 1 means replace rather than append. It grows only
     * after a non-empty response, so after an empty page the next load-more asks for the same page
     * again.
     */
    private int pageNum = 1;
    /**
     * A value of 2 selects requestNormal. Any other value, including the default 0 when no
     * arguments were set, selects requestShop.
     */
    private int mShowType;
    /**
     * Sent to both endpoints, with null turned into an empty string.
     */
    private String custom_params;
    /**
     * Kept so that a first-page response can switch the spacing and the alternate layout for its
     * endpoint.
     */
    private DHCC_GoodsItemDecoration goodsItemDecoration;
    int WQPluginUtilMethod = 288;

    /**
     * Stores the type and the custom params in the arguments bundle, which onCreate reads back, so
     * they also survive when the system recreates the fragment from its arguments.
     */
    public static DHCC_HomePageCustomShopFragment newInstance(int type, String custom_params) {
        DHCC_HomePageCustomShopFragment fragment = new DHCC_HomePageCustomShopFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        args.putString(ARG_PARAM2, custom_params);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_home_page_custom_shop;
    }

    @Override
    public void lazyInitData() {

    }

    @Override
    public void initView(View view) {
        DHCC_StatisticsManager.onCreate(mContext, PAGE_TAG);
        // Pull-to-refresh is turned off, so the layout serves only for its load-more footer, which
        // drives paging.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getHttpData();
            }
        });

        layoutManager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        commodityList = new ArrayList<>();
        // commodityList starts empty and is passed to the adapter; a first-page response later
        // builds a new list and hands it over through setDataList.
        mainCommodityAdapter = new DHCC_MainCommodityAdapter(mContext, commodityList, null);
        mainCommodityAdapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mainCommodityAdapter);
        // addGoodsItemDecoration returns the decoration it attached. It is kept so the responses
        // can change its spacing, and its header count is 0 because the grid has no header rows.
        goodsItemDecoration = mainCommodityAdapter.addGoodsItemDecoration(recyclerView, DHCC_ColorUtils.parseColorOrRed("#f6f6f6"));
        goodsItemDecoration.setFixedInset(-1);
        goodsItemDecoration.setHeaderCount(0);

        // Posts true once scrolling stops and false while dragging or settling, under the
        // EVENT_HOME_BOTTOM_SCROLL_STATE key, so that other screens can react to this grid's
        // motion.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_HOME_BOTTOM_SCROLL_STATE", true));
                } else {
                    EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_HOME_BOTTOM_SCROLL_STATE", false));
                }
            }
        });

        // The first page loads here, because initData and lazyInitData are both empty.
        getHttpData();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mShowType stays 0 and custom_params stays null, which selects the shop
        // endpoint with an empty parameter.
        if (getArguments() != null) {
            mShowType = getArguments().getInt(ARG_PARAM1);
            custom_params = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DHCC_StatisticsManager.onResume(mContext, PAGE_TAG);
        // Guarded because the adapter exists only after initView has run.
        if (mainCommodityAdapter != null){
            mainCommodityAdapter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DHCC_StatisticsManager.onPause(mContext, PAGE_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DHCC_StatisticsManager.onDestroy(mContext, PAGE_TAG);
        // Pauses the Tencent ads through the ad manager and destroys the adapter when the view
        // goes away; this pairs with the adapter resume in onResume.
        DHCC_AppUnionAdManager.pauseTencentAd();
        if (mainCommodityAdapter != null){
            mainCommodityAdapter.destroy();
        }
    }

    /**
     * Single entry point for the first load and for every load-more; both paths read and advance
     * the shared pageNum.
     */
    private void getHttpData() {

        // show type 2 loads goods, any other type loads shops
        if (mShowType == 2){
            requestNormal();
        }else {
            requestShop();
        }

        WQPluginUtil.invoke();
    }

    /**
     * Loads a page from getMyShopList and wraps each entry as a bean of type ITEM_TYPE_MY_SHOP.
     */
    private void requestNormal() {
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class)
                .getMyShopList(pageNum, DHCC_StringUtils.nullToEmpty(custom_params))
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_MyShopEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        // The callback can arrive after unbind has cleared the bound views, so a
                        // null refreshLayout means the view is gone and the result is dropped.
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        // finishLoadMore(false) marks the load as failed, and pageNum stays
                        // unchanged, so the next load-more retries the same page.
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onReady(DHCC_MyShopEntity commodityInfoBeanList) {
                        super.onReady(commodityInfoBeanList);
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(true);

                        List<DHCC_MyShopItemEntity> list = commodityInfoBeanList.getData();
                        // A null data list turns off further load-more and keeps the current
                        // items. An empty list keeps load-more on but does not advance the page.
                        if (list == null) {
                            refreshLayout.setEnableLoadMore(false);
                            return;
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        List<DHCC_CommodityInfoBean> tempCommodityList = new ArrayList<>();
                        for (DHCC_MyShopItemEntity entity : list) {
                            DHCC_CommodityInfoBean commodityInfoBean = new DHCC_CommodityInfoBean();
                            commodityInfoBean.setMyShopItemEntity(entity);
                            commodityInfoBean.setViewType(DHCC_MainCommodityAdapter.ITEM_TYPE_MY_SHOP);
                            tempCommodityList.add(commodityInfoBean);
                        }

                        // First page: alternate layout with 8dp spacing, and a new list replaces
                        // what the adapter held. Example: page 1 returns 10 items, so the grid
                        // shows those 10 and pageNum becomes 2; page 2 then returns 6 items, which
                        // are appended for 16 in total.
                        if (pageNum == 1) {
                            goodsItemDecoration.setAlternate(true);
                            goodsItemDecoration.setSpacing(DHCC_CommonUtils.dip2px(mContext, 8));
                            commodityList = new ArrayList<>();
                            commodityList.addAll(tempCommodityList);
                            mainCommodityAdapter.setDataList(commodityList);
                        } else {
                            mainCommodityAdapter.addDataList(tempCommodityList);
                        }

                        if (list.size() > 0) {
                            pageNum++;
                        }
                    }
                });

        WQPluginUtil.invoke();

    }

    /**
     * Same flow as requestNormal but against getShopList, with ITEM_TYPE_SHOP beans, and with no
     * alternate layout and zero spacing on the first page.
     */
    private void requestShop() {
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class)
                .getShopList(pageNum, DHCC_StringUtils.nullToEmpty(custom_params))
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_ShopListEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onReady(DHCC_ShopListEntity commodityInfoBeanList) {
                        super.onReady(commodityInfoBeanList);
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore(true);

                        List<DHCC_ShopItemEntity> list = commodityInfoBeanList.getData();
                        if (list == null) {
                            refreshLayout.setEnableLoadMore(false);
                            return;
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        List<DHCC_CommodityInfoBean> tempCommodityList = new ArrayList<>();
                        for (DHCC_ShopItemEntity entity : list) {
                            DHCC_CommodityInfoBean commodityInfoBean = new DHCC_CommodityInfoBean();
                            commodityInfoBean.setShopItemEntity(entity);
                            commodityInfoBean.setViewType(DHCC_MainCommodityAdapter.ITEM_TYPE_SHOP);
                            tempCommodityList.add(commodityInfoBean);
                        }

                        if (pageNum == 1) {
                            goodsItemDecoration.setAlternate(false);
                            goodsItemDecoration.setSpacing(DHCC_CommonUtils.dip2px(mContext, 0));
                            commodityList = new ArrayList<>();
                            commodityList.addAll(tempCommodityList);
                            mainCommodityAdapter.setDataList(commodityList);
                        } else {
                            mainCommodityAdapter.addDataList(tempCommodityList);
                        }

                        if (list.size() > 0) {
                            pageNum++;
                        }
                    }
                });
    }

    /**
     * Returns false without scrolling while the refresh layout is in any state but None, such as
     * during a load-more. Otherwise it stops any fling and jumps to position 0. It also returns
     * true when the view is not bound.
     */
    @Override
    public boolean scrollToTop() {
        if (recyclerView != null){
            if (refreshLayout.getState() != RefreshState.None){
                return false;
            }
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
        return true;
    }

}
