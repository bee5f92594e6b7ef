package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for hongyang's FlowLayout (not served here), written from its callers: the tags of a
 * {@link TagFlowLayout}, one view each.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;
    Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** The layout shows the tags again. */
    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }
}
