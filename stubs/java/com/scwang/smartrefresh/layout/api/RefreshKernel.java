package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): the hand the layout gives a header or
 * footer when it takes it on. The project's headers keep nothing of it.
 */
public interface RefreshKernel {
}
