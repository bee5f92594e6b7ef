/*
 * Shows paged goods search results for a keyword in a pull-to-refresh list. The keyword comes from
 * the fragment arguments or from setKeyword. Each load goes through requestData, which passes
 * results or errors to the RecyclerViewHelper. The display mode is read once in initView and
 * decides the layout manager, the item decoration and the adapter mode.
 */
package com.drasavio.ui.newHomePage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.manager.recyclerview.DHCC_GoodsLayoutController;
import com.belrovio.manager.recyclerview.DHCC_RecyclerViewHelper;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.itemdecoration.DHCC_GoodsItemDecoration;
import com.belrovio.widget.itemdecoration.DHCC_ItemDecorationTBType;
import com.belrovio.widget.itemdecoration.DHCC_WaterfallGoodsItemDecoration;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewGoodsListEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.manager.DHCC_PageManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;

public class DHCC_DisclosureSearchResultFragment extends DHCC_BasePageFragment {

    private static final String ARG_KEYWORD = "keyword";

    private String keyword;
    /**
     * Created in initView; requestData dereferences it, so requestData must not run before
     * initView.
     */
    private DHCC_RecyclerViewHelper<DHCC_NewGoodsListEntity.ListBean> helper;

    public static DHCC_DisclosureSearchResultFragment newInstance(String keyword) {
        DHCC_DisclosureSearchResultFragment fragment = new DHCC_DisclosureSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_include_base_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_KEYWORD);
        }
    }

    /**
     * The display mode is captured here, so a later config change does not affect an already built
     * list.
     */
    @Override
    public void initView(View view) {
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        DHCC_NewGoodsListAdapter.DisplayMode displayMode = DHCC_DisclosureListConfig.getDefaultDisplayMode();

        helper = new DHCC_RecyclerViewHelper<DHCC_NewGoodsListEntity.ListBean>(refreshLayout) {

            @Override
            public boolean isFirstGetData() {
                return false;
            }

            @Override
            public void beforeInit() {
                // A 5dp top padding with clipToPadding off lets items scroll through the padding
                // instead of being cut at it.
                recyclerView.setPadding(0, DHCC_CommonUtils.dip2px(DHCC_DisclosureSearchResultFragment.this.mContext, 5), 0, 0);
                recyclerView.setClipToPadding(false);
                if (displayMode == DHCC_NewGoodsListAdapter.DisplayMode.WATERFALL) {
                    // Waterfall only: change animations are turned off, and spacing decorations of
                    // 12dp, 8dp and 8dp are added with the BOTTOM type.
                    DHCC_GoodsLayoutController.disableChangeAnimations(recyclerView);
                    DHCC_GoodsItemDecoration decoration = new DHCC_WaterfallGoodsItemDecoration(DHCC_DisclosureSearchResultFragment.this.mContext,
                            DHCC_CommonUtils.dip2px(DHCC_DisclosureSearchResultFragment.this.mContext, 12),
                            DHCC_CommonUtils.dip2px(DHCC_DisclosureSearchResultFragment.this.mContext, 8),
                            DHCC_CommonUtils.dip2px(DHCC_DisclosureSearchResultFragment.this.mContext, 8));
                    decoration.setTbType(DHCC_ItemDecorationTBType.BOTTOM);
                    recyclerView.addItemDecoration(decoration);
                }
            }

            @Override
            public void getData() {
                requestData(getPageIndex());
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                // Waterfall uses a staggered grid, and every other mode uses the helper's default
                // manager.
                if (displayMode == DHCC_NewGoodsListAdapter.DisplayMode.WATERFALL) {
                    return DHCC_GoodsLayoutController.createStaggeredLayoutManager();
                }
                return super.getLayoutManager();
            }

            @Override
            public DHCC_NewGoodsListAdapter getAdapter() {
                return new DHCC_NewGoodsListAdapter(dataList, displayMode);
            }

            @Override
            public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A missing item, a missing jump or an empty page target ends the click without
                // navigating.
                DHCC_NewGoodsListEntity.ListBean bean = (DHCC_NewGoodsListEntity.ListBean) adapter.getItem(position);
                if (bean == null) {
                    return;
                }
                DHCC_RouteInfoBean jump = bean.getJump();
                if (jump == null || TextUtils.isEmpty(jump.getPage())) {
                    return;
                }
                // The extra JSON asks the opened route page for native_headershow 0.
                DHCC_PageManager.openRoutePage(DHCC_DisclosureSearchResultFragment.this.mContext, jump.getPage(), "", "{\"native_headershow\":0}");
            }
        };

        requestData(1);
    }

    /**
     * Without refresh, only the stored keyword changes and the next load uses it. Before initView,
     * helper is null, so refresh is skipped even when requested.
     */
    public void setKeyword(String keyword, boolean refresh) {
        this.keyword = keyword;
        if (refresh && helper != null) {
            // Resets paging so the new keyword's results start from page 1 instead of continuing
            // the old keyword's pages.
            helper.setPage(1);
            requestData(1);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyInitData() {
    }

    /**
     * Requests 20 items per page.
     */
    private void requestData(int page) {
        // An empty or null keyword counts as a successful load of zero items, so the list clears
        // without a network call.
        if (TextUtils.isEmpty(keyword)) {
            helper.onLoadSuccess(Collections.emptyList());
            return;
        }
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class)
                .searchDisclosureGoods(keyword, page, 20)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_NewGoodsListEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        // Keeps the base class's error handling and also reports the failure to
                        // the helper.
                        super.showErrorToast(code, msg);
                        helper.onLoadError(code, msg);
                    }

                    @Override
                    public void onReady(DHCC_NewGoodsListEntity entity) {
                        super.onReady(entity);
                        helper.onLoadSuccess(entity.getList());
                    }
                });
    }
}
