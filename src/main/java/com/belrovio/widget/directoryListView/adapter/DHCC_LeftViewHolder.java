/*
 * Holds the views of one left-hand category row and paints it from a sort bean. The name is always
 * shown; a selected bean gets a white background and a visible indicator line, any other gets a
 * transparent background and the line removed from layout.
 */
package com.belrovio.widget.directoryListView.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrovio.R;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleViewHolder;
import com.belrovio.widget.directoryListView.bean.DHCC_SortBean;

public class DHCC_LeftViewHolder extends DHCC_SimpleViewHolder<DHCC_SortBean>
{
    public RelativeLayout rootLayout;
    public View lineView;
    public TextView textView;


    /**
     * Looks the three child views up once so each rebind reuses them; the adapter goes to the base
     * class, which wires click handling only when it is non-null.
     */
    public DHCC_LeftViewHolder(View itemView, @Nullable DHCC_SimpleRecyclerAdapter<DHCC_SortBean> adapter)
    {
        super(itemView, adapter);
        rootLayout = itemView.findViewById(R.id.rl_root);
        lineView = itemView.findViewById(R.id.view_line);
        textView = itemView.findViewById(R.id.tv_left);
    }

    @Override
    public void onBind(DHCC_SortBean data)
    {
        textView.setText(data.name);
        //选中的显示白背景和指示线；没选中的显示透明背景，隐藏指示线
        if(data.selected)
        {
            // Both branches set the background and the line because recycled rows keep whatever
            // state their previous item left.
            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            lineView.setVisibility(View.VISIBLE);
        }else{
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            lineView.setVisibility(View.GONE);

        }
    }
}
