package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): the refresh layout as its listeners,
 * headers and footers see it.
 */
public interface RefreshLayout {
    /** true: load-more stays off until this is set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
