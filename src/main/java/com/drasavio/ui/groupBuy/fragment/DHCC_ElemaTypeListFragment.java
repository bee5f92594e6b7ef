/*
 * Loads a paged list of shops for one material_id into a vertical RecyclerView, with
 * pull-to-refresh, automatic load-more, a skeleton placeholder while the first page loads, and a
 * back-to-top button. initView wires the listeners and starts the first request; every load goes
 * through requestDatas, whose callback uses pageNum to choose between replacing and appending rows
 * and which refresh state to finish. pageNum and request_id are shared between successive
 * requests: pageNum moves forward only after a page with rows, and request_id is taken from each
 * response and sent with the next.
 */
package com.drasavio.ui.groupBuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.belrovio.base.DHCC_BasePageFragment;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_BaseEmptyView;
import com.belrovio.widget.DHCC_EmptyView;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.drasavio.R;
import com.drasavio.entity.meituan.DHCC_ElemaShopEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.groupBuy.adapter.DHCC_ElemaListAdapter;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DHCC_ElemaTypeListFragment extends DHCC_BasePageFragment {

    /**
     * Bundle key written by newInstance and read back in onCreate; if the two differ, material_id
     * stays null.
     */
    private static final String INTENT_SOURCE_ID = "material_id";
    private static final String INTENT_SOURCE_TYPE = "material_type";
    @BindView(R.id.go_back_top)
    View go_back_top;

    @BindView(R.id.recycler_commodity)
    RecyclerView recycler_commodity;
    @BindView(R.id.refresh_layout)
    DHCC_ShipRefreshLayout refreshLayout;
    @BindView(R.id.pageLoading)
    DHCC_EmptyView pageLoading;
    private String material_id;
    private DHCC_ElemaListAdapter commodityAdapter;
    private List<DHCC_ElemaShopEntity.ListBean> commodityList = new ArrayList<>();
    /**
     * Starts empty, then holds the request_id of the latest successful response, which is sent
     * with the next request.
     */
    private String request_id = "";
    /**
     * Page to request next. For example, a first page of 10 rows leaves it at 2, so the next
     * load-more asks for page 2.
     */
    private int pageNum = 1;
    private RecyclerViewSkeletonScreen skeletonScreen;

    public static DHCC_ElemaTypeListFragment newInstance(String material_id) {
        DHCC_ElemaTypeListFragment fragment = new DHCC_ElemaTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_SOURCE_ID, material_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dhcc_fragment_elema_goods_list;
    }

    @Override
    public void initView(View view) {

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the current pageNum, which already points past the last page that returned
                // rows.
                requestDatas(pageNum);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, so its response replaces the adapter's rows
                // instead of appending.
                requestDatas(1);
            }
        });

        commodityAdapter = new DHCC_ElemaListAdapter(mContext, commodityList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_commodity.setLayoutManager(layoutManager);
        recycler_commodity.setAdapter(commodityAdapter);

        recycler_commodity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Holds the first visible position; the button shows once index 2 or later is at
                // the top, so 2 shows it, while 1 or -1 (no rows) hides it.
                int lastScrollP = layoutManager.findFirstVisibleItemPosition();
                if (lastScrollP > 1) {
                    go_back_top.setVisibility(View.VISIBLE);
                } else {
                    go_back_top.setVisibility(View.GONE);
                }
            }
        });

        pageLoading.setOnReloadListener(new DHCC_BaseEmptyView.OnReloadListener() {
            @Override
            public void reload() {
                requestDatas(1);
            }
        });

        showLoadingPage();
        requestDatas(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            material_id = getArguments().getString(INTENT_SOURCE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registered once per view and unregistered in onDestroyView, because EventBus rejects
        // registering an object that is already registered.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void lazyInitData() {

    }

    private void requestDatas(int page) {
        // Stored before the call so the callback can read which page this request was for.
        pageNum = page;
        // flag_need_show_loading is not declared in this class; when it is set, a page-1 request
        // shows the loading page once and then clears the flag.
        if (pageNum == 1 && flag_need_show_loading) {
            showLoadingPage();
            flag_need_show_loading = false;
        }
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class)
                .getElemaShopList("", material_id, request_id, DHCC_CommonConstants.DHCC_MeituanLocation.latitude, DHCC_CommonConstants.DHCC_MeituanLocation.longitude, pageNum, 10)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_ElemaShopEntity>(mContext) {
                    @Override
                    public void showErrorToast(int code, String msg) {
                        super.showErrorToast(code, msg);
                        // The view fields are null-checked because a response can arrive after
                        // unbind has cleared them.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore(false);
                        }
                        if (pageLoading != null) {
                            pageLoading.setErrorCode(code, msg);
                        }
                    }

                    @Override
                    public void onReady(DHCC_ElemaShopEntity data) {
                        super.onReady(data);
                        request_id = data.getRequest_id();
                        // Runs while pageNum still holds this request's page, so the skeleton is
                        // hidden only for a page-1 response.
                        hideLoadingPage();
                        List<DHCC_ElemaShopEntity.ListBean> list = data.getList();
                        // A null list is handled the same way as an empty page.
                        if (list == null) {
                            list = new ArrayList<>();
                        }

                        if (list.size() > 0) {
                            if (pageNum == 1) {
                                commodityAdapter.replaceData(list);
                            } else {
                                commodityAdapter.addAllData(list);
                            }
                            // The page number advances only after rows arrive, so an empty
                            // load-more leaves pageNum unchanged and the same page is requested
                            // again next time.
                            pageNum++;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore(true);
                            }

                        } else {
                            // An empty first page passes code 6007 to the empty view and ends the
                            // refresh; an empty later page instead ends load-more with a failure
                            // flag.
                            if (pageNum == 1) {
                                if (pageLoading != null) {
                                    pageLoading.setErrorCode(6007, "");
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            } else {
                                if (refreshLayout != null) {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }

                        }

                    }
                });
    }

    ////////////////////////////////////////////////////////////骨架屏、loading操作/////////////////////////////////////////////////////

    private void showLoadingPage() {
        pageLoading.setVisibility(View.GONE);
        showSkeleton();
    }

    private void showSkeleton() {
        // Binds a new skeleton on each call and replaces the earlier reference; the real adapter
        // is passed in so the list can return to it when the skeleton is hidden.
        skeletonScreen = Skeleton.bind(recycler_commodity)
                .adapter(commodityAdapter)
                .color(R.color.skeleton_shimmer_color)
                .load(R.layout.dhcc_skeleton_item_flash_sale_type_commodity)
                .show();
    }

    private void hideSkeleton() {
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    private void hideLoadingPage() {
        if (pageLoading != null) {
            pageLoading.setVisibility(View.GONE);
        }
        if (pageNum == 1) {
            hideSkeleton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(Object event) {
        if (event instanceof DHCC_EventBusBean) {
            DHCC_EventBusBean messageEvent = (DHCC_EventBusBean) event;
            switch (messageEvent.getType()) {

            }
        }
    }
}
