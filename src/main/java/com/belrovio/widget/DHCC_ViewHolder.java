/*
 * Wraps a RecyclerView item view and finds its children by id on demand, caching each found view
 * in a SparseArray keyed by id so that id is not searched again. The setters return the holder, so
 * calls can be chained.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DHCC_ViewHolder extends RecyclerView.ViewHolder{
    public Context context;
    public View rootView;
    public SparseArray<View> views;

    public DHCC_ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        this.views = new SparseArray<View>();
    }

    /**
     * The parent is passed so the item's layout params are resolved. attachToRoot is false because
     * RecyclerView attaches the item view itself.
     */
    public static DHCC_ViewHolder create(Context context, ViewGroup viewGroup, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, viewGroup,
                false);
        return new DHCC_ViewHolder(context, itemView);
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    public String getText(int resId) {
        return ((TextView) getView(resId)).getText().toString();
    }

    public DHCC_ViewHolder setImageRes(int resId, int srcRes) {
        ((ImageView) getView(resId)).setImageResource(srcRes);
        return this;
    }

    public DHCC_ViewHolder setOnViewClickListener(int resId,
                                                  View.OnClickListener onClickListener) {
        getView(resId).setOnClickListener(onClickListener);
        return this;
    }

    public DHCC_ViewHolder setOnClickListener(
            View.OnClickListener onClickListener) {
        rootView.setOnClickListener(onClickListener);
        return this;
    }

    public DHCC_ViewHolder setText(int resId, String txt) {
        ((TextView) getView(resId)).setText(txt);
        return this;
    }

    public DHCC_ViewHolder setTextColor(int resId, int color) {
        ((TextView) getView(resId)).setTextColor(color);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.rootView.findViewById(viewId);
            this.views.put(viewId, view);
        }
        return (T) view;
    }

    public DHCC_ViewHolder setBackgroundRes(int viewId, int backgroundRes){
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public DHCC_ViewHolder setVisibility(int viewId, int visibility)
    {
        getView(viewId).setVisibility(visibility);
        return this;
    }
}
