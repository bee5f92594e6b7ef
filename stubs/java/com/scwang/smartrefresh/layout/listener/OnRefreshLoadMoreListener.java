package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): told of both a pull-down refresh and a
 * load-more.
 */
public interface OnRefreshLoadMoreListener extends OnLoadMoreListener {
    /**
     * Declared here directly, unlike SmartRefreshLayout 1.x, where this interface extends
     * OnRefreshListener as well, so an instance here is no OnRefreshListener.
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
