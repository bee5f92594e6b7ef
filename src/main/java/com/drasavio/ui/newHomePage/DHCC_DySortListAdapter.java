package com.drasavio.ui.newHomePage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;
import com.drasavio.entity.classify.DHCC_CommodityClassifyEntity;

import java.util.List;

/**
 * Shows category titles as rounded gradient chips and highlights the chip at selectedPosition. The
 * selected chip gets white text on #222222 in dark style and white text on #df2c25 otherwise.
 * Unselected chips get #444444 text on #f7f7f7. The style is fixed at construction, while the
 * selection changes only through setSelectedPosition.
 */
public class DHCC_DySortListAdapter extends BaseQuickAdapter<DHCC_CommodityClassifyEntity.BigCommodityInfo, BaseViewHolder> {
    public boolean useDarkStyle;
    public DHCC_DySortListAdapter(@Nullable List<DHCC_CommodityClassifyEntity.BigCommodityInfo> data, boolean useDarkStyle) {
        super(R.layout.dhcc_item_list_tb_sort, data);
        this.useDarkStyle = useDarkStyle;
    }

    /**
     * Starts at 0, so the first chip is highlighted before any selection is made.
     */
    public int selectedPosition = 0;

    @Override
    public void convert(@NonNull BaseViewHolder holder, DHCC_CommodityClassifyEntity.BigCommodityInfo item) {
        DHCC_RoundGradientTextView2 tv_content = holder.getView(R.id.tv_content);
        tv_content.setText(DHCC_StringUtils.nullToEmpty(item.getTitle()));
        // Compares against the holder's adapter position at bind time, so the highlight follows
        // list positions rather than specific items.
        if (selectedPosition == holder.getAdapterPosition()) {
            if(this.useDarkStyle) {
                tv_content.setTextColor(DHCC_ColorUtils.parseColorOrRed("#ffffff"));
                tv_content.setGradientColor("#222222");
            } else {
                tv_content.setTextColor(DHCC_ColorUtils.parseColorOrRed("#ffffff"));
                tv_content.setGradientColor("#df2c25");
            }
        } else {
            tv_content.setTextColor(DHCC_ColorUtils.parseColorOrRed("#444444"));
            tv_content.setGradientColor("#f7f7f7");
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds every row, because both the old and the new chip must be redrawn; any out-of-range
     * value leaves all chips unselected.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
}
