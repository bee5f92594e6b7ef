/*
 * Binds new-goods cards for a RecyclerView, using a list or waterfall item layout chosen once at
 * construction. convert fills each card's image, gift tag, title, source and time line, view
 * count, price and a nested tag list. The title can get an inline icon that loads asynchronously.
 * The pending Glide target is kept as a view tag on the title, so a rebind or recycle can cancel
 * it and a late result for an old item is ignored. A tap on a nested tag is passed on as a tap on
 * the whole card.
 */
package com.drasavio.ui.newHomePage;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_CenterAlignImageSpan;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewGoodsListEntity;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Collections;
import java.util.List;

public class DHCC_NewGoodsListAdapter extends BaseQuickAdapter<DHCC_NewGoodsListEntity.ListBean, BaseViewHolder> {

    /** 商品列表展示方式：列表/瀑布流（通过不同 item 布局实现） */
    public enum DisplayMode {
        LIST,
        WATERFALL
    }

    /**
     * Opaque ARGB fallbacks for the gift tag when its color or bgcolor string is missing or cannot
     * be parsed.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_BG_COLOR = 0xFFCB2634;

    public DHCC_NewGoodsListAdapter(@Nullable List<DHCC_NewGoodsListEntity.ListBean> data) {
        this(data, DisplayMode.LIST);
    }

    /**
     * Any mode other than WATERFALL, including null, selects the list layout.
     */
    public DHCC_NewGoodsListAdapter(@Nullable List<DHCC_NewGoodsListEntity.ListBean> data, DisplayMode displayMode) {
        super(displayMode == DisplayMode.WATERFALL
                ? R.layout.dhcc_item_grid_new_goods
                : R.layout.dhcc_item_list_new_goods, data);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Cancels a pending title-icon load before the holder is reused, so the icon cannot arrive
        // on a view that now shows another item.
        TextView tv = holder.getView(R.id.tv_goods_name);
        if (tv != null) {
            cancelTitleTagLoad(tv);
        }
        super.onViewRecycled(holder);
    }

    public final void cancelTitleTagLoad(TextView tv) {
        // The tag is keyed by the title view id and holds the Target of the icon load in flight,
        // if there is one.
        Object t = tv.getTag(R.id.tv_goods_name);
        if (t instanceof Target) {
            DHCC_ImageLoader.requestManager(mContext).clear((Target) t);
        }
        // Clearing the tag also makes an already-scheduled onResourceReady fail its identity check
        // and do nothing.
        tv.setTag(R.id.tv_goods_name, null);
    }

