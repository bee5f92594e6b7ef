/*
 * Robolectric tests of the live-room viewer screen. A TXLivePusher plays the anchor's phone
 * pushing the room's stream, and a Member plays the anchor in IM group live_r1002: its heard list
 * collects what the viewer sends, and send() delivers messages addressed to the viewer's account.
 * The test instance subscribes to EventBus and records the types the screen posts. Before each
 * test, routes are registered, a fan logs in, and the viewer's IM account id is read from the
 * backend. After each test, the bus is unregistered, the pusher stopped and any live activity
 * destroyed.
 */
package com.galderel.module.live.live;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static com.galderel.module.live.live.DHCC_LiveTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.base.DHCC_BaseImManager.MsgEventType;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveListEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.didi.drouter.annotation.Router;
import com.galderel.module.live.R;
import com.tencent.rtmp.TXLivePusher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_SeeLiveActivityTest {

    @Router(path = DHCC_CbPageManager.LIVE_GOODS_DETAIL_PAGE)
    public static class GoodsDetailPage extends Activity {
    }

    @Router(path = DHCC_CbPageManager.ANCHOR_HOME_PAGE)
    public static class AnchorHomePage extends Activity {
    }

    /**
     * IM group of room r1002; members(GROUP) reads its member count from the backend, so joins and
     * quits can be checked there.
     */
    private static final String GROUP = "live_r1002";
    private static final String PUSH = "rtmp://push.live.stub/live/r1002?txSecret=9a3c";
    private ActivityController<DHCC_SeeLiveActivity> controller;
    /**
     * A new pusher exists per test instance; starting and stopping it is how the tests make the
     * stream appear and drop.
     */
    private final TXLivePusher anchorPhone = new TXLivePusher(RuntimeEnvironment.getApplication());
    private final List<String> busEvents = new ArrayList<>();
    private String viewer;

    /**
     * Records only the type of each DHCC_EventBusBean posted while the class is registered; tests
     * compare the whole list, so exactly one refresh event is expected.
     */
    @Subscribe
    public void onEvent(DHCC_EventBusBean event) {
        busEvents.add(event.getType());
    }

    @Before
    public void viewer() throws Exception {
        route(GoodsDetailPage.class, AnchorHomePage.class);
        logIn("2001", "tok-fan-2001", "阿花");
        // The viewer's IM account id; the Member uses it as the recipient of whatever it sends.
        viewer = data("api/live/imSign?account_id=").get("account_id").getAsString();
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        anchorPhone.stopPusher();
        // Some tests destroy the activity themselves, so destroy runs only for an activity that is
        // still alive.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Builds the screen for room r1002, with room info for anchor 1002 and 12 online. The
     * controller is kept in a field so close() can destroy it.
     */
    private DHCC_SeeLiveActivity enter() {
        DHCC_LiveListEntity.LiveInfoBean info = DHCC_JsonUtils.fromJson("{\"anchor_user_id\":\"1002\",\"anchor_nickname\":\"阿木的厨房\","
                + "\"room_online_count\":12}", DHCC_LiveListEntity.LiveInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_SeeLiveActivity.class)
                .putExtra(DHCC_SeeLiveActivity.EXTRA_ROOM_ID, "r1002").putExtra(DHCC_SeeLiveActivity.EXTRA_ROOM_INFO, info);
        controller = Robolectric.buildActivity(DHCC_SeeLiveActivity.class, intent).setup();
        return controller.get();
    }

    /** The anchor is live, a viewer comes in: the stream plays and the viewer joins the group. */
    private DHCC_SeeLiveActivity watch(Member anchor) {
        // The stream must be live before entering; without it the screen shows the
        // unreachable-room dialog, as the last test shows. The wait needs playback, exactly one
        // chat entry (the welcome) and exactly one message heard by the anchor (the join).
        anchorPhone.startPusher(PUSH);
        DHCC_SeeLiveActivity a = enter();
        await(() -> a.isPlaying && a.imMsgList.size() == 1 && anchor.heard.size() == 1);
        settle();
        return a;
    }

    @Test
    public void theViewerWatchesJoinsTheChatAndSeesTheRoomsViewers() {
        Member anchor = new Member("anchor_1002", GROUP, viewer);
        DHCC_SeeLiveActivity a = watch(anchor);
        // The pusher view holds a TextView that shows the room id.
        assertEquals("r1002", find(a.findViewById(R.id.mPusherView), TextView.class).getText().toString());
        assertEquals(View.VISIBLE, a.live_more_bt.getVisibility());
        assertTrue(a.imMsgList.get(0).getMsg().contains("欢迎来到阿木的厨房"));
        assertEquals(MsgEventType.USER_JOIN, anchor.last().getType());
        assertEquals("阿花", anchor.last().getNickName());
        // The member count is read after the join, so it includes this viewer; the screen's base
        // viewer count must come to equal it.
        int members = members(GROUP);
        await(() -> a.baseViewerCount == members);

        // The input button opens a dialog with an EditText, and confirm() submits it. The viewer's
        // own line is listed under "我", while the anchor hears the plain text.
        click(a, R.id.btn_message_input);
        find(dialog().getWindow().getDecorView(), EditText.class).setText("红烧肉要炖多久");
        confirm();
        await(() -> a.imMsgList.size() == 2 && anchor.heard.size() == 2);
        assertEquals("我", a.imMsgList.get(1).getNickName());
        assertEquals("红烧肉要炖多久", anchor.last().getMsg());

        // The text message becomes chat entry 2. The robot join with count 5 shows a notice and
        // adds 5 to the viewer label: with 3 members it reads "8人".
        anchor.send(MsgEventType.TEXT_MSG, "阿木的厨房", "一个小时", 0, viewer);
        anchor.send(MsgEventType.ROBOT_JOIN, "小番茄", "", 5, viewer);
        assertEquals("一个小时", a.imMsgList.get(2).getMsg());
        assertEquals("小番茄 进入直播间", text(a, R.id.im_os_notice));
        assertEquals((members + 5) + "人", text(a, R.id.anchor_spectator_number));

        // the anchor's connection drops
        anchorPhone.stopPusher();
        // idle() runs the main looper, so the stream-drop callback can post its toast.
        idle();
        assertEquals("主播可能掉线了~", DHCC_ToastUtils.messageView.getText().toString());
    }

    @Test
    public void whenTheLiveStartsAgainOnlyTheNewPlayerHearsTheStream() {
        Member anchor = new Member("anchor_1002", GROUP, viewer);
        DHCC_SeeLiveActivity a = watch(anchor);
        // LIVE_START makes the screen start a new player. When the stream then drops, exactly one
        // toast is added, so the replaced player reports nothing.
        anchor.send(MsgEventType.LIVE_START, "", "", 0, viewer);
        idle();
        int toasts = ShadowToast.shownToastCount();
        anchorPhone.stopPusher();
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void goodsExplainFollowReportShareAndTheAnchorsPage() throws Exception {
        Member anchor = new Member("anchor_1002", GROUP, viewer);
        DHCC_SeeLiveActivity a = watch(anchor);
        assertEquals("全部商品（2）", text(a, R.id.room_goods_title_num));
        // With the anchor's token, the backend is told goods 22 is being explained. The
        // GOODS_CHANGE message then makes the screen fetch it and show the explain card.
        data("api/live/explainGoods?goods_id=22&type=1", "tok-anchor-1002");
        anchor.send(MsgEventType.GOODS_CHANGE, "", "", 0, viewer);
        await(() -> a.commodityExplainLayout.getVisibility() == View.VISIBLE);
        assertEquals("¥9.90", text(a, R.id.live_room_explain_goods_price));
        click(a, R.id.live_room_explain_goods_layout);
        Intent detail = opened();
        assertEquals(GoodsDetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("22", detail.getStringExtra("goods_id"));
        // Goods opened from the live room carry source_type 2, against 1 on the video details
        // screen.
        assertEquals("2", detail.getStringExtra("source_type"));
        click(a, R.id.live_room_open_commodity);
        tapRow(a.commodityRecyclerView, 0, 0);
        assertEquals("21", opened().getStringExtra("goods_id"));

        // The follow button becomes visible only after the anchor info has loaded.
        await(() -> a.anchor_attention_layout.getVisibility() == View.VISIBLE);
        click(a, R.id.anchor_attention_layout);
        await(() -> a.isFollowed);
        assertEquals("取消关注", text(a, R.id.anchor_attention_layout_tv));
        assertTrue(data("api/live/anchorInfo?anchor_id=1002").get("is_follow").getAsBoolean());
        // A second click unfollows, and the label returns.
        click(a, R.id.anchor_attention_layout);
        await(() -> !a.isFollowed);
        assertEquals("关注", text(a, R.id.anchor_attention_layout_tv));

        click(a, R.id.live_more_bt);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        // Item 4 of the report dialog is picked here, where the video screen used item 0.
        shadowOf(dialog()).clickOnItem(4);
        await(() -> "举报成功，我们会尽快处理".equals(DHCC_ToastUtils.messageView.getText().toString()));

        click(a, R.id.live_room_share);
        assertTrue(opened().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("type=1&room_nid=r1002&file_id="));
        click(a, R.id.goto_anchor_page);
        Intent home = opened();
        assertEquals(AnchorHomePage.class.getName(), home.getComponent().getClassName());
        // The anchor name handed to the home page comes from the room info passed in enter().
        assertEquals("阿木的厨房", home.getStringExtra("anchor_name"));
    }

    @Test
    public void closingTheRoomTellsTheAnchorAndLeavesTheGroup() {
        Member anchor = new Member("anchor_1002", GROUP, viewer);
        DHCC_SeeLiveActivity a = watch(anchor);
        int members = members(GROUP);
        // Closing sends USER_QUIT, so the anchor's second heard message is the quit. The screen
        // finishes and the backend's group count drops by one.
        click(a, R.id.live_room_close);
        await(() -> anchor.heard.size() == 2);
        assertEquals(MsgEventType.USER_QUIT, anchor.last().getType());
        assertTrue(a.isFinishing());
        assertEquals(members - 1, members(GROUP));
    }

    @Test
    public void whenTheLiveEndsTheViewerLeavesForMoreLivesAndHearsTheGroupNoMore() {
        Member anchor = new Member("anchor_1002", GROUP, viewer);
        DHCC_SeeLiveActivity a = watch(anchor);
        int members = members(GROUP);
        anchor.send(MsgEventType.LIVE_END, "", "", 0, viewer);
        // The quit layout is checked right after send, without waiting, so LIVE_END is handled
        // synchronously.
        assertEquals(View.VISIBLE, a.layout_live_room_live_quit.getVisibility());
        click(a, R.id.goto_look_more_live);
        assertTrue(a.isFinishing());
        // Leaving posts exactly one room-list refresh event.
        assertEquals(List.of("live_room_list_need_refresh"), busEvents);
        assertEquals(members - 1, members(GROUP));
        // After destroy, group messages no longer reach the screen: the list keeps only the
        // welcome entry.
        controller.destroy();
        anchor.send(MsgEventType.TEXT_MSG, "阿木的厨房", "下次见", 0, viewer);
        assertEquals(1, a.imMsgList.size());
    }

    @Test
    public void aRoomThatCannotBeReachedIsLeftAfterSayingSo() {
        // No pusher is started, so the room cannot be reached. The screen shows an AlertDialog;
        // confirming it finishes the screen, closes the dialog and posts the refresh event.
        DHCC_SeeLiveActivity a = enter();
        await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertEquals("无法连接到直播间！", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertTrue(a.isFinishing());
        assertFalse(dialog().isShowing());
        assertEquals(List.of("live_room_list_need_refresh"), busEvents);
    }
}
