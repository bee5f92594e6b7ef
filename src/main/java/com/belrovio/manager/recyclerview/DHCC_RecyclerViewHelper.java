/*
 * Ties a SmartRefreshLayout, its RecyclerView and a BaseQuickAdapter into one paged-list
 * controller. The constructor calls subclass hooks in a fixed order: beforeInit, getLayoutManager,
 * getAdapter, afterInit, then possibly getData. Because this happens inside the superclass
 * constructor, fields that the subclass assigns in its own constructor are still unset when these
 * hooks run. pageIndex is the shared state: refresh resets it, onLoadSuccess advances it and
 * onLoadError leaves it.
 */
package com.belrovio.manager.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a paged list inside a refresh layout: it finds the layout's RecyclerView, gives it the
 * layout manager and adapter the subclass makes, and asks the subclass for page 1 at once (unless
 * isFirstGetData says no), again on pull-to-refresh, and for the next page on load-more. The
 * subclass hands each page back through onLoadSuccess or onLoadError; page 1 replaces the list,
 * later pages are appended, and an empty page ends the list ("no more data").
 */
public abstract class DHCC_RecyclerViewHelper<T> {

    public Context context;
    public SmartRefreshLayout smartRefreshLayout;
    public RecyclerView recyclerView;
    /** Everything loaded so far; the adapter shows this list. */
    public List<T> dataList = new ArrayList<>();
    public BaseQuickAdapter adapter;
    /** The page getData is asked for. */
    private int pageIndex = 1;
    private TextView emptyView;

    public DHCC_RecyclerViewHelper(SmartRefreshLayout refreshLayout) {
        this.smartRefreshLayout = refreshLayout;
        this.context = refreshLayout.getContext();
        // Precondition: a RecyclerView must exist somewhere under the refresh layout; otherwise
        // this is null and setLayoutManager fails.
        this.recyclerView = findRecyclerView(refreshLayout);
        // beforeInit runs before the layout manager and adapter are attached, so it is the place
        // for RecyclerView setup that must come first.
        beforeInit();
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        // The method references send adapter clicks to the overridable no-op hooks below.
        adapter.setOnItemClickListener(this::onAdapterItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh restarts at page 1 and clears an earlier no-more-data state, so
                // load-more works again afterward.
                pageIndex = 1;
                layout.setNoMoreData(false);
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Load-more asks for the current pageIndex, which onLoadSuccess has already moved
                // past the last page that had items.
                getData();
            }
        });
        afterInit();
        // A subclass returning false must start the first load itself by calling getData.
        if (isFirstGetData()) {
            getData();
        }
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if there is
     * none.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public abstract BaseQuickAdapter getAdapter();

    /**
     * Requests page getPageIndex() and hands it to onLoadSuccess or onLoadError.
     */
    public abstract void getData();

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

    public void beforeInit() {
    }

    public void afterInit() {
    }

    public boolean isFirstGetData() {
        return true;
    }

    /** Whether an empty list shows "暂无数据". */
    public boolean isShowEmptyView() {
        return true;
    }

    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPage(int page) {
        pageIndex = page;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public BaseQuickAdapter getCurrentAdapter() {
        return adapter;
    }

    /**
     * The page asked for arrived: page 1 replaces the list, a later page is appended. A page with
     * items moves on to the next page; an empty one tells the footer there is no more.
     */
    @SuppressWarnings("unchecked")
    public void onLoadSuccess(List<T> list) {
        boolean hasItems = list != null && !list.isEmpty();
        // Example: pages of 10, 10 and then 0 items move pageIndex from 1 to 2 to 3, where it
        // stays. The list holds 20 items and the footer shows no more data. A refresh that returns
        // nothing leaves the list empty.
        if (pageIndex == 1) {
            dataList.clear();
        }
        if (hasItems) {
            dataList.addAll(list);
            pageIndex++;
        }
        adapter.setNewData(dataList);
        // Both finish calls are made because the same handler serves refresh and load-more, and it
        // can't tell which one started the request.
        smartRefreshLayout.finishRefresh();
        if (hasItems) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        updateEmptyView();
    }

    /** The page asked for failed; the list stays, and the same page is asked for next time. */
    public void onLoadError(int code, String msg) {
        smartRefreshLayout.finishRefresh();
        // Passing false marks the load-more as failed. pageIndex is unchanged, so the next
        // load-more retries the same page.
        smartRefreshLayout.finishLoadMore(false);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Example: a first page of 0 items leaves dataList empty, so the view is created and
        // shown. A later non-empty page only hides it.
        boolean show = isShowEmptyView() && dataList.isEmpty();
        if (show && emptyView == null) {
            emptyView = new TextView(context);
            emptyView.setText("暂无数据");
            emptyView.setGravity(Gravity.CENTER);
            // The empty view is added to the refresh layout at full size, created at most once,
            // and afterward shown or hidden by its visibility.
            smartRefreshLayout.addView(emptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
