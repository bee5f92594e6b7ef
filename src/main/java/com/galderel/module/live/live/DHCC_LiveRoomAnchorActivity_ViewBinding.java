/*
 * Connects DHCC_LiveRoomAnchorActivity to its layout. The constructor looks up each required view
 * by id, casts it where a type is named and stores it in the activity's field. It then gives each
 * view in CLICK_IDS a listener that forwards to onViewClicked. unbind may run once: it clears
 * every field and click listener so the views are no longer held through the activity, and a
 * second call throws.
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
import com.belrovio.widget.DHCC_TimeCountDownButton2;
import com.galderel.module.live.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Binds the anchor room's views and click handlers by id, as its annotations name them. Each
 * findRequired call fails if a view is missing or has the wrong type.
 */
public class DHCC_LiveRoomAnchorActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    public DHCC_LiveRoomAnchorActivity target;
    /** The views whose clicks go to onViewClicked, kept to detach them on unbind. */
    public View[] clickViews;

    /**
     * The order of these ids fixes each view's index in clickViews. Some, such as
     * live_camera_toggle and im_msg_open_more, are also bound to fields, so one view object gets
     * both a field and a listener. A new id here needs a view in the layout, or binding throws,
     * and a branch in onViewClicked.
     */
    private static final int[] CLICK_IDS = {R.id.live_camera_toggle, R.id.live_record_playback, R.id.live_room_open_commodity,
            R.id.live_room_share, R.id.live_room_commodity_layout, R.id.btn_message_input, R.id.room_goods_add,
            R.id.room_goods_edit, R.id.im_msg_open_more, R.id.live_room_commodity_empty_goto_bt,
            R.id.live_commodity_explain_close, R.id.live_room_close};

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    @UiThread
    public DHCC_LiveRoomAnchorActivity_ViewBinding(DHCC_LiveRoomAnchorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DHCC_LiveRoomAnchorActivity_ViewBinding(final DHCC_LiveRoomAnchorActivity target, View source) {
        // Lookups start only after target is set; if one of them throws, the fields bound before
        // it stay set on the activity.
        this.target = target;
        // The quoted description appears only in the exception message for a missing view, naming
        // the field that failed.
        target.anchor_attention_layout = Utils.findRequiredView(source, R.id.anchor_attention_layout, "field 'anchor_attention_layout'");
        target.anchor_attention_layout_tv = Utils.findRequiredViewAsType(source, R.id.anchor_attention_layout_tv, "field 'anchor_attention_layout_tv'", TextView.class);
        target.anchor_spectator_number = Utils.findRequiredViewAsType(source, R.id.anchor_spectator_number, "field 'anchor_spectator_number'", TextView.class);
        target.anchor_head_photo = Utils.findRequiredViewAsType(source, R.id.anchor_head_photo, "field 'anchor_head_photo'", ImageView.class);
        target.anchor_head_name = Utils.findRequiredViewAsType(source, R.id.anchor_head_name, "field 'anchor_head_name'", TextView.class);
        // The camera preview goes into a TXCloudVideoView; any other view type under this id makes
        // the type check fail at bind time.
        target.mPusherView = Utils.findRequiredViewAsType(source, R.id.mPusherView, "field 'mPusherView'", TXCloudVideoView.class);
        target.live_camera_toggle = Utils.findRequiredView(source, R.id.live_camera_toggle, "field 'live_camera_toggle'");
        target.layout_live_record_playback = Utils.findRequiredView(source, R.id.layout_live_record_playback, "field 'layout_live_record_playback'");
        target.live_record_playback = Utils.findRequiredViewAsType(source, R.id.live_record_playback, "field 'live_record_playback'", ImageView.class);
        target.im_msg_recyclerView = Utils.findRequiredViewAsType(source, R.id.im_msg_recyclerView, "field 'im_msg_recyclerView'", RecyclerView.class);
        target.im_msg_open_more = Utils.findRequiredViewAsType(source, R.id.im_msg_open_more, "field 'im_msg_open_more'", TextView.class);
        target.live_more_bt = Utils.findRequiredView(source, R.id.live_more_bt, "field 'live_more_bt'");
        target.live_room_loading = Utils.findRequiredView(source, R.id.live_room_loading, "field 'live_room_loading'");
        target.im_os_notice = Utils.findRequiredViewAsType(source, R.id.im_os_notice, "field 'im_os_notice'", DHCC_JoinRommCustomView.class);
        target.live_room_open_commodity = Utils.findRequiredViewAsType(source, R.id.live_room_open_commodity, "field 'live_room_open_commodity'", ImageView.class);
        target.live_room_share = Utils.findRequiredView(source, R.id.live_room_share, "field 'live_room_share'");
        // The field commodityLayout is filled from the id live_room_commodity_layout. That id also
        // appears in CLICK_IDS, so renaming either name means changing this line, the line in
        // unbind and the click list.
        target.commodityLayout = Utils.findRequiredView(source, R.id.live_room_commodity_layout, "field 'commodityLayout'");
        target.room_goods_title_num = Utils.findRequiredViewAsType(source, R.id.room_goods_title_num, "field 'room_goods_title_num'", TextView.class);
        target.room_goods_edit = Utils.findRequiredViewAsType(source, R.id.room_goods_edit, "field 'room_goods_edit'", TextView.class);
        target.room_goods_add = Utils.findRequiredViewAsType(source, R.id.room_goods_add, "field 'room_goods_add'", TextView.class);
        target.live_room_commodity_empty_layout = Utils.findRequiredView(source, R.id.live_room_commodity_empty_layout, "field 'live_room_commodity_empty_layout'");
        target.commodityRecyclerView = Utils.findRequiredViewAsType(source, R.id.commodityRecyclerView, "field 'commodityRecyclerView'", RecyclerView.class);
        target.commodityExplainLayout = Utils.findRequiredView(source, R.id.commodityExplainLayout, "field 'commodityExplainLayout'");
        target.live_room_explain_goods_pic = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_pic, "field 'live_room_explain_goods_pic'", ImageView.class);
        target.live_room_explain_goods_price = Utils.findRequiredViewAsType(source, R.id.live_room_explain_goods_price, "field 'live_room_explain_goods_price'", TextView.class);
        target.live_room_commodity_num = Utils.findRequiredViewAsType(source, R.id.live_room_commodity_num, "field 'live_room_commodity_num'", TextView.class);
        target.mRecordBall = Utils.findRequiredView(source, R.id.mRecordBall, "field 'mRecordBall'");
        // Typed as DHCC_TimeCountDownButton2, so the layout must declare that widget under
        // anchor_record_time.
        target.anchor_record_time = Utils.findRequiredViewAsType(source, R.id.anchor_record_time, "field 'anchor_record_time'", DHCC_TimeCountDownButton2.class);
        // Every click goes to onViewClicked, which branches on the view id; ButterKnife's
        // DebouncingOnClickListener drops rapid repeat clicks.
        clickViews = new View[CLICK_IDS.length];
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // The description names onViewClicked, so a missing clickable view is reported against
            // the method rather than a field.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Calls the captured constructor parameter, not this.target, so clearing
                    // this.target alone would not stop clicks; unbind removes the listeners for
                    // that reason.
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local before the field is cleared, so the nulling below still reaches the
        // activity.
        DHCC_LiveRoomAnchorActivity target = this.target;
        if (target == null) {
            // Calling unbind a second time throws here instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every field set in the constructor is nulled here; a field added above needs its own
        // line here, or the activity keeps that view after unbind.
        target.anchor_attention_layout = null;
        target.anchor_attention_layout_tv = null;
        target.anchor_spectator_number = null;
        target.anchor_head_photo = null;
        target.anchor_head_name = null;
        target.mPusherView = null;
        target.live_camera_toggle = null;
        target.layout_live_record_playback = null;
        target.live_record_playback = null;
        target.im_msg_recyclerView = null;
        target.im_msg_open_more = null;
        target.live_more_bt = null;
        target.live_room_loading = null;
        target.im_os_notice = null;
        target.live_room_open_commodity = null;
        target.live_room_share = null;
        target.commodityLayout = null;
        target.room_goods_title_num = null;
        target.room_goods_edit = null;
        target.room_goods_add = null;
        target.live_room_commodity_empty_layout = null;
        target.commodityRecyclerView = null;
        target.commodityExplainLayout = null;
        target.live_room_explain_goods_pic = null;
        target.live_room_explain_goods_price = null;
        target.live_room_commodity_num = null;
        target.mRecordBall = null;
        target.anchor_record_time = null;
        // Removing each listener drops the closure that holds the activity. clickViews is nulled
        // afterwards, so a later unbind stops at the target check before it reaches this loop.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
