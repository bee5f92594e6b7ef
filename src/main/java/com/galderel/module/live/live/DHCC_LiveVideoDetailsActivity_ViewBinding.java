/*
 * Finds the activity's views by id and sends their clicks to its onViewClicked handler, in
 * ButterKnife's binding form. The constructor looks up each required view under the given root and
 * assigns it to the matching activity field. Clickable views are also kept in fields of this class
 * so that unbind can detach their listeners later. unbind nulls the activity fields, removes each
 * listener and drops the held views, and it works only once per binding.
 */
package com.galderel.module.live.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrovio.VideoPlayer.DHCC_SampleCoverVideo2;
import com.galderel.module.live.R;

public class DHCC_LiveVideoDetailsActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this field, and its null value marks the binding as already released.
     */
    public DHCC_LiveVideoDetailsActivity target;

    @UiThread
    public DHCC_LiveVideoDetailsActivity_ViewBinding(DHCC_LiveVideoDetailsActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DHCC_LiveVideoDetailsActivity_ViewBinding(final DHCC_LiveVideoDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field name in its message when the id is
        // missing or the view is of another type.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'",
                DHCC_SampleCoverVideo2.class);
        target.anchor_head_photo = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_head_photo, "field 'anchor_head_photo'",
                ImageView.class);
        target.anchor_head_name = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_head_name, "field 'anchor_head_name'",
                TextView.class);
        target.anchor_spectator_number = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_spectator_number,
                "field 'anchor_spectator_number'", TextView.class);
        // Clickable views are fetched without a type check and stored both on the activity and
        // here. Each gets a DebouncingOnClickListener that forwards to onViewClicked and ignores
        // repeat clicks until the first one has been handled on the main thread.
        view = Utils.findRequiredView(source, com.belrovio.R.id.anchor_attention_layout,
                "field 'anchor_attention_layout' and method 'onViewClicked'");
        target.anchor_attention_layout = view;
        anchorAttentionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.anchor_attention_layout_tv = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_attention_layout_tv,
                "field 'anchor_attention_layout_tv'", TextView.class);
        target.anchor_attention_layout_icon = Utils.findRequiredViewAsType(source, com.belrovio.R.id.anchor_attention_layout_icon,
                "field 'anchor_attention_layout_icon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.video_goods_layout,
                "field 'video_goods_layout' and method 'onViewClicked'");
        target.video_goods_layout = view;
        videoGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.video_goods_pic = Utils.findRequiredViewAsType(source, R.id.video_goods_pic, "field 'video_goods_pic'",
                ImageView.class);
        target.video_goods_title = Utils.findRequiredViewAsType(source, R.id.video_goods_title, "field 'video_goods_title'",
                TextView.class);
        target.video_goods_price = Utils.findRequiredViewAsType(source, R.id.video_goods_price, "field 'video_goods_price'",
                TextView.class);
        // No listener is set here. The activity attaches one only after the detail response
        // returns goods.
        target.video_open_commodity = Utils.findRequiredView(source, R.id.video_open_commodity, "field 'video_open_commodity'");

        target.live_video_title = Utils.findRequiredViewAsType(source, R.id.live_video_title, "field 'live_video_title'",
                TextView.class);
        view = Utils.findRequiredView(source, com.belrovio.R.id.live_room_commodity_layout,
                "field 'commodityLayout' and method 'onViewClicked'");
        target.commodityLayout = view;
        commodityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.commodityRecyclerView = Utils.findRequiredViewAsType(source, com.belrovio.R.id.live_room_commodity_recyclerView,
                "field 'commodityRecyclerView'", RecyclerView.class);
        target.room_goods_title_num = Utils.findRequiredViewAsType(source, com.belrovio.R.id.room_goods_title_num,
                "field 'room_goods_title_num'", TextView.class);
        target.live_room_commodity_num = Utils.findRequiredViewAsType(source, R.id.live_room_commodity_num,
                "field 'live_room_commodity_num'", TextView.class);
        view = Utils.findRequiredView(source, com.belrovio.R.id.live_more_bt,
                "field 'live_more_bt' and method 'onViewClicked'");
        target.live_more_bt = view;
        moreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Close, anchor page and share have no activity field. Only this binding holds them, so
        // that unbind can reach them.
        closeView = Utils.findRequiredView(source, com.belrovio.R.id.live_room_close, "method 'onViewClicked'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        anchorPageView = Utils.findRequiredView(source, com.belrovio.R.id.goto_anchor_page, "method 'onViewClicked'");
        anchorPageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        shareView = Utils.findRequiredView(source, R.id.live_room_share, "method 'onViewClicked'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DHCC_LiveVideoDetailsActivity target = this.target;
        // A repeated unbind takes this branch and throws without touching any view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulls exactly the set of activity fields that the constructor filled, including
        // video_open_commodity.
        target.videoPlayer = null;
        target.anchor_head_photo = null;
        target.anchor_head_name = null;
        target.anchor_spectator_number = null;
        target.anchor_attention_layout = null;
        target.anchor_attention_layout_tv = null;
        target.anchor_attention_layout_icon = null;
        target.video_goods_layout = null;
        target.video_goods_pic = null;
        target.video_goods_title = null;
        target.video_goods_price = null;
        target.video_open_commodity = null;
        target.live_video_title = null;

        target.commodityLayout = null;
        target.commodityRecyclerView = null;
        target.room_goods_title_num = null;
        target.live_room_commodity_num = null;
        target.live_more_bt = null;

        // Each listener is detached before its view is dropped, so the view no longer reaches the
        // activity through the forwarding listener.
        anchorAttentionView.setOnClickListener(null);
        anchorAttentionView = null;
        videoGoodsView.setOnClickListener(null);
        videoGoodsView = null;
        commodityLayoutView.setOnClickListener(null);
        commodityLayoutView = null;
        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        anchorPageView.setOnClickListener(null);
        anchorPageView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }

    /**
     * Clickable views kept only so that unbind can remove their listeners. They are set in the
     * constructor and are null after unbind.
     */
    public View anchorAttentionView;
    public View videoGoodsView;
    public View commodityLayoutView;
    public View moreButtonView;
    public View closeView;
    public View anchorPageView;
    public View shareView;
}
