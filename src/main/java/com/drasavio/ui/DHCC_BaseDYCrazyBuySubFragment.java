/*
 * Shows a paged, pull-to-refresh list of items, with a back-to-top button that appears once the
 * list has scrolled more than 500dp. Concrete subclasses supply getHttpData(page), which the
 * recycler helper calls whenever it needs a page. The style type comes from the fragment arguments
 * in onCreate and is passed to the list adapter. Tapping an item copies its fields into a
 * commodity bean and opens the detail page. The scroll listener is attached only after the helper
 * signals afterInit, and it keeps a running scroll total that the back-to-top click resets.
 */
package com.drasavio.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.DHCC_UpgradeEarnMsgBean;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.recyclerview.DHCC_RecyclerViewHelper;
import com.belrovio.util.DHCC_CommonUtils;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewCrazyBuyListEntity;
import com.drasavio.manager.DHCC_PageManager;
import com.drasavio.ui.homePage.adapter.DHCC_NewCrazyBuyListAdapter2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class DHCC_BaseDYCrazyBuySubFragment extends DHCC_BasePageFragment {

    /**
     * Argument key whose int value onCreate copies into styleType.
     */
    protected static final String ARG_PARAM_STYLE_TYPE = "ARG_PARAM_STYLE_TYPE";

    /**
     * Stays 0 when no arguments are supplied; the adapter receives it as a string.
     */
    protected int styleType;

    protected ImageView mGoBackTop;
    private RecyclerView mRecyclerView;
    protected LinearLayout mViewTopSort;
    protected RecyclerView mRecyclerViewSort;
    protected SmartRefreshLayout mRefreshLayout;
    protected View mFlClassic;
    protected DHCC_RecyclerViewHelper<DHCC_NewCrazyBuyListEntity> helper;
    /**
     * Signed sum of every vertical scroll delta since the last back-to-top click.
     */
    protected int totalDis = 0;  //总移动距离
    /**
     * Pixel threshold, set in initScrollListener; until then it is 0.
     */
    int scrollDis = 0; //回到顶部滚动距离


    /**
     * Runs from the helper's afterInit, after views are bound, so mRecyclerView is non-null here.
     * The threshold is 500dp in pixels, for example 1500px at density 3.
     */
    private void initScrollListener() {
        scrollDis = DHCC_CommonUtils.dip2px(mContext, 500.0F);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example at 1500px: three 600px scrolls down give 1800, so the button shows;
                // scrolling back 400px gives 1400, so it hides.
                totalDis = totalDis + dy;
                // The absolute value lets a large negative total count as well.
                if (Math.abs(totalDis) > scrollDis) {
                    if (mGoBackTop != null) {
                        mGoBackTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mGoBackTop != null) {
                        mGoBackTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_dy_platform_rank;
    }

    /**
     * Binds the views, then builds the helper that wires the refresh layout, adapter, paging and
     * clicks.
     */
    @Override
    public void initView(View view) {
        mGoBackTop = (ImageView) view.findViewById(R.id.go_back_top);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mViewTopSort = (LinearLayout) view.findViewById(R.id.view_top_sort);
        mRecyclerViewSort = (RecyclerView) view.findViewById(R.id.recycler_view_sort);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mFlClassic = view.findViewById(R.id.fl_classic);
        helper = new DHCC_RecyclerViewHelper<DHCC_NewCrazyBuyListEntity>(mRefreshLayout) {
            @Override
            public void afterInit() {
                initScrollListener();
            }

            @Override
            public BaseQuickAdapter getAdapter() {
                // styleType is concatenated into a string for the adapter; a new adapter is built
                // on each call.
                return new DHCC_NewCrazyBuyListAdapter2(context, 4, styleType + "", true);
            }

            @Override
            public void getData() {
                // Paging is delegated to the subclass using the helper's current page index.
                getHttpData(getPageIndex());
            }

            @Override
            public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onAdapterItemClick(adapter, view, position);
                DHCC_NewCrazyBuyListEntity itemBean = (DHCC_NewCrazyBuyListEntity) adapter.getItem(position);

                // A missing item ends the click without navigating.
                if (itemBean == null) {
                    return;
                }

                // Copies the entity into the bean the detail page expects.
                DHCC_CommodityInfoBean commodityInfoBean = new DHCC_CommodityInfoBean();
                commodityInfoBean.setCommodityId(itemBean.getOrigin_id());
                commodityInfoBean.setBiz_scene_id(itemBean.getBiz_scene_id());
                commodityInfoBean.setName(itemBean.getTitle());
                commodityInfoBean.setSubTitle(itemBean.getSub_title());
                commodityInfoBean.setPicUrl(itemBean.getImage());
                commodityInfoBean.setIntroduce(itemBean.getIntroduce());
                commodityInfoBean.setBrokerage(itemBean.getFan_price());
                commodityInfoBean.setFan_price_share(itemBean.getFan_price_share());
                commodityInfoBean.setSubsidy_price(itemBean.getSubsidy_price());
                commodityInfoBean.setCoupon(itemBean.getCoupon_price());
                commodityInfoBean.setOriginalPrice(itemBean.getOrigin_price());
                commodityInfoBean.setRealPrice(itemBean.getFinal_price());
                commodityInfoBean.setSalesNum(itemBean.getSales_num());
                commodityInfoBean.setWebType(itemBean.getType());
                commodityInfoBean.setIs_pg(itemBean.getIs_pg());
                commodityInfoBean.setIs_lijin(itemBean.getIs_lijin());
                commodityInfoBean.setSubsidy_amount(itemBean.getSubsidy_amount());
                // The int flag maps to true only when it equals 1; any other value means not
                // collected.
                commodityInfoBean.setCollect(itemBean.getIs_collect() == 1);
                commodityInfoBean.setStoreName(itemBean.getShop_title());
                commodityInfoBean.setStoreId(itemBean.getShop_id());
                commodityInfoBean.setCouponUrl(itemBean.getCoupon_link());
                commodityInfoBean.setCouponStartTime(itemBean.getCoupon_start_time());
                commodityInfoBean.setCouponEndTime(itemBean.getCoupon_end_time());
                commodityInfoBean.setSearch_id(itemBean.getSearch_id());
                commodityInfoBean.setIs_custom(itemBean.getIs_custom());
                DHCC_UpgradeEarnMsgBean upgradeEarnMsgBean = itemBean.getUpgrade_earn_msg();
                // Upgrade fields are set only when the entity carries upgrade info; otherwise the
                // bean keeps its defaults.
                if (upgradeEarnMsgBean != null) {
                    commodityInfoBean.setUpgrade_go(upgradeEarnMsgBean.getGo());
                    commodityInfoBean.setUpgrade_money(upgradeEarnMsgBean.getMoney());
                    commodityInfoBean.setUpgrade_msg(upgradeEarnMsgBean.getMsg());
                }

                // Navigates using the copied commodity id plus the full bean.
                DHCC_PageManager.openCommodityDetail(mContext, commodityInfoBean.getCommodityId(), commodityInfoBean);
            }
        };

        // Posts a back-to-top event, jumps to the first row, hides the button and zeroes totalDis
        // so the threshold is measured from the top again.
        mGoBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new DHCC_EventBusBean("EVENT_NEW_CRAZY_BUY_PAGE_BACK_TOP"));
                mRecyclerView.scrollToPosition(0);
                mGoBackTop.setVisibility(View.GONE);
                totalDis = 0;
            }
        });
    }


    /**
     * Subclasses load the given page, presumably reporting the results back through helper.
     */
    public abstract void getHttpData(int page);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, styleType keeps its default of 0.
        if (getArguments() != null) {
            styleType = getArguments().getInt(ARG_PARAM_STYLE_TYPE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyInitData() {

    }

}
