/*
 * Shows each overlay coupon's description in one of two text views, red or grey, chosen by whether
 * the coupon has a URL. Both views get the same text, and exactly one of them is visible per row.
 */
package com.drasavio.ui.newHomePage;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.util.DHCC_StringUtils;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewGoodsDetailEntity;

import java.util.List;

public class DHCC_NewGoodsCouponListAdapter extends BaseQuickAdapter<DHCC_NewGoodsDetailEntity.OverlayCouponBean, BaseViewHolder> {

    public DHCC_NewGoodsCouponListAdapter(@Nullable List<DHCC_NewGoodsDetailEntity.OverlayCouponBean> data) {
        super(R.layout.dhcc_item_list_new_coupon, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DHCC_NewGoodsDetailEntity.OverlayCouponBean item) {
        TextView tv_red = holder.getView(R.id.tv_red);
        TextView tv_grey = holder.getView(R.id.tv_grey);

        tv_red.setText(DHCC_StringUtils.nullToEmpty(item.getDesc()));
        tv_grey.setText(DHCC_StringUtils.nullToEmpty(item.getDesc()));

        // A null or empty URL shows the grey view, and any non-empty URL shows the red one. Both
        // visibilities are set on every bind, so recycled rows switch correctly.
        if (TextUtils.isEmpty(item.getUrl())) {
            tv_red.setVisibility(View.GONE);
            tv_grey.setVisibility(View.VISIBLE);
        } else {
            tv_red.setVisibility(View.VISIBLE);
            tv_grey.setVisibility(View.GONE);
        }
    }

}
