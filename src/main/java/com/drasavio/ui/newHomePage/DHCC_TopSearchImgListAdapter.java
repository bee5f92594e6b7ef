/*
 * Shows a row of top-search images loaded from each route item's full image URL. The left and
 * right padding given at construction is applied to every image on each bind.
 */
package com.drasavio.ui.newHomePage;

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

public class DHCC_TopSearchImgListAdapter extends BaseQuickAdapter<DHCC_RouteInfoBean, BaseViewHolder> {
    /**
     * Read on every bind, so a change here takes effect when items are next bound.
     */
    public int paddingLeft;
    public int paddingRight;

    public DHCC_TopSearchImgListAdapter(@Nullable List<DHCC_RouteInfoBean> data,int paddingLeft, int paddingRight) {
        super(R.layout.dhcc_item_list_top_search, data);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_RouteInfoBean item) {

        ImageView ivImg=helper.getView(R.id.iv_img);
        // Only the horizontal padding is set; the top and bottom padding from the layout are kept.
        ivImg.setPadding(paddingLeft ,ivImg.getPaddingTop(),paddingRight, ivImg.getPaddingBottom());
        //加载图片
        DHCC_ImageLoader.loadUrl(mContext,ivImg,  DHCC_StringUtils.nullToEmpty(item.getImage_full()));


    }
}
