/*
 * A generic RecyclerView adapter base that binds every row with one layout through the abstract
 * convertItem, and can show one full-size empty view. The `empty` flag, reset by most mutators
 * from data.isEmpty(), decides getItemViewType; getItemCount gives one slot for the empty view
 * when one is set and the list is empty. Mutators change the list and then notify either the whole
 * set or only the affected range. The footer and empty-item helpers put null entries into the
 * list, so convertItem can receive null.
 */
package com.belrovio.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DHCC_RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<DHCC_ViewHolder> {

	// 1：表示空数据  2：正常加载
	public static final int VIEW_TYPE_EMPTY = 1;
	public static final int VIEW_TYPE_NORMAL = 2;

	public List<T> data;

	public LayoutInflater inflater;
	public Context context;
	public int layoutRes;
	public View emptyView;
	
	public final int emptyViewType = 1;
	public final int normalViewType = 2;

	/**
	 *  自定义组装数据
	 *  @param context
	 * @param layoutRes
	 */
	public DHCC_RecyclerViewBaseAdapter(Context context, int layoutRes, List<T> datas) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.data = datas;
		if(this.data == null){
			this.data = new ArrayList<>();
		}
		// The empty flag starts from the initial list, so an empty list shows the empty view as
		// soon as one is set.
		empty = this.data.isEmpty();
	}

	@Override
	public int getItemCount() {
	    // With no emptyView this is the list size; with an emptyView and no data it is 1, the slot
	    // for the empty view; otherwise it is the list size.
	    int size = emptyView == null ? data.size() : (data == null || data.isEmpty()) ? 1 : data.size();
	    return size;
	}

	// 是否显示空布局
	public boolean empty = true;

	@Override
	public int getItemViewType(int position) {
		if (empty){
			return emptyViewType; // 空数据
		}
		// The base class returns 0 here, which onCreateViewHolder handles in its default branch,
		// the same as normalViewType.
		return super.getItemViewType(position);
	}

	@Override
	public DHCC_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    switch (viewType){
            case emptyViewType:
                if (emptyView != null){
                    return new SimpleViewHolder(context, emptyView);
                }
                // An empty-type row without an emptyView falls back to inflating the normal item
                // layout.
                return DHCC_ViewHolder.create(context, parent, layoutRes);

            case normalViewType:
            default:
                return DHCC_ViewHolder.create(context, parent, layoutRes);
        }
	}

	@Override
	public void onBindViewHolder(DHCC_ViewHolder holder, int position) {
		// The empty view is stretched to MATCH_PARENT so it fills the list area.
		if (empty && emptyView != null){
		    // 自动铺满
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			emptyView.setLayoutParams(lp);
		} else if (data != null && !data.isEmpty()){
		    // 数据不为空
			convertItem(holder, data.get(position));
		} else {
			// 添加空布局
            empty = true;
			// This is reached when there is no emptyView and no data; the empty flag is set so
			// later rows also report the empty type.
			if (emptyView != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
                emptyView.setLayoutParams(lp);
            }
        }
	}

	/**
	 * 视图更新
	 * @param holder
	 * @param itemData
	 */
	public abstract void convertItem(DHCC_ViewHolder holder, T itemData);

	/**
	 * 刷新数据列表
	 * @param datas
	 */
	public void replaceData(List<T> datas) {
		if (data == null) {
			data = new ArrayList<>();
		}

		// The adapter's own list is cleared and refilled; the caller's list is not kept as the
		// backing list.
		data.clear();
		data.addAll(datas);
		empty = data.isEmpty();
		notifyDataSetChanged();

	}

	/**
	 *  数据追加
	 * @param datas
	 */
	public void addAllData(List<T> datas) {
		if (data == null) {
			data = new ArrayList<>();
		}
		int size = datas.size();
		// An empty batch returns early without any notify call.
		if (size == 0) {
			return;
		}
		boolean isEmptyAddEmtyItem = false;
		// While the single empty-view slot is shown, a range insert would not match the new count:
		// adding 3 items makes the count 3, not 1 + 3, so a full refresh is used.
		if(emptyView != null && data.isEmpty()){
			isEmptyAddEmtyItem = true;
		}
		int startIndex = data.size();
		data.addAll(datas);
		empty = data.isEmpty();

		if(isEmptyAddEmtyItem){
			notifyDataSetChanged();
		}else {
			notifyItemRangeInserted(startIndex, size);
		}
	}


	/**
	 * 数据追加
	 * @param t
	 */
	public void addData(T t) {
		if (data == null) {
			data = new ArrayList<>();
		}
		data.add(t);
		empty = data.isEmpty();
		// refresh all
		notifyDataSetChanged();
	}


	public void insertData(T t, int startIndex) {
		if (data == null) {
			data = new ArrayList<>();
		}

		// startIndex must lie between 0 and the list size, or List.add throws
		// IndexOutOfBoundsException.
		data.add(startIndex, t);
		empty = data.isEmpty();
		// refresh all
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
		empty = data.isEmpty();
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	/**
	 * 根据数据更新空状态
	 */
	public final void updateEmptyState() {
		empty = data == null || data.isEmpty();
	}

	/**
	 * 添加空布局
	 */
	public final void addEmptyItem() {
		// Nothing happens without an emptyView; otherwise a null placeholder is put at index 0 and
		// the empty flag is left unchanged.
		if (emptyView == null) return;

		T t = null;
		if (data != null) {
			data.add(0, t);
		} else {
			data = new ArrayList<T>();
			data.add(t);
		}
		notifyDataSetChanged();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
        notifyDataSetChanged();
	}

	/**
	 * 判断是否是仅仅添加空布局
	 * @return
	 */
	public final boolean hasOnlyNullItem() {
		// True only when the single entry is the null placeholder.
		return data.size() == 1 && data.get(0) == null;
	}

	/**
	 * 轻量级别的 ViewHolder ， 仅仅作为布局容器
	 */
	public class SimpleViewHolder extends DHCC_ViewHolder {

		public SimpleViewHolder(Context context, View itemView) {
			super(context, itemView);
		}
	}

	public boolean loadMore = false;
	public boolean footerAdded = false;

	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
	}

	public boolean getLoadMore() {
		return this.loadMore;
	}

	/**
	 * 添加一个footer  需要先调用setLoadMore(true) 后使用
	 */
	public void addFooter() {
		// The footer needs setLoadMore(true) first and is added at most once; it is a trailing
		// null entry, and no notify call is made here.
		if (footerAdded || !loadMore) {
			return;
		}
		footerAdded = true;
		if (data == null) {
			data = new ArrayList<>();
		}
		data.add(null);
	}

	/**
	 *  移除footer
	 */
	public void removeFooter() {
		if (!footerAdded || !loadMore) {
			return;
		}
		footerAdded = false;
		// Removes the last entry, on the rule that the footer was the last item added.
		if (data != null && data.size() > 0) {
			data.remove(data.size() - 1);
		}
	}

	/**
	 *  删除数据
	 */
	public void removeData(int postion) {
        // Positions at or past the list size are ignored.
        if (data == null || data.size() <= postion) return;
		data.remove(postion);
		empty = data.isEmpty();
		// When the last item goes and an emptyView exists, the count stays at 1 for the empty
		// slot, so a full refresh replaces the single removal.
		if (empty && emptyView != null) {
			notifyDataSetChanged();
		} else {
			notifyItemRemoved(postion);
		}
	}

	/**
	 * 设置数据影响版面显示
	 * @param isEmpty
	 */
	public void setEmpty(boolean isEmpty){
		// Only the flag changes; the list is not notified until some later notify call.
		this.empty = isEmpty;
	}
}
