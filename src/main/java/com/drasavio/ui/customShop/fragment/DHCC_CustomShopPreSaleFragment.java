/*
 * Builds a paged, two-column goods list for one limited-time sale type and status, both read from
 * the arguments. initView creates a DHCC_RecyclerViewHelper whose getData asks requestPage for the
 * helper's current page. search stores a keyword and starts again from page 1. Every request sends
 * the current keyword, so load-more stays within the last search. Each returned goods item is
 * wrapped in a DHCC_CommodityInfoBean marked ITEM_TYPE_MY_SHOP, so DHCC_MainCommodityAdapter draws
 * it as a goods card.
 */
package com.drasavio.ui.customShop.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.DHCC_MyShopItemEntity;
import com.belrovio.manager.recyclerview.DHCC_RecyclerViewHelper;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasavio.R;
import com.drasavio.entity.DHCC_MyShopEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.homePage.adapter.DHCC_MainCommodityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the limited-time sale: the goods of its type that are on sale (status 1) or still
 * to start (status 0), two to a row, ten a page, narrowed to the keyword last searched for.
 */
public class DHCC_CustomShopPreSaleFragment extends DHCC_BasePageFragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_STATUS = "status";

    /**
     * Starts empty, which the request sends as no keyword filter.
     */
    private String keyword = "";
    /**
     * This stays null until initView runs. search checks for that, so an early call only stores
     * the keyword, and the first load then uses it.
     */
    private DHCC_RecyclerViewHelper<DHCC_CommodityInfoBean> recyclerViewHelper;

    public static DHCC_CustomShopPreSaleFragment newInstance(int type, int status) {
        DHCC_CustomShopPreSaleFragment fragment = new DHCC_CustomShopPreSaleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_home_page_custom_shop;
    }

    @Override
    public void initView(View view) {
        // The helper's getData captures type and status, so they stay fixed for the life of the
        // fragment.
        int type = getArguments().getInt(ARG_TYPE);
        int status = getArguments().getInt(ARG_STATUS);
        recyclerViewHelper = new DHCC_RecyclerViewHelper<DHCC_CommodityInfoBean>(view.findViewById(R.id.refreshLayout)) {
            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new GridLayoutManager(context, 2);
            }

            @Override
            public BaseQuickAdapter getAdapter() {
                // The cast relies on the helper having already set the manager from
                // getLayoutManager above; the adapter needs the grid so that shop rows can span
                // its full width.
                return new DHCC_MainCommodityAdapter(context, dataList, (GridLayoutManager) recyclerView.getLayoutManager());
            }

            @Override
            public void getData() {
                // getPageIndex supplies the page that the helper is loading, whether for a refresh
                // or for load-more.
                requestPage(type, status, getPageIndex());
            }
        };
    }

    /**
     * Empty: no request starts here. Loads come only from the helper's getData or from search.
     */
    @Override
    public void initData() {
    }

    @Override
    public void lazyInitData() {
    }

    /** Lists, from its first page, the goods whose names hold the keyword (all when empty). */
    public void search(String keyword) {
        this.keyword = keyword;
        if (recyclerViewHelper != null) {
            // Resetting to page 1 means the reply is treated as the first page of the new
            // keyword's results.
            recyclerViewHelper.setPage(1);
            recyclerViewHelper.getData();
        }
    }

    private void requestPage(int type, int status, int page) {
        // The page size is fixed at 10, passed alongside the type, status, keyword and page
        // number.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getPreSaleList(type, status, keyword, page, 10)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_MyShopEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        // Calls the base handler first, then tells the helper, so the list learns
                        // of the failure too.
                        recyclerViewHelper.onLoadError(code, msg);
                    }

                    @Override
                    public void onReady(DHCC_MyShopEntity entity) {
                        super.onReady(entity);
                        List<DHCC_CommodityInfoBean> list = new ArrayList<>();
                        // A null data array produces an empty list, and that list is still passed
                        // to the helper so the load completes.
                        if (entity.getData() != null) {
                            for (DHCC_MyShopItemEntity goods : entity.getData()) {
                                DHCC_CommodityInfoBean bean = new DHCC_CommodityInfoBean();
                                bean.setMyShopItemEntity(goods);
                                // Without this mark, the adapter would choose the layout from
                                // whatever view type the bean already holds.
                                bean.setViewType(DHCC_MainCommodityAdapter.ITEM_TYPE_MY_SHOP);
                                list.add(bean);
                            }
                        }
                        recyclerViewHelper.onLoadSuccess(list);
                    }
                });
    }
}
