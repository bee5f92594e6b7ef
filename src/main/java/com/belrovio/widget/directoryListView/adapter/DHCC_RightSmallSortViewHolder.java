/*
 * Shows a small category entry in the right-hand list. Its name goes into a text view, and its
 * image URL is loaded as a circle through the project's image loader, using the row's context.
 */
package com.belrovio.widget.directoryListView.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrovio.R;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleViewHolder;
import com.belrovio.widget.directoryListView.bean.DHCC_SortItem;

public class DHCC_RightSmallSortViewHolder extends DHCC_SimpleViewHolder<DHCC_SortItem>
{
    public TextView titleView;
    public ImageView picView;

    public DHCC_RightSmallSortViewHolder(View itemView, @Nullable DHCC_SimpleRecyclerAdapter<DHCC_SortItem> adapter)
    {
        super(itemView, adapter);
        // Both views are looked up once here so repeated binds on a recycled row reuse them.
        titleView = itemView.findViewById(R.id.tv_small);
        picView = itemView.findViewById(R.id.pic_small);
    }

    @Override
    public void onBind(DHCC_SortItem data)
    {
        titleView.setText(DHCC_StringUtils.nullToEmpty(data.name));
        // Name and URL both pass through nullToEmpty before use; the context comes from the row's
        // root view through the base class.
        DHCC_ImageLoader.loadCircleUrl(getContext(),picView,DHCC_StringUtils.nullToEmpty(data.imgUrl),0);
    }


}
