/*
 * Binds image-search result items into rows of a list layout: a title highlighted by item type,
 * final and struck-through original prices, a coupon block, sales count, shop name, a rebate line
 * and a thumbnail. BaseQuickAdapter calls convert for each row it shows. Rows are reused, so each
 * visibility that depends on item data is set in both branches.
 */
package com.drasavio.ui.activities.tbsearchimg;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_PicSizeUtils;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.drasavio.DHCC_AppConstants;
import com.drasavio.R;
import com.drasavio.entity.DHCC_SearchResultBean;

import java.util.List;

/**
 * 描述：淘宝图片搜索结果适配器
 */
public class DHCC_TbSearchImgListAdapter extends BaseQuickAdapter<DHCC_SearchResultBean.ListBean, BaseViewHolder> {

    public DHCC_TbSearchImgListAdapter(@Nullable List<DHCC_SearchResultBean.ListBean> data) {
        // The base adapter inflates this item layout for every row; data may be null.
        super(R.layout.dhcc_item_commodity_search_result_2, data);
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final DHCC_SearchResultBean.ListBean item) {

        ImageView iv_commodity_photo = (ImageView) helper.getView(R.id.iv_commodity_photo);

        TextView tv_commodity_name = (TextView) helper.getView(R.id.tv_commodity_name);
        String desc_str = DHCC_StringUtils.nullToEmpty(item.getTitle());
        int type = item.getType();

        tv_commodity_name.setText(DHCC_String2SpannableStringUtil.highlightTitle(mContext, desc_str, type));

        helper.setText(R.id.tv_commodity_real_price, DHCC_StringUtils.nullToEmpty(item.getFinal_price()));
        // A null or unparsable coupon price defaults to 0 and hides the coupon block; "5" parses
        // to 5.0 and shows it, "0" hides it. The coupon text is still set below either way.
        float saleMoney = DHCC_StringUtils.parseFloatOrDefault(item.getCoupon_price(), 0.0f);
        boolean havaQuan = saleMoney > 0;
        if (havaQuan) {
            helper.getView(R.id.ll_commodity_coupon_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_commodity_coupon_view).setVisibility(View.GONE);
        }
        helper.setText(R.id.view_commodity_coupon, DHCC_StringUtils.nullToEmpty(item.getCoupon_price()));

        // A null original price yields just "￥".
        String origin_price = "￥" + DHCC_StringUtils.nullToEmpty(item.getOrigin_price());

        // The sales count goes through formatWan and gets the "已售" prefix (sold).
        String sale_num = "已售" + DHCC_StringUtils.formatWan(item.getSales_num());
        helper.setText(R.id.tv_commodity_sales, sale_num);

        // The rebate label prefix is read from the app config on every bind.
        String fan_price_prefix = DHCC_AppConfigManager.getInstance().getAppConfig().getFan_price_text();

        TextView tv_commodity_store_name = helper.getView(R.id.tv_commodity_store_name);
        // The store-name view may be absent from the layout, so it is set only when found.
        if (tv_commodity_store_name != null) {
            tv_commodity_store_name.setText(DHCC_String2SpannableStringUtil.buildShopNameSpannable(mContext, item.getShop_title()));
        }

        TextView tv_commodity_original_price = helper.getView(R.id.tv_commodity_original_price);
        tv_commodity_original_price.setText(origin_price);
        // Strike-through marks the original price as the pre-discount value.
        tv_commodity_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The rebate line shows only for a price that isValidPrice accepts, as the config prefix
        // plus "￥" plus the amount; otherwise it is hidden.
        if (DHCC_AppConstants.isValidPrice(item.getFan_price())) {
            helper.getView(R.id.tv_commodity_brokerage).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_commodity_brokerage, fan_price_prefix + "￥" + item.getFan_price());
        } else {
            helper.getView(R.id.tv_commodity_brokerage).setVisibility(View.GONE);
        }

        String url = DHCC_StringUtils.nullToEmpty(item.getImage());

        // addThumbnailSuffix changes the image URL before loading, and ic_pic_default is the
        // placeholder.
        String image_url = DHCC_PicSizeUtils.addThumbnailSuffix(url);
        DHCC_ImageLoader.loadUrlWithSize(mContext, iv_commodity_photo, image_url, R.drawable.ic_pic_default);

        TextView tv_commodity_sales = (TextView) helper.getView(R.id.tv_commodity_sales);


        // These views get fixed visibility on every bind, whatever the item holds.
        helper.getView(R.id.view_commodity_coupon_str).setVisibility(View.VISIBLE);
        helper.getView(R.id.view_black_price).setVisibility(View.GONE);
        if (tv_commodity_sales != null) {
            helper.getView(R.id.tv_commodity_sales).setVisibility(View.VISIBLE);
        }
    }
}
