/*
 * Shows a card's tag_list as colored labels, used as the nested adapter inside each new-goods
 * card. Both the constructor and setTagList pass their input through filterValidTags, so only tags
 * with visible text are bound. Each label's text, stroke and background colors come from the tag,
 * with a default for each.
 */
package com.drasavio.ui.newHomePage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewGoodsListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商品卡片 tag_list 标签适配器
 */
public class DHCC_NewGoodsTagListAdapter extends BaseQuickAdapter<DHCC_NewGoodsListEntity.TagListBean, BaseViewHolder> {

    /**
     * Fallback colors for a tag whose color or bgcolor string is missing or cannot be parsed; text
     * and stroke have separate defaults.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF999999;
    public static final int DEFAULT_BG_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_STROKE_COLOR = 0xFFD9D9D9;

    public DHCC_NewGoodsTagListAdapter(@Nullable List<DHCC_NewGoodsListEntity.TagListBean> data) {
        super(R.layout.dhcc_item_new_goods_tag, filterValidTags(data));
    }
    /**
     * Builds a new list and leaves the caller's list unchanged; a null or empty input gives an
     * empty list.
     */
    private static List<DHCC_NewGoodsListEntity.TagListBean> filterValidTags(@Nullable List<DHCC_NewGoodsListEntity.TagListBean> tagList) {
        if (tagList == null || tagList.isEmpty()) {
            return Collections.emptyList();
        }
        List<DHCC_NewGoodsListEntity.TagListBean> data = new ArrayList<>(tagList.size());
        for (DHCC_NewGoodsListEntity.TagListBean tagBean : tagList) {
            // Drops null tags and tags whose text is empty or whitespace only, for example "  ".
            if (tagBean == null || TextUtils.isEmpty(tagBean.getText()) || tagBean.getText().trim().isEmpty()) {
                continue;
            }
            data.add(tagBean);
        }
        return data;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_NewGoodsListEntity.TagListBean tagBean) {

        DHCC_RoundGradientTextView2 tvTag = helper.getView(R.id.tv_content);

        String textStr = tagBean == null ? null : tagBean.getText();
        String colorStr = tagBean == null ? null : tagBean.getColor();
        // The same color string sets both the text and the stroke; only the fallbacks differ when
        // it cannot be used.
        int txtColor = DHCC_ColorUtils.parseColorOr(colorStr, DEFAULT_TEXT_COLOR);
        int strokeColor = DHCC_ColorUtils.parseColorOr(colorStr, DEFAULT_STROKE_COLOR);
        int bgColor = DHCC_ColorUtils.parseColorOr(tagBean == null ? null : tagBean.getBgcolor(), DEFAULT_BG_COLOR);

        tvTag.setText(DHCC_StringUtils.nullToEmpty(textStr));
        tvTag.setTextColor(txtColor);
        tvTag.setStokeColor(strokeColor);
        tvTag.setGradientColor(bgColor);
    }

    public void setTagList(@Nullable List<DHCC_NewGoodsListEntity.TagListBean> tagList) {
        // Replaces the whole data set with the filtered list, which is how a rebound card swaps in
        // its own tags.
        setNewData(filterValidTags(tagList));
    }
}
