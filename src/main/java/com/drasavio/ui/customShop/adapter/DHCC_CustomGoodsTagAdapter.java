/*
 * Filters product tag beans and binds each to a rounded gradient text view in a list. The
 * constructor runs the input through filterValidTags before BaseQuickAdapter receives it. convert
 * then sets each row's text, text color and gradient color from the bean, passing the two class
 * constants as fallbacks for the color strings.
 */
package com.drasavio.ui.customShop.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;
import com.drasavio.entity.liveOrder.DHCC_AliGoodsDetailsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 自定义商品标签适配器
 */
public class DHCC_CustomGoodsTagAdapter extends BaseQuickAdapter<DHCC_AliGoodsDetailsEntity.TagListBean, BaseViewHolder> {

    // 默认标签颜色
    public static final int DEFAULT_TEXT_COLOR = 0xFFFF5000;
    /**
     * Fallback passed with a tag's bgcolor in convert. Like DEFAULT_TEXT_COLOR, its top byte is
     * FF, so the ARGB value is opaque.
     */
    public static final int DEFAULT_GRADIENT_COLOR = 0xFFFFF1EB;

    public DHCC_CustomGoodsTagAdapter(@Nullable List<DHCC_AliGoodsDetailsEntity.TagListBean> data) {
        // Filtering runs before super gets the list, so the adapter's data holds no null tags and
        // no tags with empty text. A null or empty input reaches super as Collections.emptyList().
        super(R.layout.dhcc_item_custom_goods_tag, filterValidTags(data));
    }

    /**
     * 过滤无效标签（文本为空的过滤掉）
     */
    public static List<DHCC_AliGoodsDetailsEntity.TagListBean> filterValidTags(
            @Nullable List<DHCC_AliGoodsDetailsEntity.TagListBean> data) {
        if (data == null || data.isEmpty()) {
            return Collections.emptyList();
        }

        // Example: [tag("新品"), null, tag(""), tag(null)] gives a one-element list. Surviving tags
        // keep their input order.
        List<DHCC_AliGoodsDetailsEntity.TagListBean> validList = new ArrayList<>(data.size());
        for (DHCC_AliGoodsDetailsEntity.TagListBean tag : data) {
            if (tag != null && !TextUtils.isEmpty(tag.getText())) {
                validList.add(tag);
            }
        }
        return validList;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_AliGoodsDetailsEntity.TagListBean item) {
        DHCC_RoundGradientTextView2 mTextView = helper.getView(R.id.tv_content);

        // 设置标签文本
        String text = DHCC_StringUtils.nullToEmpty(item.getText());
        mTextView.setText(text);

        // 解析并设置文本颜色
        String colorStr = item.getColor();
        // colorStr can be null here, since the bean field is passed on unchecked together with the
        // fallback.
        int textColor = DHCC_ColorUtils.parseColorOr(colorStr, DEFAULT_TEXT_COLOR);
        mTextView.setTextColor(textColor);

        // 解析并设置背景颜色
        String bgColorStr = item.getBgcolor();
        int bgColor = DHCC_ColorUtils.parseColorOr(bgColorStr, DEFAULT_GRADIENT_COLOR);
        mTextView.setGradientColor(bgColor);
    }
}
