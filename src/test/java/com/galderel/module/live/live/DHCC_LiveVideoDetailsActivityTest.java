/*
 * Robolectric tests that drive the recorded-video details screen against the stub backend, using
 * the DHCC_LiveTestKit helpers. Each test logs a user in and builds the activity from video JSON,
 * which is parsed into the VideoInfoBean extra. It waits with await for the loads that run in the
 * background, then clicks views and checks texts, captured intents and the data stored on the
 * server. The two routed placeholder activities give goods-detail and anchor-home navigation
 * something to resolve to, so opened() can capture those intents.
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

import com.belrovio.entity.live.DHCC_VideoListEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.didi.drouter.annotation.Router;
import com.galderel.module.live.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DHCC_LiveVideoDetailsActivityTest {

    /**
     * Registered under the goods-detail router path only so that goods clicks resolve to an
     * activity; it has no behaviour of its own.
     */
    @Router(path = DHCC_CbPageManager.LIVE_GOODS_DETAIL_PAGE)
    public static class GoodsDetailPage extends Activity {
    }

    @Router(path = DHCC_CbPageManager.ANCHOR_HOME_PAGE)
    public static class AnchorHomePage extends Activity {
    }

    /**
     * Routes are registered before the build so navigation from the screen can resolve. setup()
     * runs create, start and resume, so the player and the loads have already started when the
     * caller gets the activity. Fields missing from the JSON keep the bean's defaults.
     */
    private static ActivityController<DHCC_LiveVideoDetailsActivity> open(String video, boolean playBack) {
        route(GoodsDetailPage.class, AnchorHomePage.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DHCC_LiveVideoDetailsActivity.class)
                .putExtra(DHCC_LiveVideoDetailsActivity.EXTRA_IS_PLAY_BACK, playBack)
                .putExtra(DHCC_LiveVideoDetailsActivity.EXTRA_VIDEO_INFO, DHCC_JsonUtils.fromJson(video, DHCC_VideoListEntity.VideoInfoBean.class));
        return Robolectric.buildActivity(DHCC_LiveVideoDetailsActivity.class, intent).setup();
    }

    @Test
    public void theVideoPlaysWithItsAnchorAndGoods() throws Exception {
        // The viewer, 2002, is not the video's owner, 1002, so the follow button must be shown.
        logIn("2002", "tok-fan-2002", "小北");
        ActivityController<DHCC_LiveVideoDetailsActivity> controller = open("{\"user_id\":\"1002\",\"nickname\":\"阿木的厨房\","
                + "\"file_id\":\"f3001\",\"videoId\":\"v3001\",\"name\":\"红烧肉\",\"play_count\":120}", false);
        DHCC_LiveVideoDetailsActivity a = controller.get();
        // Playback starts in the background, so the test waits for the playing state before
        // reading any text; settle() then lets the remaining loads finish.
        await(() -> a.videoPlayer.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        settle();
        assertEquals("关注", text(a, R.id.anchor_attention_layout_tv));
        // The expected title differs from the extra's name field, so the shown title comes from
        // the loaded data, not from the extra.
        assertEquals("十分钟学会红烧肉", text(a, R.id.live_video_title));
        assertEquals("120 观看", text(a, R.id.anchor_spectator_number));
        // The show type depends on the video: f3001 here expects full screen, while f3002 in the
        // next test expects the default.
        assertEquals(GSYVideoType.SCREEN_TYPE_FULL, GSYVideoType.getShowType());
        assertEquals("铸铁炖锅 24cm", text(a, R.id.video_goods_title));
        assertEquals("¥199.00", text(a, R.id.video_goods_price));

        click(a, R.id.anchor_attention_layout);
        await(() -> a.isFollowing);
        assertEquals("取消关注", text(a, R.id.anchor_attention_layout_tv));
        // The follow is checked again on the server through anchorInfo, so a label change on its
        // own would not pass.
        assertTrue(data("api/live/anchorInfo?anchor_id=1002").get("is_follow").getAsBoolean());

        click(a, R.id.video_goods_layout);
        Intent detail = opened();
        assertEquals("21", detail.getStringExtra("goods_id"));
        // Goods opened from this screen carry source_type 1; the live room sends 2.
        assertEquals("1", detail.getStringExtra("source_type"));
        click(a, R.id.video_open_commodity);
        assertEquals(View.VISIBLE, a.commodityLayout.getVisibility());
        assertEquals("全部商品（2）", text(a, R.id.room_goods_title_num));
        // Row 1, child 0 is the second of the two goods, so the detail opens with id 22.
        tapRow(a.commodityRecyclerView, 1, 0);
        assertEquals("22", opened().getStringExtra("goods_id"));
        // Back closes the open commodity panel first; the activity stays in use for the steps that
        // follow.
        a.onBackPressed();
        assertEquals(View.GONE, a.commodityLayout.getVisibility());

        // The more button opens a popup; clicking its content opens a list dialog, and item 0
        // picks a report reason. Success shows only as a toast.
        click(a, R.id.live_more_bt);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        shadowOf(dialog()).clickOnItem(0);
        await(() -> "举报成功，我们会尽快处理".equals(DHCC_ToastUtils.messageView.getText().toString()));
        click(a, R.id.live_room_share);
        // Share wraps its text in a chooser intent. The inner text ends with type=3, an empty
        // room_nid and this file id; the live room uses type=1 with a room id and an empty
        // file_id.
        assertTrue(opened().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("type=3&room_nid=&file_id=f3001"));
        click(a, R.id.goto_anchor_page);
        assertEquals("1002", opened().getStringExtra("anchor_id"));

        // Pausing the activity pauses the player, and resuming plays again through the shared
        // GSYVideoManager. Destroying must stop playback, so nothing keeps playing after the
        // screen is gone.
        controller.pause();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, a.videoPlayer.getCurrentState());
        controller.resume();
        assertTrue(GSYVideoManager.instance().isPlaying());
        controller.pause().stop().destroy();
        assertFalse(GSYVideoManager.instance().isPlaying());
    }

    @Test
    public void anOwnVideoHasNoFollowAndItsOneGoodsOpensAtOnce() {
        // The logged-in id 1001 equals the video's user_id, so the follow button is hidden.
        logIn("1001", "tok-anchor-1001", "小鹿好物");
        DHCC_LiveVideoDetailsActivity a = open("{\"user_id\":\"1001\",\"file_id\":\"f3002\"}", false).get();
        // goodsId is only set once the goods have loaded, so the test waits for it before
        // clicking.
        await(() -> a.goodsId != null);
        assertEquals(View.GONE, a.anchor_attention_layout.getVisibility());
        assertEquals(GSYVideoType.SCREEN_TYPE_DEFAULT, GSYVideoType.getShowType());
        // With only one goods item, opening the commodity list skips the panel and goes straight
        // to detail id 12.
        click(a, R.id.video_open_commodity);
        assertEquals(View.GONE, a.commodityLayout.getVisibility());
        assertEquals("12", opened().getStringExtra("goods_id"));
    }

    @Test
    public void aPlaybackThatIsNotThereSaysSo() {
        logIn("2002", "tok-fan-2002", "小北");
        // playBack is true, and no playback exists for f3001, so the screen must report that the
        // video does not exist.
        open("{\"user_id\":\"1002\",\"file_id\":\"f3001\"}", true);
        // messageView stays null until the first toast, hence the null check inside the wait.
        await(() -> "视频不存在".equals(DHCC_ToastUtils.messageView == null ? null : DHCC_ToastUtils.messageView.getText().toString()));
    }
}
