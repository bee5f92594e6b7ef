/*
 * A RecyclerView that switches between itself and a separate empty view by the adapter's item
 * count. One observer is registered on the current adapter, and its insert, remove and change
 * callbacks call updateEmptyState; setAdapter and setEmptyView recheck as well.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *  说明:通用属性的Recycleview，只是添加了一个空视图，只需给它设置一个emptyview即可
 */
public class DHCC_EmptyRecyclerView  extends RecyclerView {
    public static final String TAG = "EmptyRecyclerView";
    public View emptyView;

    /**
     * Only changed, inserted and removed are overridden; range-changed and moved events do not
     * change the count.
     */
    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        public void onChanged() {
            checkEmptyState(DHCC_EmptyRecyclerView.this);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmptyState(DHCC_EmptyRecyclerView.this);
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmptyState(DHCC_EmptyRecyclerView.this);
        }
    };

    public DHCC_EmptyRecyclerView(Context context) {
        super(context);
    }

    public DHCC_EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static void checkEmptyState(DHCC_EmptyRecyclerView erv) {
        erv.updateEmptyState();
    }

    public final void updateEmptyState() {
        // Nothing happens until both the empty view and an adapter are set, so either may be set
        // first.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            // Exactly one of the two is shown, e.g. 0 items makes the empty view VISIBLE and the
            // list GONE.
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // The old adapter is unregistered so its later changes no longer toggle this view.
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        updateEmptyState();
    }

    /**
     * 设置Empty View,这玩意
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

}
