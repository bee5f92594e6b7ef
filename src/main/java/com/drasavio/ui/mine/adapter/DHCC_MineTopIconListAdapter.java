/*
 * Binds each route entry of the mine page's top icon row to an ImageView in the item layout,
 * choosing between a bundled drawable and a remote image. An icon id of 0 means the image comes
 * from the entry's full image URL; null URLs become empty strings before loading.
 */
package com.drasavio.ui.mine.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_StringUtils;
import com.drasavio.R;

import java.util.List;

public class DHCC_MineTopIconListAdapter extends BaseQuickAdapter<DHCC_RouteInfoBean, BaseViewHolder> {


    public DHCC_MineTopIconListAdapter(@Nullable List<DHCC_RouteInfoBean> data) {
        super(R.layout.dhcc_item_list_mine_top_icon, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_RouteInfoBean item) {

        ImageView mine_icon = helper.getView(R.id.mine_icon);

        // Without a local icon resource, load the remote image instead
        if (item.getIconId() == 0) {
            DHCC_ImageLoader.loadUrl(mContext, mine_icon, DHCC_StringUtils.nullToEmpty(item.getImage_full()));
        } else {
            // A non-zero icon id is treated as a local resource, so the URL is ignored even when
            // one is present.
            DHCC_ImageLoader.showPlaceholder(mContext, mine_icon, item.getIconId());
        }
    }



}
