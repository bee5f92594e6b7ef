/*
 * Feeds the right-hand list with two row kinds, chosen by each item's own viewType. Type 0 becomes
 * a large heading row; every other value becomes a small row with a picture and a name.
 */
package com.belrovio.widget.directoryListView.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrovio.R;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleViewHolder;
import com.belrovio.widget.directoryListView.bean.DHCC_SortItem;

public class DHCC_RightAdapter extends DHCC_SimpleRecyclerAdapter<DHCC_SortItem>
{


    @Override
    public int getItemViewType(int position)
    {
        // RecyclerView passes this value back into onCreateViewHolder, so the bean itself decides
        // which layout its row gets.
        return items.get(position).viewType;
    }

    @Override
    public DHCC_SimpleViewHolder<DHCC_SortItem> onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Any value other than 0 falls to the small layout, so 1 and 5 both produce small rows.
        if (viewType == 0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dhcc_recyclerview_item_right_big_sort, parent, false);
            return new DHCC_RightBigSortViewHolder(view, this);
        } else
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dhcc_recyclerview_item_right_small_sort, parent, false);
            return new DHCC_RightSmallSortViewHolder(view, this);
        }
    }

}
