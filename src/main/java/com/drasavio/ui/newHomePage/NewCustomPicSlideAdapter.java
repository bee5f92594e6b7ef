/*
 * Shows slide images for puzzle button entries, giving each image the fixed width passed to the
 * constructor. The image tap is registered as a child click, so handling goes through the
 * adapter's child-click listener rather than its item-click listener.
 */
package com.drasavio.ui.newHomePage;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrovio.image.DHCC_ImageLoader;
import com.drasavio.R;
import com.drasavio.widget.DHCC_PuzzleBtView;

import java.util.List;

public class NewCustomPicSlideAdapter extends BaseQuickAdapter<DHCC_PuzzleBtView.PussleBtInfo, BaseViewHolder> {
    /**
     * Width in pixels applied to the image of every item when it is bound.
     */
    public int itemWidth;

    public NewCustomPicSlideAdapter(@Nullable List<DHCC_PuzzleBtView.PussleBtInfo> data, int itemWidth) {
        super(R.layout.item_list_custom_pic_slide, data);
        this.itemWidth = itemWidth;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DHCC_PuzzleBtView.PussleBtInfo item) {
        ImageView imageView = helper.getView(R.id.iv);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Requires the image's parent in item_list_custom_pic_slide to be a FrameLayout; any other
        // parent makes this cast throw.
        FrameLayout.LayoutParams flp=(FrameLayout.LayoutParams)layoutParams;
        flp.width=itemWidth;
        // Setting the params again is needed so the new width causes a layout pass.
        imageView.setLayoutParams(flp);

        //加载图片
        DHCC_ImageLoader.loadUrl(mContext , imageView ,item.getImageUrl() );
        // Makes a tap on the image reach the adapter's child-click listener together with its
        // position.
        helper.addOnClickListener(R.id.iv);
    }
}
