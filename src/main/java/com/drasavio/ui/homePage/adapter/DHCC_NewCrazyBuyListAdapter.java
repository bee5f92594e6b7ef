/*
 * Binds one ranked product row. Each row gets a rank badge from its position, an image and title,
 * an optional commission line, the final price and struck-through original price, a coupon or
 * discount block, and a colored sales line. listType selects discount mode (3) or coupon mode (any
 * other value), and together with sortType decides which figure the sales line shows. Both are set
 * at construction but are public, and convert reads them on every bind, so a change affects only
 * rows bound afterwards.
 */
package com.drasavio.ui.homePage.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_PicSizeUtils;
import com.belrovio.util.DHCC_String2SpannableStringUtil;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_DiscountCouponView;
import com.drasavio.DHCC_AppConstants;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewCrazyBuyListEntity;

import java.util.List;

public class DHCC_NewCrazyBuyListAdapter extends BaseQuickAdapter<DHCC_NewCrazyBuyListEntity, BaseViewHolder> {

    public int listType;
    public String sortType;
    public DHCC_NewCrazyBuyListAdapter(@Nullable List<DHCC_NewCrazyBuyListEntity> data, int listType, String sortType) {
        super(R.layout.dhcc_item_list_new_crazy_buy, data);
        this.listType = listType;
        this.sortType = sortType;
    }

