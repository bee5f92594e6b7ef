/*
 * Binds each group-buy entry to the dhcc_item_list_my_cs_group row, drawing the same avatar in
 * every row. The two text buttons are registered as child clicks, so the owning screen handles
 * them through the adapter's child-click listener and the row position.
 */
package com.drasavio.ui.customShop.adapter;

import androidx.annotation.NonNull;

import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasavio.R;
import com.drasavio.entity.customShop.DHCC_MyGroupEntity;

import java.util.List;

/**
 * The user's group buys: goods, price, the user's avatar among the group and the group's state,
 * with the order-detail and state buttons as child clicks.
 */
public class DHCC_MyCSGroupListAdapter extends BaseQuickAdapter<DHCC_MyGroupEntity.ListBean, BaseViewHolder> {

    /**
     * One image URL, given to the constructor and shared by all rows.
     */
    private final String avatar;

    public DHCC_MyCSGroupListAdapter(List<DHCC_MyGroupEntity.ListBean> data, String avatar) {
        super(R.layout.dhcc_item_list_my_cs_group, data);
        this.avatar = avatar;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DHCC_MyGroupEntity.ListBean item) {
        DHCC_ImageLoader.loadCenterCrop(mContext, helper.getView(R.id.iv_commodity_photo), item.getGoods_image(), 4, R.drawable.ic_pic_default);
        DHCC_ImageLoader.loadCircleUrl(mContext, helper.getView(R.id.iv_avatar), avatar, R.drawable.dhcc_icon_user_photo_default);
        helper.setText(R.id.tv_commodity_name, DHCC_StringUtils.nullToEmpty(item.getGoods_title()));
        // nullToEmpty runs on the price before the "￥" sign is added.
        helper.setText(R.id.tv_commodity_real_price, "￥" + DHCC_StringUtils.nullToEmpty(item.getPrice()));
        // A null status counts as 0. Status 1 reads as success and 2 as failure; any other value,
        // such as 0 or 5, reads "拼团中".
        int status = item.getGroup_status() == null ? 0 : item.getGroup_status();
        helper.setText(R.id.tv_order_other, status == 1 ? "拼团成功" : status == 2 ? "拼团失败" : "拼团中");
        // The status text is also a child click, alongside the order-detail button.
        helper.addOnClickListener(R.id.tv_order_info);
        helper.addOnClickListener(R.id.tv_order_other);
    }
}
