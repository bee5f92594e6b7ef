/*
 * Shows a list of groups, each with an avatar, a nickname and a check icon, and keeps at most one
 * of them selected. The selection lives only in selectedPosition. toggleSelection changes it and
 * redraws the list, convert compares each row's layout position against it to pick the checked or
 * unchecked icon, and getSelectedItem reads the item at that position.
 */
package com.belrovio.dialog;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.R;
import com.belrovio.entity.DHCC_CloudQunListEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_StringUtils;

import java.util.List;

public class DHCC_SelectQunListAdapter extends BaseQuickAdapter<DHCC_CloudQunListEntity.ListBean, BaseViewHolder> {
    // 用一个变量来记录当前选中的 item 位置，-1 表示没有选中
    public int selectedPosition = -1;

    public DHCC_SelectQunListAdapter(@Nullable List<DHCC_CloudQunListEntity.ListBean> data) {
        super(R.layout.dhcc_item_list_select_qun, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_CloudQunListEntity.ListBean item) {
        // A null avatar URL or nickname becomes an empty string before it reaches the loader or
        // the text view.
        DHCC_ImageLoader.loadUrl(mContext, (ImageView) helper.getView(R.id.ivLogo),
                DHCC_StringUtils.nullToEmpty(item.getSmall_head_img_url()));

        helper.setText(R.id.tvName, DHCC_StringUtils.nullToEmpty(item.getNick_name()));

        // 根据 position 设置对勾图标
        if (helper.getLayoutPosition() == selectedPosition) {
            // 当前 item 被选中，显示选中图标
            helper.setImageResource(R.id.ivCheck, R.drawable.dhcc_checkbox_icon_true);
        } else {
            // 当前 item 未被选中，显示未选中图标
            helper.setImageResource(R.id.ivCheck, R.drawable.dhcc_checkbox_icon_false);
        }
    }

    // 提供一个方法来获取当前选中的 item
    public DHCC_CloudQunListEntity.ListBean getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        }
        // The stored position is used as the data index, so it must still be in range if the data
        // changes while a row is selected.
        return getItem(selectedPosition);
    }

    // 提供一个方法来切换选中状态
    public void toggleSelection(int position) {
        // Toggling the selected row clears it, and any other row moves the selection: with 2
        // selected, toggle(2) gives -1, then toggle(5) gives 5.
        if (selectedPosition == position) {
            selectedPosition = -1; // 取消选中
        } else {
            selectedPosition = position; // 选中当前 item
        }
        // A full redraw, so both the previously checked row and the new one update their icon.
        notifyDataSetChanged(); // 刷新列表
    }
}