    /**
     * Colors the prefix and suffix in one shade and num in another, computing each span from the
     * builder's length after each append. Example: prefix "全天疯抢" (4 chars), num "1.2万" (4) and
     * suffix "件" (1) give spans 0–4, 4–8 and 8–9.
     */
    private SpannableStringBuilder buildHighlightedText(String prefix, String num, String suffix) {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(prefix);
        spannableBuilder.setSpan(new ForegroundColorSpan(DHCC_ColorUtils.parseColorOrRed("#893b19")), 0, spannableBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(num);
        spannableBuilder.setSpan(new ForegroundColorSpan(DHCC_ColorUtils.parseColorOrRed("#ff5615")), spannableBuilder.length() - num.length(), spannableBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(suffix);
        spannableBuilder.setSpan(new ForegroundColorSpan(DHCC_ColorUtils.parseColorOrRed("#893b19")), spannableBuilder.length() - suffix.length(), spannableBuilder.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableBuilder;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_NewCrazyBuyListEntity item) {
        // Rank comes from the adapter position. Positions 0–2 use the top images with the number
        // hidden. Positions 3–100 use the generic badge with position + 1, so position 3 shows "4"
        // and position 100 shows "101". Beyond 100 both are hidden. INVISIBLE keeps their space,
        // and the image is made visible first because a recycled row may come from the over-100
        // branch.
        int adapterPosition = helper.getAdapterPosition();

        ImageView iv_rank_tag = helper.getView(R.id.iv_rank_tag);
        TextView tv_rank_tag = helper.getView(R.id.tv_rank_tag);
        TextView tv_coupon_pre = helper.getView(R.id.tv_coupon_pre);
        // 构建排名
        iv_rank_tag.setVisibility(View.VISIBLE);
        switch (adapterPosition) {
            case 0: {
                iv_rank_tag.setImageResource(R.drawable.dhcc_ic_crazy_buy_top1);
                tv_rank_tag.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                iv_rank_tag.setImageResource(R.drawable.dhcc_ic_crazy_buy_top2);
                tv_rank_tag.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                iv_rank_tag.setImageResource(R.drawable.dhcc_ic_crazy_buy_top3);
                tv_rank_tag.setVisibility(View.INVISIBLE);
                break;
            }
            default: {
                if (adapterPosition > 100) {
                    iv_rank_tag.setVisibility(View.INVISIBLE);
                    tv_rank_tag.setVisibility(View.INVISIBLE);
                    break;
                }

                iv_rank_tag.setImageResource(R.drawable.dhcc_ic_crazy_buy_topother);
                tv_rank_tag.setVisibility(View.VISIBLE);
                tv_rank_tag.setText(String.valueOf(adapterPosition + 1));
                break;
            }
        }
        String title = item.getSub_title();

        ImageView imageView = helper.getView(R.id.iv_pic);
        String url = DHCC_PicSizeUtils.addThumbnailSuffix(item.getImage());

        DHCC_ImageLoader.loadCenterCrop(mContext, imageView, url, 4, R.drawable.ic_pic_default);
        // The subtitle is preferred as title text; an empty or null subtitle falls back to
        // getTitle, and nullToEmpty covers both being null.
        helper.setText(R.id.tv_title, DHCC_String2SpannableStringUtil.highlightTitle(mContext, DHCC_StringUtils.nullToEmpty(TextUtils.isEmpty(title) ? item.getTitle() : title), item.getType()));
        DHCC_DiscountCouponView ll_commodity_coupon_view = (DHCC_DiscountCouponView) helper.getView(R.id.ll_commodity_coupon_view);
        // setCfg and reInit run on every bind, so each recycled row is configured the same way
        // before its values are set.
        ll_commodity_coupon_view.setCfg("#FFFF6442", "#FFFF3149");
        ll_commodity_coupon_view.reInit();
        // The commission line appears only for a price that isValidPrice accepts, shown as the
        // configured label, "￥" and the amount; otherwise it is removed from the layout.
        if (DHCC_AppConstants.isValidPrice(item.getFan_price_share())){
            helper.getView(R.id.tv_commission).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_commission, DHCC_AppConfigManager.getInstance().getAppConfig().getFan_price_text() + "￥" + item.getFan_price_share());
        }else {
            helper.getView(R.id.tv_commission).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_final_price, DHCC_StringUtils.nullToEmpty(item.getFinal_price()));
        TextView tv_origin_price = helper.getView(R.id.tv_origin_price);
        tv_origin_price.setText("￥" + DHCC_StringUtils.nullToEmpty(item.getOrigin_price()));
        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Discount mode: a discount that parses above zero, e.g. "8.5", shows the block as "8.5折";
        // otherwise the block is gone. With this helper's setGone, true makes the view visible and
        // false removes it.
        if (listType == 3){
            // 折扣
            tv_coupon_pre.setText("折后￥");
            helper.setText(R.id.view_commodity_coupon_str, "");
            if (DHCC_StringUtils.parseFloatOrDefault(item.getDiscount(),0f) > 0f){
                helper.setGone(R.id.ll_commodity_coupon_view, true);
                helper.setText(R.id.view_commodity_coupon, DHCC_StringUtils.nullToEmpty(item.getDiscount()) + "折");
            }else {
                helper.setGone(R.id.ll_commodity_coupon_view, false);
                helper.setText(R.id.view_commodity_coupon, DHCC_StringUtils.nullToEmpty(item.getDiscount()));
            }
        }else{
            // 优惠券
            tv_coupon_pre.setText("券后￥");
            helper.setText(R.id.view_commodity_coupon_str, "券￥");
            // Coupon mode uses the same rule on the coupon price; e.g. "10" shows the block with
            // 10 after the fixed "券￥" label.
            if (DHCC_StringUtils.parseFloatOrDefault(item.getCoupon_price(),0f) > 0f){
                helper.setGone(R.id.ll_commodity_coupon_view, true);
                helper.setText(R.id.view_commodity_coupon, DHCC_StringUtils.nullToEmpty(item.getCoupon_price()));
            }else {
                helper.setGone(R.id.ll_commodity_coupon_view, false);
                helper.setText(R.id.view_commodity_coupon, DHCC_StringUtils.nullToEmpty(item.getCoupon_price()));
            }
        }

        // Sales line: listType 3 shows only the shop title. listType 0 picks by sortType: "1"
        // shows two-hour sales, "2" shows daily sales, and any other value shows the hot-push
        // index. Every other listType shows total sales with the "件" unit.
        switch (listType){
            case 3:{
                helper.setText(R.id.tv_sale_num, buildHighlightedText(DHCC_StringUtils.nullToEmpty(item.getShop_title()), "","" ));
                break;
            }
            case 0:{
                switch (sortType){
                    case "1":{
                        // 2小时疯抢
                        helper.setText(R.id.tv_sale_num, buildHighlightedText("2小时疯抢", DHCC_StringUtils.formatWan(item.getTwo_hours_sales()), "件" ));
                        break;
                    }
                    case "2":{
                        // 全天疯抢
                        helper.setText(R.id.tv_sale_num, buildHighlightedText("全天疯抢", DHCC_StringUtils.formatWan(item.getDaily_sales()), "件" ));
                        break;
                    }
                    default:{
                        helper.setText(R.id.tv_sale_num, buildHighlightedText("热推指数", DHCC_StringUtils.nullToEmpty(item.getHot_push()), "" ));
                    }
                }
                break;
            }
            default: {
                helper.setText(R.id.tv_sale_num,  buildHighlightedText("全网热销", DHCC_StringUtils.formatWan(item.getSales_num()), "件"));
                break;
            }
        }

    }
}