    /**
     * 标题前行内小图标：异步加载 tag_title 图片，加载完成后以图片 span 插入到标题前。
     */
    public final void bindTitleWithTag(final TextView tv, final String goodsName, String tagUrl) {
        // Any earlier request for this view is dropped first, so a slow icon from the previous
        // item cannot replace this title.
        cancelTitleTagLoad(tv);
        final String nameSafe = DHCC_StringUtils.nullToEmpty(goodsName);
        // Plain text is shown at once, so the title appears even with no icon or before the icon
        // loads.
        tv.setText(nameSafe);
        if (TextUtils.isEmpty(tagUrl)) {
            return;
        }
        final SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only the target stored last may write; a stale callback from an earlier bind
                // returns without touching the text.
                if (tv.getTag(R.id.tv_goods_name) != this) {
                    return;
                }
                int dpPx = DHCC_CommonUtils.dip2px(mContext, 16f);
                // The max(1) guards keep the ratio defined when a drawable reports no intrinsic
                // size (-1) or zero.
                int iw = Math.max(1, resource.getIntrinsicWidth());
                int ih = Math.max(1, resource.getIntrinsicHeight());
                // Scales the icon to a fixed 16dp height and keeps its aspect ratio. Example: a
                // 48x24 image with dpPx 32 gives drawW = 48*32/24 = 64.
                int drawW = Math.max(1, Math.round((float) (iw * dpPx) / ih));
                Drawable image = resource.mutate();
                image.setBounds(0, 0, drawW, dpPx);
                // The '#' is a placeholder that the image span replaces (span 0..1); the space
                // keeps the icon apart from the name.
                String iconText = "# " + nameSafe;
                SpannableString ss = new SpannableString(iconText);
                ss.setSpan(new DHCC_CenterAlignImageSpan(image), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv.setText(ss);
            }
        };
        // The tag is set before the load starts, because a cached image can be delivered inside
        // into() and must already pass the identity check.
        tv.setTag(R.id.tv_goods_name, target);
        DHCC_ImageLoader.requestManager(mContext)
                .asDrawable()
                .load(tagUrl)
                .into(target);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, final DHCC_NewGoodsListEntity.ListBean item) {
        //加载图片
        DHCC_ImageLoader.loadCenterCrop(mContext, (ImageView) helper.getView(R.id.iv_goods_img), item.getImage(), 8, R.drawable.ic_pic_default);
        // 展示 gift_final_tag 标签；无数据时隐藏
        bindGiftTag(helper.getView(R.id.tv_gift_final_tag), item.getGift_final_tag());
        //标题（可带前置标签图）
        TextView titleTv = helper.getView(R.id.tv_goods_name);
        bindTitleWithTag(titleTv, item.getTitle(), item.getTag_title());
        //来源 上新时间（type_name 空时只展示上新时间）
        String typeName = DHCC_StringUtils.nullToEmpty(item.getType_name());
        String onlineTxt = DHCC_StringUtils.nullToEmpty(item.getOnline_time_txt());
        String sourceTimeSubTitle;
        if (TextUtils.isEmpty(typeName)) {
            sourceTimeSubTitle = onlineTxt;
        } else if (TextUtils.isEmpty(onlineTxt)) {
            sourceTimeSubTitle = typeName;
        } else {
            sourceTimeSubTitle = typeName + " | " + onlineTxt;
        }
        TextView platformAndTimeTv = helper.getView(R.id.tv_platform_and_time);
        platformAndTimeTv.setText(sourceTimeSubTitle);
        //浏览数
        TextView viewNumTv = helper.getView(R.id.tv_view_num);
        viewNumTv.setText(DHCC_StringUtils.formatWan(item.getClick_num()));
        //售价
        final TextView finalPriceTv = helper.getView(R.id.tv_final_price);
        finalPriceTv.setText(DHCC_StringUtils.nullToEmpty(item.getFinal_price_desc()));
        RecyclerView tagRv = helper.getView(R.id.rv_tag);
        DHCC_NewGoodsTagListAdapter tagAdapter = (DHCC_NewGoodsTagListAdapter) tagRv.getAdapter();
        // A recycled holder keeps its nested adapter, so the layout manager, adapter and listener
        // are created only on the first bind of each holder.
        if (tagAdapter == null) {
            tagRv.setLayoutManager(new FlexboxLayoutManager(mContext));
            // Disables item animations on the nested list, so replacing the tags on a rebind does
            // not animate.
            tagRv.setItemAnimator(null);
            tagAdapter = new DHCC_NewGoodsTagListAdapter(Collections.<DHCC_NewGoodsListEntity.TagListBean>emptyList());
            tagRv.setAdapter(tagAdapter);
            // The listener keeps the holder, not the item; handleTagClick reads its adapter
            // position at click time, so it stays right after the holder is rebound.
            final BaseViewHolder similarViewHolder = helper;
            tagAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    handleTagClick(similarViewHolder, adapter, view, position);
                }
            });
        }
        tagAdapter.setTagList(item.getTag_list());
        // The check runs on the filtered data, so a list that holds only blank tags hides the row.
        tagRv.setVisibility(tagAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void bindGiftTag(DHCC_RoundGradientTextView2 tvGiftTag, DHCC_NewGoodsListEntity.TagListBean giftTag) {

        // A missing gift tag or one with empty text hides the view and clears its old text from an
        // earlier bind.
        if (giftTag == null || TextUtils.isEmpty(giftTag.getText())) {
            tvGiftTag.setVisibility(View.GONE);
            tvGiftTag.setText(null);
            return;
        }
        tvGiftTag.setText(giftTag.getText());
        tvGiftTag.setTextColor(DHCC_ColorUtils.parseColorOr(giftTag.getColor(), DEFAULT_TEXT_COLOR));
        tvGiftTag.setGradientColor(DHCC_ColorUtils.parseColorOr(giftTag.getBgcolor(), DEFAULT_BG_COLOR));
        tvGiftTag.setVisibility(View.VISIBLE);
    }

    public final void handleTagClick(BaseViewHolder similarViewHolder, BaseQuickAdapter tagAdapter, View view, int position) {

        // getAdapterPosition returns -1 (NO_POSITION) while the holder is not bound to an adapter
        // position, and such taps are dropped.
        final int holderPos = similarViewHolder.getAdapterPosition();
        if(holderPos != -1 && getOnItemClickListener() != null){

            // Removes the header count to turn the adapter position into a data index before
            // sending the card's own item click.
            setOnItemClick(similarViewHolder.itemView, holderPos - getHeaderLayoutCount());
        }
    }
}
