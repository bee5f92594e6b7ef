package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): the states the layout passes through
 * while a pull-down refresh or a pull-up load runs.
 */
public enum RefreshState {
    /**
     * Seven states only, unlike SmartRefreshLayout 1.x, which also has canceled, released, finish
     * and two-level states.
     */
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
