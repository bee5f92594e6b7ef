/*
 * Shows one placeholder row in a ListView while its data adapter is empty. setAdapter records the
 * caller's adapter as realAdapter and registers a shared observer, and every data change runs
 * updateAdapter, which installs EmptyAdapter when realAdapter has no rows and puts realAdapter
 * back otherwise. EmptyAdapter's row is the supplied emptyView, stretched to fill the list height
 * left after visible headers, with its clicks consumed.
 */
package com.belrovio.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrovio.widget.common.DHCC_EmptyViewController;

public class DHCC_ShipListView<T extends View & DHCC_EmptyViewController> extends ListView {
    /**
     * Created once and moved between adapters; setAdapter unregisters it from the previous real
     * adapter.
     */
    DataSetObserver myDataSetObserver;
    Context context;
    public View emptyView = null;
    /**
     * Created lazily on first need, then reused.
     */
    DHCC_ShipListView<T>.EmptyAdapter emptyAdapter;
    /**
     * The caller's adapter; what super holds may instead be the placeholder or a header wrapper.
     */
    ListAdapter realAdapter;

    public DHCC_ShipListView(Context context) {
        this(context, null);
    }

    public DHCC_ShipListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_ShipListView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Goes straight to ListView, so swapping adapters neither re-registers the observer nor
     * changes realAdapter.
     */
    private void setRealAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public final void updateAdapter() {
        if (this.realAdapter != null && this.realAdapter.getCount() == 0) {
            if (emptyAdapter == null) {
                emptyAdapter = new EmptyAdapter();
            }
            ListAdapter adapter2 = getAdapter();
            if (adapter2 != emptyAdapter) {
                setRealAdapter(emptyAdapter);
            }
        } else {
            ListAdapter mAdapter = getAdapter();
            // With headers or footers, ListView wraps the adapter, so it is unwrapped before the
            // comparison to avoid resetting it on every change.
            if (mAdapter instanceof HeaderViewListAdapter) {
                mAdapter = ((HeaderViewListAdapter) mAdapter)
                        .getWrappedAdapter();
            }
            if (mAdapter != realAdapter) {
                setRealAdapter(realAdapter);
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (realAdapter != null && myDataSetObserver != null) {
            realAdapter.unregisterDataSetObserver(myDataSetObserver);
        }
        realAdapter = adapter;
        // An adapter that is empty when set shows the placeholder at once.
        if (realAdapter != null && realAdapter.getCount() == 0) {
            if (emptyAdapter == null) {
                emptyAdapter = new EmptyAdapter();
            }
            super.setAdapter(emptyAdapter);
        } else {
            super.setAdapter(adapter);
        }
        if (myDataSetObserver == null) {
            myDataSetObserver = new DataSetObserver() {

                @Override
                public void onChanged() {
                    updateAdapter();
                    super.onChanged();
                }

            };
        }
        // The observer watches only the real adapter, never the placeholder.
        if (adapter != null) {
            adapter.registerDataSetObserver(myDataSetObserver);
        }
    }

    /**
     * Does not call super, so ListView's own empty-view handling is bypassed. The view is stored
     * for the placeholder row, and the adapter choice is re-run.
     */
    @Override
    public void setEmptyView(View view) {
        this.emptyView = view;
        if (myDataSetObserver != null) {
            myDataSetObserver.onChanged();
        }
    }

    /**
     * Sets the placeholder to 0 or 1 rows; before the placeholder exists this does nothing.
     */
    public void setEnableEmptyView(boolean isEnable) {
        if (!isEnable) {
            if (emptyAdapter != null) {
                emptyAdapter.setItemCount(0);
                emptyAdapter.notifyDataSetChanged();
            }
        } else {
            if (emptyAdapter != null) {
                emptyAdapter.setItemCount(1);
                emptyAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setMyEmptyView(T view) {
        this.emptyView = view;
        if (myDataSetObserver != null) {
            myDataSetObserver.onChanged();
        }
    }

    /**
     * 空数据适配器
     */
    public class EmptyAdapter extends BaseAdapter {
        /**
         * One row by default, the empty view.
         */
        public int itemCount = 1;


        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (emptyView != null) {

                // Sums the heights of the first visible children, taken as the headers, e.g. a
                // 1000px list with one 300px header leaves 700px. If the empty view's minimum
                // height exceeds that, it wraps its content instead.
                int headViewheight = 0;
                int headerCount = getHeaderViewsCount();
                if (headerCount > 0) {
                    for (int i = 0; i < headerCount; i++) {
                        View mView = getChildAt(i);
                        if (mView != null && mView.getVisibility() == View.VISIBLE) {
                            headViewheight += mView.getHeight();
                        }
                    }
                    int emptyHeight = parent.getHeight() - headViewheight;

                    int emptyViewMinimumHeight = emptyView.getMinimumHeight();
                    if (emptyHeight > emptyViewMinimumHeight) {
                        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                                LayoutParams.MATCH_PARENT, emptyHeight));
                    } else {
                        emptyView.setLayoutParams(new AbsListView.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    }
                } else {
                    // With no headers the empty view fills the whole list height.
                    emptyView.setLayoutParams(new AbsListView.LayoutParams(
                            LayoutParams.MATCH_PARENT, parent.getHeight()));
                }
                View contentView = emptyView;
                // 拦截空视图的点击，不传给列表
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                return contentView;
            }
            // Without an empty view, the row is a blank view.
            return convertView != null ? convertView : new View(parent.getContext());
        }
    }

}
