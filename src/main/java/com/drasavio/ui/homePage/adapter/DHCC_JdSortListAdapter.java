/*
 * Adapter for a category strip. Each row shows the category name; the row at selectedPosition gets
 * white text on a red gradient, and all other rows get dark text on a grey one. Selection starts
 * at row 0.
 */
package com.drasavio.ui.homePage.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;
import com.drasavio.entity.classify.JdHotRankClassifyEntity;

import java.util.List;

public class DHCC_JdSortListAdapter extends BaseQuickAdapter<JdHotRankClassifyEntity.ListDTO, BaseViewHolder> {


    /**
     * Public, so writing it directly skips the rebind that setSelectedPosition triggers.
     */
    public int selectedPosition = 0;

    public DHCC_JdSortListAdapter(@Nullable List<JdHotRankClassifyEntity.ListDTO> data) {
        super(R.layout.dhcc_item_list_tb_sort, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, JdHotRankClassifyEntity.ListDTO item) {
        DHCC_RoundGradientTextView2 tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(DHCC_StringUtils.nullToEmpty(item.getCatName()));

        if (selectedPosition == holder.getAdapterPosition()) {
            tv_content.setTextColor(DHCC_ColorUtils.parseColorOrRed("#ffffff"));
            tv_content.setGradientColor("#df2c25");
        } else {
            tv_content.setTextColor(DHCC_ColorUtils.parseColorOrRed("#444444"));
            tv_content.setGradientColor("#f7f7f7");
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every row with notifyDataSetChanged, so the previously selected row loses its
     * highlight without the caller tracking it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
