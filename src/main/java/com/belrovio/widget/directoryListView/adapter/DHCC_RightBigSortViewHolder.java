/*
 * Shows a large category heading in the right-hand list, binding only the item name to a title
 * text view.
 */
package com.belrovio.widget.directoryListView.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrovio.R;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleViewHolder;
import com.belrovio.widget.directoryListView.bean.DHCC_SortItem;

/**
 * 大分类viewholder
 */
public class DHCC_RightBigSortViewHolder extends DHCC_SimpleViewHolder<DHCC_SortItem>
{
    public TextView titleView;

    public DHCC_RightBigSortViewHolder(View itemView, @Nullable DHCC_SimpleRecyclerAdapter<DHCC_SortItem> adapter)
    {
        super(itemView, adapter);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void onBind(DHCC_SortItem data)
    {
        // The name is set as given, while the small row first passes it through nullToEmpty.
        titleView.setText(data.name);

    }


}
