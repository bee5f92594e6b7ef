/*
 * Connects DHCC_SeeLiveActivity to its layout in the same way as the anchor room's binding.
 * Required views are found by id and stored in the activity's fields, every view in CLICK_IDS
 * forwards its clicks to onViewClicked, and unbind, allowed once, nulls the fields and removes the
 * listeners. The ids differ from the anchor's: there are no record or goods-editing views, and ids
 * such as toolbar_open_back, goto_anchor_page and goto_look_more_live are added.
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

import com.belrovio.widget.DHCC_JoinRommCustomView;
import com.galderel.module.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Binds the viewer room's views and click handlers by the ids of the anchor room's layout, which
 * it shares: the video is the anchor's preview view (mPusherView), the explain card's panel is
 * commodityExplainLayout and the card in it (live_room_explain_goods_layout) opens the goods.
 * Each findRequired call fails if a view is missing or has the wrong type.
 */
public class DHCC_SeeLiveActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is null after unbind, and the repeated-unbind check relies on that.
     */
    public DHCC_SeeLiveActivity target;
    /** The views whose clicks go to onViewClicked, kept to detach them on unbind. */
    public View[] clickViews;

    /**
     * The order of these ids sets each view's index in clickViews. live_room_explain_goods_layout,
     * goto_anchor_page, toolbar_open_back and goto_look_more_live are only clickable and have no
     * field, while anchor_attention_layout, live_more_bt and others are both a field and
     * clickable. Each id must exist in the layout and be handled in onViewClicked.
     */
    private static final int[] CLICK_IDS = {R.id.goto_anchor_page, R.id.live_room_close, R.id.live_room_open_commodity,
            R.id.live_room_share, R.id.live_room_commodity_layout, R.id.live_commodity_explain_close, R.id.anchor_attention_layout,
            R.id.btn_message_input, R.id.live_room_explain_goods_layout, R.id.toolbar_open_back, R.id.goto_look_more_live,
            R.id.im_msg_open_more, R.id.live_more_bt};

    @UiThread
    public DHCC_SeeLiveActivity_ViewBinding(DHCC_SeeLiveActivity target) {
        // Searches from the decor view, so it can only run after the activity has set its content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DHCC_SeeLiveActivity_ViewBinding(final DHCC_SeeLiveActivity target, View source) {
        this.target = target;
        // The field mView is filled from the id mPusherView, and the viewer's video goes into a
        // TXCloudVideoView under that id. Renaming that id or changing its type in the layout
        // breaks binding.
        target.mView = Utils.findRequiredViewAsType(source, R.id.mPusherView, "field 'mView'", TXCloudVideoView.class);
        target.im_msg_recyclerView = Utils.findRequiredViewAsType(source, R.id.im_msg_recyclerView, "field 'im_msg_recyclerView'", RecyclerView.class);
        target.commodityRecyclerView = Utils.findRequiredViewAsType(source, R.id.commodityRecyclerView, "field 'commodityRecyclerView'", RecyclerView.class);
        target.anchor_head_photo = Utils.findRequiredViewAsType(source, R.id.anchor_head_photo, "field 'anchor_head_photo'", ImageView.class);
        target.anchor_head_name = Utils.findRequiredViewAsType(source, R.id.anchor_head_name, "field 'anchor_head_name'", TextView.class);
        target.anchor_spectator_number = Utils.findRequiredViewAsType(source, R.id.anchor_spectator_number, "field 'anchor_spectator_number'", TextView.class);
        target.anchor_attention_layout = Utils.findRequiredView(source, R.id.anchor_attention_layout, "field 'anchor_attention_layout'");
        target.live_more_bt = Utils.findRequiredView(source, R.id.live_more_bt, "field 'live_more_bt'");
        target.room_goods_title_num = Utils.findRequiredViewAsType(source, R.id.room_goods_title_num, "field 'room_goods_title_num'", TextView.class);
        target.live_room_loading = Utils.findRequiredView(source, R.id.live_room_loading, "field 'live_room_loading'");
        target.live_room_open_commodity = Utils.findRequiredViewAsType(source, R.id.live_room_open_commodity, "field 'live_room_open_commodity'", ImageView.class);
        // commodityLayout comes from live_room_commodity_layout, an id that is also in CLICK_IDS,
        // so this view is both a field and a click source.
        target.commodityLayout = Utils.findRequiredView(source, R.id.live_room_commodity_layout, "field 'commodityLayout'");
        target.live_room_commodity_num = Utils.findRequiredViewAsType(source, R.id.live_room_commodity_num, "field 'live_room_commodity_num'", TextView.class);
        target.im_msg_open_more = Utils.findRequiredViewAsType(source, R.id.im_msg_open_more, "field 'im_msg_open_more'", TextView.class);
        target.im_os_notice = Utils.findRequiredViewAsType(source, R.id.im_os_notice, "field 'im_os_notice'", DHCC_JoinRommCustomView.class);
        // anchor_attention_layout_icon is bound only by this viewer binding, not by the anchor
        // room's, so the shared layout must keep it for this screen.
        target.anchor_attention_layout_icon = Utils.findRequiredViewAsType(source, R.id.anchor_attention_layout_icon, "field 'anchor_attention_layout_icon'", ImageView.class);
        target.anchor_attention_layout_tv = Utils.findRequiredViewAsType(source, R.id.anchor_attention_layout_tv, "field 'anchor_attention_layout_tv'", TextView.class);
        target.live_room_explain_goods_pic = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_pic, "field 'live_room_explain_goods_pic'", ImageView.class);
        target.live_room_explain_goods_price = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_price, "field 'live_room_explain_goods_price'", TextView.class);
        target.commodityExplainLayout = Utils.findRequiredView(source, R.id.commodityExplainLayout, "field 'commodityExplainLayout'");
        target.layout_live_room_live_quit = Utils.findRequiredView(source, R.id.layout_live_room_live_quit, "field 'layout_live_room_live_quit'");
        // Every click goes to onViewClicked, which branches on the view id; ButterKnife's
        // DebouncingOnClickListener drops rapid repeat clicks.
        clickViews = new View[CLICK_IDS.length];
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // A missing clickable view throws with a message that names onViewClicked.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Forwards to the captured target; unbind detaches the listener, so this stops
                    // once the bindings are cleared.
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        DHCC_SeeLiveActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulls the same twenty-one fields the constructor filled, so the activity holds none of
        // these views after unbind.
        target.mView = null;
        target.im_msg_recyclerView = null;
        target.commodityRecyclerView = null;
        target.anchor_head_photo = null;
        target.anchor_head_name = null;
        target.anchor_spectator_number = null;
        target.anchor_attention_layout = null;
        target.live_more_bt = null;
        target.room_goods_title_num = null;
        target.live_room_loading = null;
        target.live_room_open_commodity = null;
        target.commodityLayout = null;
        target.live_room_commodity_num = null;
        target.im_msg_open_more = null;
        target.im_os_notice = null;
        target.anchor_attention_layout_icon = null;
        target.anchor_attention_layout_tv = null;
        target.live_room_explain_goods_pic = null;
        target.live_room_explain_goods_price = null;
        target.commodityExplainLayout = null;
        target.layout_live_room_live_quit = null;
        // Listeners are removed before clickViews is nulled, since the array is the only way to
        // reach them.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
