package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): a pull-up load-more footer, told of the
 * drag, the states and the end of a load as a header is.
 */
public interface RefreshFooter {
    @NonNull
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    /** success false: the load failed or there is no more data. Returns the hold time in ms. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void setPrimaryColors(int... colors);

    boolean setNoMoreData(boolean noMoreData);
}
