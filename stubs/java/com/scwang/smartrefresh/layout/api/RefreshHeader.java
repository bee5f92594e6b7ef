package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): a pull-down header. The layout shows
 * {@link #getView()} above its content and reports the drag, the state changes and the end of a
 * refresh to it.
 */
public interface RefreshHeader {
    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    /** percent is the pulled distance over the trigger height (1 = far enough to refresh). */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    /** Returns how long, in ms, the header stays open to show the result. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void setPrimaryColors(int... colors);
}
