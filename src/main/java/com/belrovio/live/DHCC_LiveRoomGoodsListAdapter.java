/*
 * Binds GoodsInfoBean rows to the goods item layout and routes each tap by role and mode. In edit
 * mode a tap toggles that row's goods in selectedGoods and reports a copy of the selection.
 * Otherwise a viewer's tap opens the details page with anchorId. The anchor's explain button posts
 * explainLiveGoods and calls the explain listener from onReady. Both setEditMode and setDataList
 * clear the selection and redraw every row. anchorId and the listeners are read at tap time, so
 * setting them later still affects later taps.
 */
package com.belrovio.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.live.DHCC_LiveGoodsTypeListEntity.GoodsInfoBean;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods panel of a live room or video. The anchor's rows have an explain button (the server
 * is told, then the listener) and, in edit mode, a check box to pick the goods to delete; a
 * viewer's row opens the goods' details.
 */
public class DHCC_LiveRoomGoodsListAdapter extends RecyclerView.Adapter<DHCC_LiveRoomGoodsListAdapter.Holder> {

    private final Context context;
    private final boolean isAnchor;
    /**
     * May be null, in which case getItemCount reports 0 rows. The adapter holds the caller's list
     * itself, not a copy.
     */
    private List<GoodsInfoBean> dataList;
    private String anchorId;
    private ExplainGoodsListener explainGoodsListener;
    private boolean editMode;
    private OnSelectedChangeListener selectedChangeListener;
    /**
     * contains and remove match by equals, which for GoodsInfoBean is object identity because the
     * bean defines none. Selections therefore cannot match fresh objects, which is why setDataList
     * clears them.
     */
    private final List<GoodsInfoBean> selectedGoods = new ArrayList<>();

    public DHCC_LiveRoomGoodsListAdapter(Context context, boolean isAnchor, List<GoodsInfoBean> dataList) {
        this.context = context;
        this.isAnchor = isAnchor;
        this.dataList = dataList;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setExplainGoodsListener(ExplainGoodsListener listener) {
        this.explainGoodsListener = listener;
    }

    /** Entering or leaving edit mode starts with nothing selected. */
    public void setEditMode(boolean editMode, OnSelectedChangeListener listener) {
        this.editMode = editMode;
        this.selectedChangeListener = listener;
        // Cleared so that rows from the previous mode never come back checked.
        selectedGoods.clear();
        notifyDataSetChanged();
    }

    public void setDataList(List<GoodsInfoBean> dataList) {
        this.dataList = dataList;
        selectedGoods.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.dhcc_item_live_room_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final GoodsInfoBean goods = dataList.get(position);
        // Rows are numbered from 1: position 0 shows "1".
        holder.index.setText(String.valueOf(position + 1));
        DHCC_ImageLoader.loadUrlWithSize(context, holder.pic, goods.getImage(), R.drawable.ic_pic_default);
        holder.title.setText(DHCC_StringUtils.nullToEmpty(goods.getSubject()));
        holder.price.setText(DHCC_String2SpannableStringUtil.formatPrice(goods.getSalePrice()));
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Rebinding reads the check state from selectedGoods, so a recycled view never keeps a
        // stale check.
        holder.check.setChecked(selectedGoods.contains(goods));
        // Shown only to the anchor outside edit mode. The click handler is set even while the
        // button is hidden.
        holder.explain.setVisibility(isAnchor && !editMode ? View.VISIBLE : View.GONE);
        holder.explain.setOnClickListener(v -> explain(goods));
        // One listener covers every case; an anchor's tap outside edit mode does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (editMode) {
                // remove returns false when the goods were not selected, so a tap toggles: the
                // first tap adds the goods, the second removes them.
                if (!selectedGoods.remove(goods)) {
                    selectedGoods.add(goods);
                }
                // Redraws every row so the check boxes follow the new selection.
                notifyDataSetChanged();
                if (selectedChangeListener != null) {
                    // The listener gets a copy, so it can keep or change the list without touching
                    // the adapter's own selection.
                    selectedChangeListener.onSelectedChange(new ArrayList<>(selectedGoods));
                }
            } else if (!isAnchor) {
                // from a live room's or video's panel: the source of a live (2)
                DHCC_CbPageManager.startLiveGoodsDetail(context, anchorId, goods.getId(), 2, goods.getLive_goods_type(), goods);
            }
        });
    }

    private void explain(final GoodsInfoBean goods) {
        // Tells the server which goods the anchor explains now. The listener is called only from
        // onReady, after the request returns.
        DHCC_NetManager.getInstance().getApi().explainLiveGoods(goods.getId(), goods.getLive_goods_type())
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                    @Override
                    public void onReady(DHCC_BaseEntity entity) {
                        if (explainGoodsListener != null) {
                            // The id is text but the listener takes an int, so parseIntSafe
                            // converts it; for example "42" becomes 42.
                            explainGoodsListener.onExplain(DHCC_StringUtils.parseIntSafe(goods.getId()), goods.getSubject());
                        }
                    }
                });
    }

    /**
     * Looks up the row's six views once, so binding needs no findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView index;
        final ImageView pic;
        final TextView title;
        final TextView price;
        final TextView explain;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.live_goods_check);
            index = view.findViewById(R.id.live_goods_index);
            pic = view.findViewById(R.id.live_goods_pic);
            title = view.findViewById(R.id.live_goods_title);
            price = view.findViewById(R.id.live_goods_price);
            explain = view.findViewById(R.id.live_goods_explain);
        }
    }

    public interface ExplainGoodsListener {
        void onExplain(int goodsId, String name);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(List<GoodsInfoBean> selectedGoods);
    }
}
