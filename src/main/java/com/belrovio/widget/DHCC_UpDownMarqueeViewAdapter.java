/*
 * Supplies marquee items from a list. Subclasses build each view, getCount treats a null list as
 * empty, and onItemClick does nothing unless it is overridden.
 */
package com.belrovio.widget;

import android.view.View;

import java.util.List;

public abstract class DHCC_UpDownMarqueeViewAdapter<T> {

	public DHCC_UpDownMarqueeViewAdapter(List<T> items) {
		this.items = items;
	}

	public List<T> items;

	public abstract View getView(DHCC_UpDownMarqueeView upDownMarqueeView, int position,
                                 T t);

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public void onItemClick(int position, View view, T t) {

	}
}
