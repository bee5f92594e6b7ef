/*
 * Binds the tab labels of the image-search results. The tab at selectedPosition gets the theme
 * stroke color, a 1dp stroke and dark text. Every other tab gets a gray 0.5dp stroke and lighter
 * text. setSelectedPosition moves the highlight.
 */
package com.drasavio.ui.activities.tbsearchimg;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.widget.DHCC_RoundGradientTextView2;
import com.drasavio.R;

import java.util.List;

/**
 * 包名: com.drasavio.ui.activities.tbsearchimg
 */
public class DHCC_SearchTbImgTabListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Starts at 0, so the first tab is highlighted before any selection is made.
     */
    public int selectedPosition = 0;
    public float selectedStrokeWidth,normalStrokeWidth;
    public int selectedStrokeColor;


    public DHCC_SearchTbImgTabListAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.dhcc_item_list_search_tb_result_tab, data);

        // Widths are converted from dp to pixels once here, so convert does no conversion per row.
        selectedStrokeWidth = DHCC_CommonUtils.dip2px(context,1f);
        normalStrokeWidth = DHCC_CommonUtils.dip2px(context,0.5f);

        selectedStrokeColor = DHCC_AppConfigManager.getInstance().getThemeColor();
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String text) {
        DHCC_RoundGradientTextView2 tvContent2 = baseViewHolder.getView(R.id.tv_content);
        tvContent2.setText(DHCC_StringUtils.nullToEmpty(text));

        // If the holder has no adapter position yet (RecyclerView.NO_POSITION, -1), it never
        // matches and the tab draws as unselected.
        int itemPosition = baseViewHolder.getAdapterPosition();
        if (selectedPosition == itemPosition) {
            tvContent2.setStokeColor(selectedStrokeColor);
            tvContent2.setTextColor(DHCC_ColorUtils.parseColorOrRed("#333333"));
            tvContent2.setStokeWidth(selectedStrokeWidth);
        } else {
            tvContent2.setStokeColor(DHCC_ColorUtils.parseColorOrRed("#cccccc"));
            tvContent2.setTextColor(DHCC_ColorUtils.parseColorOrRed("#999999"));
            tvContent2.setStokeWidth(normalStrokeWidth);
        }

    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Only the old and new rows are redrawn, not the whole list. Choosing the current tab
        // again just refreshes that one row twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }
}
