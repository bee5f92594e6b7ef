/*
 * Renders DHCC_CommodityInfoBean rows in two layouts, chosen by each bean's own view type.
 * getItemViewType reads that type, onCreateViewHolder switches the layout resource before the base
 * class inflates it, and convert fills either the shop row or the goods card. On a
 * GridLayoutManager the span lookup gives shop rows the full width, so the manager has to be
 * attached with setLayoutManager, either through the constructor or later. addDataList appends a
 * page in place and notifies only the new range.
 */
package com.drasavio.ui.homePage.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.DHCC_MyShopItemEntity;
import com.belrovio.entity.DHCC_ShopItemEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.itemdecoration.DHCC_GoodsItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasavio.R;

import java.util.List;

/**
 * The goods list of the home page and the custom-shop pages. Each item's view type picks its row:
 * a custom-shop goods card (ITEM_TYPE_MY_SHOP), one column of the grid, or a shop
 * (ITEM_TYPE_SHOP) across the whole row.
 */
public class DHCC_MainCommodityAdapter extends BaseQuickAdapter<DHCC_CommodityInfoBean, BaseViewHolder> {

    public static final int ITEM_TYPE_MY_SHOP = 1;
    public static final int ITEM_TYPE_SHOP = 2;

    /**
     * layoutManager may be null and be set later with setLayoutManager.
     */
    public DHCC_MainCommodityAdapter(Context context, List<DHCC_CommodityInfoBean> list, GridLayoutManager layoutManager) {
        super(R.layout.dhcc_item_grid_my_shop_goods, list);
        // Set here so that addGoodsItemDecoration has a context before any row is created.
        mContext = context;
        if (layoutManager != null) {
            setLayoutManager(layoutManager);
        }
    }

    /** A shop takes the grid's whole row, a goods card one column. */
    public void setLayoutManager(GridLayoutManager layoutManager) {
        // Replaces any lookup already on the manager. For example, with a span count of 2, a shop
        // gets 2 spans and a goods card gets 1, so two cards share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This calls the override below, so the lookup reads the bean's own type; any type
                // other than ITEM_TYPE_SHOP takes one column.
                return getItemViewType(position) == ITEM_TYPE_SHOP ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public DHCC_GoodsItemDecoration addGoodsItemDecoration(RecyclerView recyclerView, int color) {
        DHCC_GoodsItemDecoration decoration = new DHCC_GoodsItemDecoration(mContext, color);
        // Each call adds another decoration. The returned instance is what a caller passes to
        // removeItemDecoration to take it off.
        recyclerView.addItemDecoration(decoration);
        return decoration;
    }

    public void setDataList(List<DHCC_CommodityInfoBean> list) {
        setNewData(list);
    }

    public void addDataList(List<DHCC_CommodityInfoBean> list) {
        // Read before addAll, so it is the index of the first new item; for example, 20 rows plus
        // 10 new ones notifies positions 20 to 29.
        int start = mData.size();
        mData.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /** The rows hold nothing that runs while the page is away, so there is nothing to restart. */
    public void resume() {
    }

    /** Nor anything to release. */
    public void destroy() {
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must carry a view type, and any value other than ITEM_TYPE_SHOP falls through
        // to the goods-card layout.
        return getItem(position).getViewType();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The base class inflates mLayoutResId, so the resource is switched for this view type
        // just before calling super.
        mLayoutResId = viewType == ITEM_TYPE_SHOP ? R.layout.dhcc_item_list_custom_shop : R.layout.dhcc_item_grid_my_shop_goods;
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DHCC_CommodityInfoBean item) {
        // Shop rows return early and never touch the goods-card views.
        if (item.getViewType() == ITEM_TYPE_SHOP) {
            DHCC_ShopItemEntity shop = item.getShopItemEntity();
            DHCC_ImageLoader.loadCircleUrl(mContext, helper.getView(R.id.iv_shop_logo), shop.getShop_logo(), R.drawable.ic_pic_default);
            helper.setText(R.id.tv_shop_name, DHCC_StringUtils.nullToEmpty(shop.getShop_name()));
            helper.setText(R.id.tv_shop_desc, DHCC_StringUtils.nullToEmpty(shop.getShop_desc()));
            return;
        }
        DHCC_MyShopItemEntity goods = item.getMyShopItemEntity();
        DHCC_ImageLoader.loadCenterCrop(mContext, helper.getView(R.id.iv_commodity_photo), goods.getImage(), 4, R.drawable.ic_pic_default);
        helper.setText(R.id.tv_commodity_name, DHCC_StringUtils.nullToEmpty(goods.getTitle()));
        helper.setText(R.id.tv_commodity_real_price, "￥" + DHCC_StringUtils.nullToEmpty(goods.getFinal_price()));
        // The optional row's parts are set first: the binder collapses the row by what they show.
        helper.setText(R.id.view_commodity_coupon, "券￥" + goods.getCoupon_price());
        // parseDoubleSafe reads the coupon text as a number. A value of "0" hides the coupon box;
        // a value of "5" shows it as "券￥5".
        helper.setGone(R.id.ll_commodity_coupon_view, DHCC_StringUtils.parseDoubleSafe(goods.getCoupon_price()) > 0);
        helper.setText(R.id.tv_commodity_brokerage, "预估收益￥" + goods.getBrokerage());
        // The estimated earnings follow the same rule and show only when the value is above zero.
        helper.setGone(R.id.tv_commodity_brokerage, DHCC_StringUtils.parseDoubleSafe(goods.getBrokerage()) > 0);
        // Tags and sales are bound through the shared binder on the row's root view, after the
        // coupon and earnings parts have been set.
        DHCC_GoodsCardBinder.bindTags(helper.itemView, goods.getTag_list());
        DHCC_GoodsCardBinder.bindSales(helper.itemView, goods.getSales_num(), goods.getType());
    }
}
