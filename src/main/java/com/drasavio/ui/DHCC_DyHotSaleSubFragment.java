/*
 * Shows one Douyin ranking list under a sideways row of category chips, using the helper, the chip
 * RecyclerView and the top-sort view from DHCC_BaseDYCrazyBuySubFragment. The rank type and dark
 * style are set as arguments by newInstance and read in onCreate. initView fetches the categories
 * once. A tapped chip stores its id in catId and reloads from page 1. getHttpData always sends the
 * current catId, so later pages stay in the chosen category, and it hands each reply or error back
 * to the helper.
 */
package com.drasavio.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.drasavio.entity.DHCC_NewCrazyBuyListPageEntity;
import com.drasavio.entity.classify.DHCC_CommodityClassifyEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.newHomePage.DHCC_DySortListAdapter;

/**
 * One 抖音 hot-sale ranking tab (rankType 1 实时, 4 全天, 3 7日, 2 30日), with Douyin's categories as
 * chips above the list (dark-styled when asked): a tapped chip shows its category.
 */
public class DHCC_DyHotSaleSubFragment extends DHCC_BaseDYCrazyBuySubFragment {

    private static final String ARG_RANK_TYPE = "ARG_RANK_TYPE";
    private static final String ARG_DARK_STYLE = "ARG_DARK_STYLE";
    /** Douyin's platform number in the rankings. */
    private static final int PLATFORM_DOUYIN = 4;

    private int rankType;
    private boolean darkStyle;
    /** The category shown; "" for all. */
    private String catId = "";

    /**
     * The values go in the arguments Bundle rather than in fields, because the Bundle is kept when
     * the system recreates the fragment.
     */
    public static DHCC_DyHotSaleSubFragment newInstance(int rankType, boolean darkStyle) {
        DHCC_DyHotSaleSubFragment fragment = new DHCC_DyHotSaleSubFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RANK_TYPE, rankType);
        args.putBoolean(ARG_DARK_STYLE, darkStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankType = requireArguments().getInt(ARG_RANK_TYPE);
        darkStyle = requireArguments().getBoolean(ARG_DARK_STYLE);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The chips scroll sideways in a single row.
        mRecyclerViewSort.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The adapter starts with no items; the chips arrive from the category request below.
        DHCC_DySortListAdapter sortAdapter = new DHCC_DySortListAdapter(null, darkStyle);
        mRecyclerViewSort.setAdapter(sortAdapter);
        // The chip is marked as selected before the reload. The page is reset to 1 so that
        // load-more carries on from the start of the new category rather than from the old page
        // count.
        sortAdapter.setOnItemClickListener((adapter, v, position) -> {
            sortAdapter.setSelectedPosition(position);
            catId = sortAdapter.getItem(position).getId();
            helper.setPage(1);
            getHttpData(1);
        });
        // The top-sort view is shown only when the categories arrive; if the request fails, it
        // keeps the visibility the layout gave it.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getRankCategories(PLATFORM_DOUYIN)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityClassifyEntity>(mContext) {
                    @Override
                    public void onReady(DHCC_CommodityClassifyEntity entity) {
                        super.onReady(entity);
                        sortAdapter.setNewData(entity.getList());
                        mViewTopSort.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void getHttpData(int page) {
        // rankType is sent as text, so 4 becomes "4"; a catId of "" asks for every category.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getRankList(PLATFORM_DOUYIN, String.valueOf(rankType), catId, page)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_NewCrazyBuyListPageEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        // Calls the base handler first, then tells the helper, so the failure
                        // reaches the list as well as the base error handling.
                        helper.onLoadError(code, msg);
                    }

                    @Override
                    public void onReady(DHCC_NewCrazyBuyListPageEntity entity) {
                        super.onReady(entity);
                        // The page's list is passed to the helper, which holds the paging state
                        // that setPage changes.
                        helper.onLoadSuccess(entity.getList());
                    }
                });
    }
}
