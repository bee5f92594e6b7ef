package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here), written from its callers: a FrameLayout
 * around one content view (a list). A pull down while the list is at its top refreshes, a pull up
 * at its end loads more; the content follows the finger at half speed, and releasing past the
 * trigger height (60dp) starts the refresh or load, which lasts until finishRefresh or
 * finishLoadMore. With auto load-more on, scrolling the list to its end loads more as well. The
 * header and footer (set in code, or child views that implement RefreshHeader / RefreshFooter)
 * are told of every move, state and result.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {

    protected RefreshHeader refreshHeader;
    protected RefreshFooter refreshFooter;
    protected View contentView;
    protected RefreshState state = RefreshState.None;
    protected OnRefreshLoadMoreListener refreshListener;
    protected OnLoadMoreListener loadMoreListener;
    protected boolean enableRefresh = true;
    protected boolean enableLoadMore = true;
    protected boolean enableAutoLoadMore = true;
    protected boolean enableOverScrollBounce = true;
    protected boolean enableOverScrollDrag = true;
    protected boolean noMoreData;
    /** True while a finished header or footer still shows its result. */
    protected boolean finishing;
    protected final int triggerHeight;
    protected final int touchSlop;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private float downX;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This stub returns nothing, while SmartRefreshLayout returns the layout so calls can be
     * chained.
     */
    public void setRefreshHeader(RefreshHeader header) {
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(RefreshFooter footer) {
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A header or footer child replaces the one before it; the first other child is the content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader) {
            if (refreshHeader != null && refreshHeader.getView() != child) {
                removeView(refreshHeader.getView());
            }
            refreshHeader = (RefreshHeader) child;
            takeOn(child, Gravity.TOP);
            refreshHeader.onInitialized(this, triggerHeight, triggerHeight);
        } else if (child instanceof RefreshFooter) {
            if (refreshFooter != null && refreshFooter.getView() != child) {
                removeView(refreshFooter.getView());
            }
            refreshFooter = (RefreshFooter) child;
            takeOn(child, Gravity.BOTTOM);
            refreshFooter.onInitialized(this, triggerHeight, triggerHeight);
        } else if (contentView == null) {
            contentView = child;
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                // The list has been scrolled and can go no further down.
                if (enableAutoLoadMore && canLoadMore() && state == RefreshState.None && !finishing
                        && v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            });
        }
    }

    private void takeOn(View child, int gravity) {
        ((LayoutParams) child.getLayoutParams()).gravity = gravity;
        child.setVisibility(GONE);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == contentView) {
            contentView = null;
        }
    }

    public RefreshState getState() {
        return state;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /** Off: a released drag that starts nothing snaps back instead of easing back. */
    public void setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
    }

    /** On: the content can be dragged past its ends even where refresh or load-more is off. */
    public void setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends a running refresh: the header shows its result for the time it asks, then closes. */
    public void finishRefresh() {
        if (state != RefreshState.Refreshing || finishing) {
            return;
        }
        // In this stub the state stays Refreshing or Loading while the result shows, while
        // SmartRefreshLayout moves to RefreshFinish or LoadFinish then.
        finishing = true;
        int hold = refreshHeader == null ? 0 : refreshHeader.onFinish(this, true);
        handler.postDelayed(this::close, hold);
    }

    /** Ends a running load; success false tells the footer the load failed or found no more. */
    public void finishLoadMore(boolean success) {
        if (state != RefreshState.Loading || finishing) {
            return;
        }
        finishing = true;
        int hold = refreshFooter == null ? 0 : refreshFooter.onFinish(this, success);
        handler.postDelayed(this::close, hold);
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    /** Ends a running load as finding no more, and keeps load-more off until setNoMoreData(false). */
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(false);
        setNoMoreData(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (refreshFooter != null) {
            refreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    private void close() {
        finishing = false;
        setState(RefreshState.None);
        springBack();
    }

    protected boolean canRefresh() {
        return enableRefresh && refreshListener != null;
    }

    protected boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private boolean canStartDrag(float dy) {
        if (state != RefreshState.None || finishing || contentView == null) {
            return false;
        }
        if (dy > touchSlop) {
            return !contentView.canScrollVertically(-1) && (canRefresh() || enableOverScrollDrag);
        }
        if (dy < -touchSlop) {
            return !contentView.canScrollVertically(1) && (canLoadMore() || enableOverScrollDrag);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = canStartDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    dragging = canStartDrag(dy);
                }
                if (dragging) {
                    dragTo((int) (dy / 2), ev.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                break;
        }
        return true;
    }

    private void dragTo(int offset, float dx) {
        contentView.setTranslationY(offset);
        if (offset > 0 && canRefresh()) {
            setState(offset >= triggerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (refreshHeader != null) {
                refreshHeader.onMoving(true, offset / (float) triggerHeight, offset, triggerHeight, triggerHeight * 2);
                if (refreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                    refreshHeader.onHorizontalDrag(dx / getWidth(), (int) dx, getWidth());
                }
            }
        } else if (offset < 0 && canLoadMore()) {
            setState(-offset >= triggerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (refreshFooter != null) {
                refreshFooter.onMoving(true, -offset / (float) triggerHeight, -offset, triggerHeight, triggerHeight * 2);
            }
        } else {
            setState(RefreshState.None);
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setState(RefreshState.None);
            springBack();
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        contentView.setTranslationY(triggerHeight);
        if (refreshHeader != null) {
            refreshHeader.onReleased(this, triggerHeight, triggerHeight);
            refreshHeader.onStartAnimator(this, triggerHeight, triggerHeight);
        }
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        contentView.setTranslationY(-triggerHeight);
        if (refreshFooter != null) {
            refreshFooter.onReleased(this, triggerHeight, triggerHeight);
            refreshFooter.onStartAnimator(this, triggerHeight, triggerHeight);
        }
        loadMoreListener.onLoadMore(this);
    }

    private void springBack() {
        if (contentView == null) {
            return;
        }
        if (enableOverScrollBounce) {
            contentView.animate().translationY(0).setDuration(300).start();
        } else {
            contentView.setTranslationY(0);
        }
    }

    private void setState(RefreshState newState) {
        if (newState == state) {
            return;
        }
        RefreshState oldState = state;
        state = newState;
        boolean refreshing = newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh
                || newState == RefreshState.Refreshing;
        boolean loading = newState == RefreshState.PullUpToLoad || newState == RefreshState.ReleaseToLoad
                || newState == RefreshState.Loading;
        if (refreshHeader != null) {
            refreshHeader.getView().setVisibility(refreshing ? VISIBLE : GONE);
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.getView().setVisibility(loading ? VISIBLE : GONE);
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }
}
