/*
 * Drives the anchor's live-room activity against the test backend and the IM and player layers,
 * through the helpers in DHCC_LiveTestKit. Before each test the anchor is signed in and room
 * r1001's info is fetched. `live` then opens the activity with that info and waits for the first
 * IM message and the goods list. Member objects act as other phones in the room's IM group and
 * record what the room sends them. The tests cover camera switching, chat both ways, robot viewer
 * counts, the goods panel, a recording's automatic stop, sharing and ending the live, a login
 * elsewhere and a rejected push address. `controller` holds the last opened activity so `close`
 * can destroy it.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.base.DHCC_BaseImManager.MsgEventType;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.entity.live.DHCC_LiveRoomInfoEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.didi.drouter.annotation.Router;
import com.galderel.module.live.R;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_LiveRoomAnchorActivityTest {

    /**
     * An empty activity registered at the goods-add route, so the add button's intent resolves and
     * can be inspected.
     */
    @Router(path = DHCC_CbPageManager.LIVE_GOODS_ADD_PAGE)
    public static class GoodsAddPage extends Activity {
    }

    /**
     * Fetched from the backend rather than written by hand, so the activity gets the same room
     * data the backend later reports.
     */
    private DHCC_LiveRoomInfoEntity room;
    private ActivityController<DHCC_LiveRoomAnchorActivity> controller;

    @Before
    public void anchor() throws Exception {
        route(GoodsAddPage.class);
        logIn("1001", "tok-anchor-1001", "小鹿好物");
        room = DHCC_JsonUtils.fromJson(data("api/live/roomInfo?room_id=r1001").toString(), DHCC_LiveRoomInfoEntity.class);
    }

    @After
    public void close() {
        // One test destroys the activity itself, and destroying it a second time is avoided.
        if (!controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    private ActivityController<DHCC_LiveRoomAnchorActivity> open(DHCC_LiveRoomInfoEntity info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_LiveRoomAnchorActivity.class)
                .putExtra(DHCC_LiveRoomAnchorActivity.ROOM_INFO_EXTRA, info);
        // `setup` runs the activity through create, start and resume; the controller is kept for
        // `close`.
        return controller = Robolectric.buildActivity(DHCC_LiveRoomAnchorActivity.class, intent).setup();
    }

    private DHCC_LiveRoomAnchorActivity live() {
        DHCC_LiveRoomAnchorActivity a = open(room).get();
        // One IM message plus at least one goods row means the room finished loading; `settle`
        // then waits out the remaining requests.
        await(() -> a.imMsgList.size() == 1 && a.goodsAdapter.getItemCount() > 0);
        settle();
        return a;
    }

    private static String preview(Activity a) {
        // The first TextView inside the pusher view names the camera in use.
        return find(a.findViewById(R.id.mPusherView), TextView.class).getText().toString();
    }

    @Test
    public void theAnchorPushesChatsAndRobotViewersComeAndGo() {
        DHCC_LiveRoomAnchorActivity a = live();
        assertEquals("前置摄像头", preview(a));
        click(a, R.id.live_camera_toggle);
        assertEquals("后置摄像头", preview(a));
        // A second player on the room's RTMP address stands for a viewer; its second event must be
        // the start of play.
        List<Integer> viewerPlayer = play(room.getPlay_urls().getRtmp());
        assertEquals(TXLivePlayer.PLAY_EVT_PLAY_BEGIN, (int) viewerPlayer.get(1));

        Member fan = new Member("fan_a1", room.getGroup_id(), room.getAccount_id());
        fan.send(MsgEventType.USER_JOIN, "阿花", "", 0, room.getAccount_id());
        fan.send(MsgEventType.TEXT_MSG, "阿花", "主播好", 0, room.getAccount_id());
        // Read after the fan joined, so the count includes the fan.
        int members = members(room.getGroup_id());
        await(() -> a.imMsgList.size() == 2 && a.baseSpectatorCount == members);
        assertEquals("阿花 进入直播间", text(a, R.id.im_os_notice));
        assertEquals("主播好", a.imMsgList.get(1).getMsg());
        // The shown number is the group's real members plus the robot count `spectatorCount`,
        // followed by "人".
        assertEquals((members + a.spectatorCount) + "人", text(a, R.id.anchor_spectator_number));

        click(a, R.id.btn_message_input);
        // Text typed into the dialog's only EditText is sent when the positive button is pressed.
        find(dialog().getWindow().getDecorView(), EditText.class).setText("欢迎大家");
        confirm();
        await(() -> a.imMsgList.size() == 3 && fan.heard.size() == 1);
        // The anchor's own message shows locally as "我", while the fan receives the signed-in
        // nickname.
        assertEquals("我", a.imMsgList.get(2).getNickName());
        assertEquals(MsgEventType.TEXT_MSG, fan.last().getType());
        assertEquals("小鹿好物", fan.last().getNickName());

        // the next robot event of the room's timetable is at most 5 s away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> fan.heard.size() >= 2);
        assertTrue(fan.last().getType() == MsgEventType.ROBOT_JOIN || fan.last().getType() == MsgEventType.ROBOT_QUIT);
        // A robot event carries the app's current robot count, and the shown total still adds it
        // to the real members.
        assertEquals(a.spectatorCount, fan.last().getRobotNumber());
        assertEquals((members + a.spectatorCount) + "人", text(a, R.id.anchor_spectator_number));
    }

    @Test
    public void theGoodsPanelAddsEditsDeletesAndExplainsGoods() throws Exception {
        DHCC_LiveRoomAnchorActivity a = live();
        Member fan = new Member("fan_a2", room.getGroup_id(), room.getAccount_id());
        int goods = a.goodsAdapter.getItemCount();
        click(a, R.id.live_room_open_commodity);
        // Opening the panel shows the goods count in the title and on the panel button.
        assertEquals("全部商品（" + goods + "）", text(a, R.id.room_goods_title_num));
        assertEquals(String.valueOf(goods), text(a, R.id.live_room_commodity_num));

        tapRow(a.commodityRecyclerView, 0, R.id.live_goods_explain);
        await(() -> fan.heard.size() == 1 && a.commodityExplainLayout.getVisibility() == View.VISIBLE);
        assertEquals(MsgEventType.GOODS_CHANGE, fan.last().getType());
        assertEquals("¥39.90", text(a, R.id.live_room_explain_goods_price));
        // The backend now records goods id "11" as the one being explained.
        assertEquals("11", data("api/live/goodsList?room_nid=r1001").getAsJsonObject("explainGoods").get("id").getAsString());

        // the goods-add page's success reloads the list and tells the room
        click(a, R.id.room_goods_add);
        Intent add = opened();
        assertEquals(GoodsAddPage.class.getName(), add.getComponent().getClassName());
        // The add page is opened with type "1".
        assertEquals("1", add.getStringExtra("type"));
        // Posted as the add page would post it on success.
        DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_room_add_goods_success"));
        // the reload it starts lands before the delete below, so their answers can't cross
        okhttp3.Dispatcher calls = DHCC_NetManager.getInstance().getHttpClient().dispatcher();
        await(() -> fan.heard.size() == 2 && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        assertEquals(MsgEventType.GOODS_CHANGE, fan.last().getType());

        click(a, R.id.room_goods_edit);
        // Edit mode turns the button into "完成"; selecting the last row makes it "删除", tapping it
        // again deselects it, and a third tap selects it again, so the next button press deletes.
        assertEquals("完成", text(a, R.id.room_goods_edit));
        tapRow(a.commodityRecyclerView, goods - 1, 0);
        assertEquals("删除", text(a, R.id.room_goods_edit));
        tapRow(a.commodityRecyclerView, goods - 1, 0);
        assertEquals("完成", text(a, R.id.room_goods_edit));
        tapRow(a.commodityRecyclerView, goods - 1, 0);
        click(a, R.id.room_goods_edit);
        // The delete removes one row and sends the room a third GOODS_CHANGE.
        await(() -> a.goodsAdapter.getItemCount() == goods - 1 && fan.heard.size() == 3);
        assertEquals("删除成功", DHCC_ToastUtils.messageView.getText().toString());
        assertEquals("编辑", text(a, R.id.room_goods_edit));
        assertEquals(goods - 1, data("api/live/goodsList?room_nid=r1001").getAsJsonArray("list").size());

        // back closes the panel before it asks to end the live
        a.onBackPressed();
        // The panel is hidden and the activity is not finishing.
        assertEquals(View.GONE, a.commodityLayout.getVisibility());
    }

    @Test
    public void aRecordingStopsByItselfAfterThirtyMinutesAndBecomesAPlayback() throws Exception {
        DHCC_LiveRoomAnchorActivity a = live();
        assertEquals(View.VISIBLE, a.layout_live_record_playback.getVisibility());
        click(a, R.id.live_record_playback);
        // Recording starts only after the reminder dialog is confirmed.
        assertEquals("温馨提醒", shadowOf(dialog()).getTitle().toString());
        confirm();
        await(() -> a.isRecording);
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, a.mRecordBall.getVisibility());
        assertEquals(View.VISIBLE, a.anchor_record_time.getVisibility());

        // Advancing the main looper by 1800 s reaches the thirty-minute limit, so the recording
        // stops without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1800));
        await(() -> !a.isRecording);
        assertEquals("录制已结束", DHCC_ToastUtils.messageView.getText().toString());
        assertEquals(View.GONE, a.mRecordBall.getVisibility());
        assertEquals("小鹿好物直播间 回放",
                data("api/live/videoDetails?type=2&file_id=rec_" + a.recordTaskId).getAsJsonObject("vod_info").get("name").getAsString());
    }

    @Test
    public void sharingSendsTheRoomsLinkAndLeavingEndsTheLive() throws Exception {
        DHCC_LiveRoomAnchorActivity a = live();
        List<Integer> viewerPlayer = play(room.getPlay_urls().getRtmp());
        Member fan = new Member("fan_a3", room.getGroup_id(), room.getAccount_id());
        click(a, R.id.live_room_share);
        // Sharing opens a chooser; the link is the text of the intent wrapped inside it, ending
        // with an empty `file_id`.
        String link = opened().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("h5/live?type=1&room_nid=r1001&file_id="));

        click(a, R.id.live_room_close);
        assertEquals("确定要退出直播吗", shadowOf(dialog()).getMessage().toString());
        confirm();
        // Confirming ends the live: the activity finishes, the fan hears LIVE_END and the viewer's
        // player reports a dropped connection.
        await(() -> a.isFinishing() && fan.heard.size() == 1);
        assertEquals(MsgEventType.LIVE_END, fan.last().getType());
        assertEquals(TXLivePlayer.PLAY_ERR_NET_DISCONNECT, (int) viewerPlayer.get(viewerPlayer.size() - 1));
        // Waits for the end-live request to finish before the room's status is read back from the
        // backend.
        settle();
        assertEquals(0, data("api/live/roomInfo?room_id=r1001").get("status").getAsInt());
    }

    @Test
    public void aLoginElsewhereClosesTheRoomAndItHearsTheGroupNoMore() {
        // Opened directly instead of through `live`, so only the first IM message is awaited, not
        // the goods.
        DHCC_LiveRoomAnchorActivity a = open(room).get();
        await(() -> a.imMsgList.size() == 1);
        Member fan = new Member("fan_a4", room.getGroup_id(), room.getAccount_id());
        DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("live_video_off_line"));
        idle();
        assertEquals("您的账号已在别处登录！", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertTrue(a.isFinishing());
        // Destroyed here so the next message tests that the room no longer receives group
        // messages; `close` then skips it.
        controller.destroy();
        fan.send(MsgEventType.TEXT_MSG, "阿花", "还在吗", 0, room.getAccount_id());
        assertEquals(1, a.imMsgList.size());
    }

    @Test
    public void aPushAddressThatFailsItsCheckClosesTheRoom() {
        // A room with only `room_nid` and an http push address must fail the activity's check on
        // opening.
        DHCC_LiveRoomInfoEntity bad = DHCC_JsonUtils.fromJson("{\"room_nid\":\"r1001\",\"push_url\":\"http://push.live.stub/r1001\"}",
                DHCC_LiveRoomInfoEntity.class);
        DHCC_LiveRoomAnchorActivity a = open(bad).get();
        idle();
        assertEquals("直播地址校验失败！", shadowOf(dialog()).getMessage().toString());
        confirm();
        assertTrue(a.isFinishing());
    }
}
