/*
 * Binds KBGoodsList entries to the dhcc_item_list_koubei row: image, title, an optional commission
 * badge, the current price and a struck-through original price. convert runs for each bound row
 * and sets every one of the five views, so a recycled row never shows the values of an earlier
 * item. Null title and price strings are shown as empty text.
 */
package com.drasavio.ui.newHomePage;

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
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.DHCC_AppConstants;
import com.drasavio.R;
import com.drasavio.entity.DHCC_KBGoodsListEntity;

import java.util.List;

public class DHCC_KouBeiListAdapter extends BaseQuickAdapter<DHCC_KBGoodsListEntity.ListBean, BaseViewHolder> {


    public DHCC_KouBeiListAdapter(@Nullable List<DHCC_KBGoodsListEntity.ListBean> data) {
        super(R.layout.dhcc_item_list_koubei, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DHCC_KBGoodsListEntity.ListBean item) {
        ImageView iv_photo = holder.getView(R.id.iv_commodity_photo);
        TextView tv_name = holder.getView(R.id.tv_commodity_name);
        DHCC_RoundGradientTextView2 tv_brokerage = holder.getView(R.id.tv_commodity_brokerage);
        TextView tv_real_price = holder.getView(R.id.tv_commodity_real_price);
        TextView tv_original_price = holder.getView(R.id.tv_commodity_original_price);

        // Loads the image cropped to fill the view, with ic_pic_default as the default drawable.
        DHCC_ImageLoader.loadCenterCrop(mContext, iv_photo, item.getImage_url(), 3, R.drawable.ic_pic_default);
        tv_name.setText(DHCC_StringUtils.nullToEmpty(item.getTitle()));

        String fan_price = item.getFan_price();
        String fan_price_text = DHCC_AppConfigManager.getInstance().getAppConfig().getFan_price_text();
        if (DHCC_AppConstants.isValidPrice(fan_price)) {
            tv_brokerage.setVisibility(View.VISIBLE);
            tv_brokerage.setText(fan_price_text + "\uffe5" + fan_price);
        } else {
            // Hidden otherwise, so a recycled row does not keep the badge of an earlier item.
            tv_brokerage.setVisibility(View.GONE);
        }

        tv_real_price.setText(DHCC_StringUtils.nullToEmpty(item.getPrice()));
        tv_original_price.setText(DHCC_StringUtils.nullToEmpty(item.getOriginal_price()));

        // Applied on every bind, so the original price is struck through in every row, recycled
        // ones included.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    }

}
