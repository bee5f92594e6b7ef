/*
 * Feeds the left-hand category list: it inflates one row layout per item and tracks which single
 * category is highlighted. On selection it moves the selected flag from the old entry to the new
 * one and asks the list to redraw both rows.
 */
package com.belrovio.widget.directoryListView.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrovio.R;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleViewHolder;
import com.belrovio.widget.directoryListView.bean.DHCC_SortBean;

public class DHCC_LeftAdapter extends DHCC_SimpleRecyclerAdapter<DHCC_SortBean>
{

    /**
     * Starts at 0, so the first call to selectPosition clears item 0's flag before setting the new
     * one.
     */
    public int selectedPosition;//选中位置

    @Override
    public DHCC_SimpleViewHolder<DHCC_SortBean> onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dhcc_recyclerview_item_search_sort_left, parent, false);
        return new DHCC_LeftViewHolder(view, this);
    }


    /**
     * Expects items to be set and both the stored and new positions to be in range; choosing the
     * current position clears and then sets the same flag, so it stays selected.
     */
    public void selectPosition(int position)
    {
        //先让之前选中的不再选中
        items.get(selectedPosition).selected = false;
        notifyItemChanged(selectedPosition);
        //选中当前位置
        items.get(position).selected = true;
        notifyItemChanged(position);
        selectedPosition = position;
    }
}
