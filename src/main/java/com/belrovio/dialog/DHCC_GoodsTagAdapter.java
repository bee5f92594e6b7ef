/*
 * Binds each tag of a goods item to a rounded gradient text view. The tag name becomes the text,
 * and the tag's text, background and border colour strings are parsed, falling back to defaults
 * built from fixed hex strings when parsing fails. The parsed colours and a stroke width are then
 * passed to the view in one call, and a border is drawn only when its colour is not fully
 * transparent.
 */
package com.belrovio.dialog;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.R;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;

import java.util.List;

/**
 * 商品标签
 */
public class DHCC_GoodsTagAdapter extends BaseQuickAdapter<DHCC_CommodityInfoBean.TagListBean, BaseViewHolder> {

    public DHCC_GoodsTagAdapter(@Nullable List<DHCC_CommodityInfoBean.TagListBean> data) {
        super(R.layout.dhcc_item_list_goods_tag, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_CommodityInfoBean.TagListBean item) {
        helper.setText(R.id.tvContent, item.getTag_name());
        helper.setTextColor(R.id.tvContent, DHCC_ColorUtils.parseColorOr(item.getTag_text_color(), DHCC_ColorUtils.parseColorOrRed("#f84b48")));
        final DHCC_RoundGradientTextView2 tvContent = helper.getView(R.id.tvContent);
        int tagBgColor = DHCC_ColorUtils.parseColorOr(item.getTag_bg_color(), DHCC_ColorUtils.parseColorOrRed("#fef3f1"));
        String tag_border_color = item.getTag_border_color();
        int borderColor;
        // An empty border string skips parsing and goes straight to transparent, which is the same
        // result a failed parse gives.
        if (TextUtils.isEmpty(tag_border_color)){
            borderColor = Color.TRANSPARENT;
        }else {
            borderColor = DHCC_ColorUtils.parseColorOr(tag_border_color, Color.TRANSPARENT);
        }
        boolean showBorder = Color.alpha(borderColor) != 0;
        // When dip2px turns 0.5dp into 0 px on a low-density screen, Math.max keeps a visible 1 px
        // stroke; with no border the width is 0.
        int borderWidth = showBorder ? Math.max(1, DHCC_CommonUtils.dip2px(tvContent.getContext(), 0.5f)) : 0;
        // 设置背景
        tvContent.setGradientColorWithStroke(tagBgColor, borderColor, borderWidth);
    }
}
