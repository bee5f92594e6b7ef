/*
 * Shows the results of an image search: the first page of items arrives through the launching
 * intent, and later pages are fetched from the server with the same image URL. Both paths pass
 * their items to the recycler helper and then rebuild the category tabs from its accumulated list
 * via groupByCategory. Picking a tab swaps the grid's data for that category's list from
 * categoryMap. Tapping an item opens its coupon link, or its item URL when there is no coupon
 * link. initView must run before initData, because initData sizes and wires the views that
 * initView looks up.
 */
package com.drasavio.ui.activities.tbsearchimg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrovio.DHCC_BaseActivity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_AlibcManager;
import com.belrovio.manager.recyclerview.DHCC_RecyclerViewHelper;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.util.statusBar.DHCC_StatusBarUtil;
import com.belrovio.widget.itemdecoration.DHCC_GoodsItemDecoration;
import com.belrovio.widget.itemdecoration.DHCC_ItemDecorationTBType;
import com.drasavio.R;
import com.drasavio.entity.DHCC_SearchResultBean;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.manager.DHCC_PageManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DHCC_TbSearchImgResultActivity extends DHCC_BaseActivity {
    public static final String EXTRA_SEARCH_RESULT = "TbSearchImgResult";
    public static final String EXTRA_IMAGE_URL = "TbSearchImgUrl";

    /**
     * Key of the tab holding every item; groupByCategory inserts it first, so it is always tab
     * position 0.
     */
    public static final String ALL_TAB_KEY = "全部";

    public ImageView bgImage;
    public ImageView picImage;
    public ImageView backButton;
    public View headView;
    public ImageView searchButton;
    public DHCC_RecyclerViewHelper<DHCC_SearchResultBean.ListBean> recyclerHelper;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView tabRecyclerView;
    public DHCC_SearchTbImgTabListAdapter tabAdapter;
    public CollapsingToolbarLayout collapsingToolbar;
    public AppBarLayout appBarLayout;
    public TextView titleView;
    public String imageUrl;

    /**
     * Keeps insertion order, so tabs appear as the all-items tab followed by categories in the
     * order they first occur in the results.
     */
    public final LinkedHashMap<String, List<DHCC_SearchResultBean.ListBean>> categoryMap = new LinkedHashMap<>();
    /**
     * First page of results read from the intent; it may be null if the extra is absent.
     */
    public List<DHCC_SearchResultBean.ListBean> searchResults;

    @Override
    public int getLayoutId() {
        return R.layout.dhcc_activity_tb_search_img_result;
    }

    @Override
    public void initView() {
        setStatusBarMode(4);
        searchResults = getIntent().getParcelableArrayListExtra(EXTRA_SEARCH_RESULT);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        backButton = (ImageView) findViewById(R.id.tv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        tabRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_tab);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        headView = findViewById(R.id.view_head);
        titleView = (TextView) findViewById(R.id.tv_search_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
    }

    @Override
    public void initData() {
        // The background is sized to screen width plus 10dp and the header to screen width minus
        // 10dp; for a 1080 px screen where 10dp is 30 px, that gives 1110 and 1050 px.
        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
        layoutParams.height = DHCC_ScreenUtils.getScreenWidth(mContext) + DHCC_CommonUtils.dip2px(mContext, 10.0f);
        bgImage.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParamsHead = headView.getLayoutParams();
        layoutParamsHead.height = DHCC_ScreenUtils.getScreenWidth(mContext) - DHCC_CommonUtils.dip2px(mContext, 10.0f);
        headView.setLayoutParams(layoutParamsHead);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DHCC_PageManager.openSearchPage(mContext);
            }
        });
        // Keeps the collapsed toolbar tall enough for the status bar plus a 45dp bar, so the title
        // and buttons are not hidden under the status bar.
        collapsingToolbar.setMinimumHeight(DHCC_StatusBarUtil.getStatusBarHeight(mContext) + DHCC_CommonUtils.dip2px(mContext, 45.0f));
        appBarLayout.setExpanded(false);

        // Null URLs become empty strings before they reach the image loader.
        DHCC_ImageLoader.loadUrl(this, bgImage, DHCC_StringUtils.nullToEmpty(imageUrl));
        DHCC_ImageLoader.loadCenterCrop(this, picImage, DHCC_StringUtils.nullToEmpty(imageUrl), 6, R.drawable.ic_pic_default);

        tabRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        tabAdapter = new DHCC_SearchTbImgTabListAdapter(this.mContext, new ArrayList<>());
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the all-items tab allows load more, because new pages are appended to the
                // full list. The other tabs show fixed subsets that loading would not extend.
                tabAdapter.setSelectedPosition(position);
                if (position == 0) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                // The tab label is the map key, so the selected tab's items come straight from
                // categoryMap.
                recyclerHelper.getCurrentAdapter().setNewData(categoryMap.get(tabAdapter.getItem(position)));
            }
        });
        tabRecyclerView.setAdapter(tabAdapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // recyclerHelper is assigned here, after the tab click listener that uses it. That works
        // only because a tab can be clicked only after initData has finished.
        recyclerHelper = new DHCC_RecyclerViewHelper<DHCC_SearchResultBean.ListBean>(refreshLayout) {
            @Override
            public void beforeInit() {
                super.beforeInit();
                // Turns off overscroll bounce and drag on the list's refresh layout and adds the
                // goods-style item decoration before the list is set up.
                smartRefreshLayout.setEnableOverScrollBounce(false);
                smartRefreshLayout.setEnableOverScrollDrag(false);
                DHCC_GoodsItemDecoration decoration = new DHCC_GoodsItemDecoration(DHCC_TbSearchImgResultActivity.this.mContext);
                decoration.setTbType(DHCC_ItemDecorationTBType.BOTTOM);
                recyclerView.addItemDecoration(decoration);
            }

            @Override
            public BaseQuickAdapter getAdapter() {
                return new DHCC_TbSearchImgListAdapter(dataList);
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                // Two-column grid of result items.
                return new GridLayoutManager(DHCC_TbSearchImgResultActivity.this.mContext, 2);
            }

            @Override
            public void getData() {
                int page = getPageIndex();
                // The first page comes from the intent; later pages are requested from the server
                if (page == 1) {
                    onLoadSuccess(searchResults);
                    // Pull-to-refresh is turned off, so paging moves forward only, through load
                    // more.
                    refreshLayout.setEnableRefresh(false);
                    if (searchResults != null && searchResults.size() > 0) {
                        // The title shows the category name of the first result; it stays
                        // unchanged if the list is empty or the first item is null.
                        DHCC_SearchResultBean.ListBean resultBean = searchResults.get(0);
                        if (resultBean != null) {
                            titleView.setText(DHCC_StringUtils.nullToEmpty(resultBean.getCategory_name()));
                        }
                    }
                    // Groups the helper's list rather than searchResults, so the tabs match what
                    // the adapter actually holds.
                    groupByCategory(getDataList());
                    return;
                }
                requestSearchPage(getPageIndex());
            }

            @Override
            public boolean isShowEmptyView() {
                // The empty view is never shown, even when the results list is empty.
                return false;
            }

            @Override
            public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onAdapterItemClick(adapter, view, position);
                DHCC_SearchResultBean.ListBean itemBean = (DHCC_SearchResultBean.ListBean) adapter.getItem(position);
                if (itemBean == null) {
                    return;
                }
                String couponLink = itemBean.getCoupon_link();
                // A non-empty coupon link is used first; otherwise the item URL is used, with null
                // turned into an empty string.
                boolean emptyUrl = TextUtils.isEmpty(couponLink);
                if (emptyUrl) {
                    openTaobaoSearch(DHCC_StringUtils.nullToEmpty(itemBean.getItem_url()));
                } else {
                    openTaobaoSearch(DHCC_StringUtils.nullToEmpty(couponLink));
                }
            }
        };
    }

    /**
     * Hands the URL to the Alibc manager, which opens it.
     */
    public final void openTaobaoSearch(String url) {
        DHCC_AlibcManager.getInstance(mContext).openUrl(url);
    }

    public final void requestSearchPage(final int page) {
        // Requests the given page with 20 items per page for the same image URL; the three other
        // arguments are always empty strings.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).searchTbImage(
                DHCC_StringUtils.nullToEmpty(imageUrl),
                "",
                "",
                "",
                page,
                20).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_SearchResultBean>(mContext) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                // Reports the failure to the helper so it can end its loading state, and keeps
                // refresh off.
                recyclerHelper.onLoadError(code, msg);
                refreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onReady(DHCC_SearchResultBean bean) {
                super.onReady(bean);
                // The helper adds the new page to its list, then every tab is rebuilt from the
                // whole accumulated list, not just the new page.
                recyclerHelper.onLoadSuccess(bean.getList());
                refreshLayout.setEnableRefresh(false);
                groupByCategory(recyclerHelper.getDataList());
            }
        });
    }

    // Groups the items by category name; the first tab always holds every item
    public final void groupByCategory(List<DHCC_SearchResultBean.ListBean> list) {
        // A null list returns early and leaves the existing tabs and map as they were.
        if (list == null) {
            return;
        }
        categoryMap.clear();
        // The all-items entry is the list itself, not a copy, so it tracks the helper's list.
        categoryMap.put(ALL_TAB_KEY, list);
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            DHCC_SearchResultBean.ListBean bean = list.get(i);
            String category = DHCC_StringUtils.nullToEmpty(bean.getCategory_name());
            boolean emptyCategory = TextUtils.isEmpty(category);
            // Items with a null or empty category appear only under the all-items tab.
            if (emptyCategory) {
                continue;
            }
            boolean containKey = categoryMap.containsKey(category);
            if (containKey) {
                List<DHCC_SearchResultBean.ListBean> listItem = categoryMap.get(category);
                // Guards against a key that is present but mapped to null, by starting a fresh
                // list for it.
                if (listItem == null) {
                    listItem = new ArrayList<>();
                }
                listItem.add(bean);
                categoryMap.put(category, listItem);
            } else {
                List<DHCC_SearchResultBean.ListBean> listItem = new ArrayList<>();
                listItem.add(bean);
                categoryMap.put(category, listItem);
            }
        }
        // Example: categories A, B, A and an empty one give the tabs all-items, A, B, with A
        // holding two items and all-items holding four.
        tabAdapter.setNewData(new ArrayList<>(categoryMap.keySet()));
    }

}
