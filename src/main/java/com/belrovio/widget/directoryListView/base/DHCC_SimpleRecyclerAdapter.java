/*
 * Base adapter that keeps a list of items and routes binding and clicks between RecyclerView and
 * the view holders. RecyclerView calls onBindViewHolder, which hands the item and its position to
 * the holder. The holder's own listeners later call notifyItemClicked or notifyItemLongClicked,
 * which forward to whichever listener was registered here. Subclasses only create holders and may
 * read items directly.
 */
package com.belrovio.widget.directoryListView.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DHCC_SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<DHCC_SimpleViewHolder<T>>
{
    /**
     * Read directly by subclasses; setItems stores the given reference, and the list does not
     * redraw until one of the notify methods is called.
     */
    public List<T> items;

    public OnItemClickListener<T> clickListener;

    public OnItemLongClickListener<T>  longClickListener;




    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener)
    {
        clickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener)
    {
        longClickListener = onItemLongClickListener;
    }



    @Override
    public void onBindViewHolder(@NonNull DHCC_SimpleViewHolder<T> holder, int position)
    {
        holder.bind(items.get(position), position);
    }

    @Override
    public void onBindViewHolder(@NonNull DHCC_SimpleViewHolder<T> holder, int position, @NonNull List<Object> payloads)
    {
        // An empty payload list means a full rebind; otherwise the holder's partial path runs,
        // which does nothing unless a subclass overrides onBindWithPayloads.
        if (payloads.isEmpty())
        {
            holder.bind(items.get(position), position);
        } else
        {
            holder.bindWithPayloads(items.get(position), position, payloads);
        }
    }


    public void notifyItemClicked(T item, int position)
    {
        // With no listener registered, the click is dropped.
        if (clickListener != null)
        {
            clickListener.onItemClick(item, position);
        }
    }

    public void notifyItemLongClicked(T item, int position)
    {
        if (longClickListener != null)
        {
            longClickListener.onItemLongClick(item, position);
        }
    }

    public void setItems(List<T> items)
    {
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener<T>
    {
        /**
         * 点击事件
         */
        void onItemClick(T item, int position);
    }

    public interface OnItemLongClickListener<T>
    {
        /**
         * 长按事件
         */
        void onItemLongClick(T item, int position);
    }


}
