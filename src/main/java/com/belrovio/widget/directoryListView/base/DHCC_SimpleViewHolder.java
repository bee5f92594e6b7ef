/*
 * Base view holder that binds one item and turns taps on the row into adapter callbacks. When
 * built with an adapter, it attaches inner click and long-click listeners to the row. Every bind
 * copies the current item and position into those listeners, so a later tap reports the row's
 * latest data. Subclasses override onBind or onBindWithPayloads to fill their views.
 */
package com.belrovio.widget.directoryListView.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DHCC_SimpleViewHolder<T> extends RecyclerView.ViewHolder
{
    public DHCC_SimpleRecyclerAdapter<T> adapter;

    public View rootView;

    public ItemViewClickListener clickListener;

    public OnItemLongClickListener longClickListener;

    public DHCC_SimpleViewHolder(View itemView)
    {
        this(itemView, null);
    }

    public DHCC_SimpleViewHolder(View itemView, @Nullable DHCC_SimpleRecyclerAdapter<T> adapter)
    {
        super(itemView);
        rootView = itemView;
        // Without an adapter no listeners are created, so taps are not forwarded and bind skips
        // the listener updates.
        if (adapter != null)
        {
            clickListener = new ItemViewClickListener();
            itemView.setOnClickListener(clickListener);
            longClickListener = new OnItemLongClickListener();
            itemView.setOnLongClickListener(longClickListener);
            this.adapter = adapter;
        }
    }

    public Context getContext()
    {
        return rootView.getContext();
    }

    public void onBindWithPayloads(T data, List<Object> payloads)
    {
    }

    public void onBind(T data)
    {
    }


    /**
     * Final so subclasses cannot skip the listener update; they override onBind instead.
     */
    public final void bind(T data, int position)
    {

        // Updated on every bind because holders are recycled; without this, a tap would report the
        // item the holder showed before.
        if(clickListener != null) {
            clickListener.item = data;
            clickListener.position = position;
        }

        if(longClickListener != null){
            longClickListener.item = data;
            longClickListener.position = position;
        }
        onBind(data);

    }

    public final void bindWithPayloads(T data, int position, List<Object> payloads)
    {

        // Same update as in bind, so partial rebinds also keep tap data current.
        if(clickListener != null) {
            clickListener.item = data;
            clickListener.position = position;
        }

        if(longClickListener != null){
            longClickListener.item = data;
            longClickListener.position = position;
        }

        onBindWithPayloads(data,payloads);
    }

    public class ItemViewClickListener implements View.OnClickListener
    {
        public T item;
        public int position;

        @Override
        public void onClick(View v)
        {
            // The adapter is non-null here, because this listener is only created in the
            // constructor branch that received an adapter.
            adapter.notifyItemClicked(item, position);
        }
    }

    public class OnItemLongClickListener implements View.OnLongClickListener
    {
        public T item;
        public int position;

        @Override
        public boolean onLongClick(View v)
        {
            adapter.notifyItemLongClicked(item, position);
            // Returning true marks the long press as consumed, so the view does not also fire a
            // normal click.
            return true;
        }
    }


}
