/*
 * Binds a grid of text labels for a material-type pop-up, drawing the item at selectedPosition
 * with a stroke and the selected colours and all other items without a stroke. Callers set the
 * colour strings through setColors and the highlight through setSelectedPosition. Both setters
 * trigger a full rebind, so convert always reads the current values.
 */
package com.drasavio.ui.material.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;

import java.util.List;

/**
 * 描述：素材库类型
 */
public class DHCC_MaterialTypePopGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public String selectedGradientColor;
    public String selectedTextColor;
    public String unselectedTextColor;
    public String unselectedGradientColor;
    public int selectedPosition;

    public DHCC_MaterialTypePopGridAdapter(@Nullable List<String> data) {
        super(R.layout.dhcc_item_grid_material_pop, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        DHCC_RoundGradientTextView2 tvContent = helper.getView(R.id.tv_content);

        tvContent.getPaint().setFakeBoldText(true);
        // selectedPosition starts at 0, so the first item is highlighted until a position is set.
        if (selectedPosition == helper.getAdapterPosition()) {

            tvContent.setStokeEnable(true);
            // The stroke width is 0.5 dp converted to pixels for the current screen.
            tvContent.setStokeWidth(DHCC_CommonUtils.dip2px(mContext, 0.5F));
            // The stroke and the text share selectedTextColor, with white passed as the
            // alternative colour.
            tvContent.setStokeColor(DHCC_ColorUtils.parseColorOr(selectedTextColor, DHCC_ColorUtils.parseColorOrRed("#ffffff")));
            tvContent.setGradientColor(DHCC_ColorUtils.parseColorOrRed(selectedGradientColor));
            tvContent.setTextColor(DHCC_ColorUtils.parseColorOr(selectedTextColor, DHCC_ColorUtils.parseColorOrRed("#ffffff")));
        } else {

            tvContent.setStokeEnable(false);
            tvContent.setGradientColor(DHCC_ColorUtils.parseColorOrRed(unselectedGradientColor));
            tvContent.setTextColor(DHCC_ColorUtils.parseColorOr(unselectedTextColor, DHCC_ColorUtils.parseColorOrRed("#ffffff")));

        }
        // A null item is shown as empty text.
        tvContent.setText(DHCC_StringUtils.nullToEmpty(item));
    }


    public void setColors(String selectedGradientColor, String selectedTextColor,
                          String unselectedTextColor, String unselectedGradientColor) {
        this.selectedGradientColor = selectedGradientColor;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        this.unselectedGradientColor = unselectedGradientColor;
        notifyDataSetChanged();
    }

    /**
     * There is no range check, so a position outside the data leaves no item highlighted.
     */
    public void setSelectedPosition(int positon) {
        this.selectedPosition = positon;
        notifyDataSetChanged();
    }
}
