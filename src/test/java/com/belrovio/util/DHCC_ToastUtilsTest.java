/*
 * Checks the three toast kinds of DHCC_ToastUtils through Robolectric's ShadowToast: a message
 * toast, an integral toast that also plays a sound, and a reward toast. The helper keeps the
 * current toasts in the static dialogToast and messageToast fields, which cancelAllToasts clears.
 * Shown text is read from each toast's custom view by view id.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ToastUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The toasts use custom layouts, so text is read from the given view id and not from the
     * toast's own message.
     */
    private static String text(Toast toast, int id) {
        return ((TextView) toast.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void messageToastShowsFromAnyThreadButNotTheNetworkErrorText() throws Exception {
        DHCC_ToastUtils.showShortToast(context, "已收藏");
        assertEquals("已收藏", text(ShadowToast.getLatestToast(), R.id.message));

        // The call comes from a non-main thread and is expected to be posted to the main looper,
        // so the looper is idled before the toast is checked.
        Thread worker = new Thread(() -> DHCC_ToastUtils.showShortToast(context, "来自后台"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("来自后台", text(ShadowToast.getLatestToast(), R.id.message));

        DHCC_ToastUtils.showShortToast(context, "网络请求异常");
        // The network error text shows no toast, so the count stays at the two shown above.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void integralToastShowsItsValueAndPlaysTheSound() {
        // Every media source reports a 300 ms duration, and the create listener captures the
        // shadow of the player the helper makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(300, 0));
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(shadow));

        DHCC_ToastUtils.showIntegralToastSafe(context, "签到成功", "+10", "积分");

        Toast toast = ShadowToast.getLatestToast();
        assertEquals("签到成功", text(toast, R.id.dialog_msg));
        assertEquals("+10", text(toast, R.id.dialog_integral_number));
        assertEquals("积分", text(toast, R.id.dialog_integral_unit));
        // The integral toast is kept in the static dialogToast slot.
        assertNotNull(DHCC_ToastUtils.dialogToast);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.get().getState());
        // the 300 ms sound ends and its player is released
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
    }

    @Test
    public void rewardToastShowsItsTextAndCancelAllClearsTheSlots() {
        DHCC_ToastUtils.showRewardDialogSafe(context, "获得奖励");
        assertEquals("获得奖励", text(ShadowToast.getLatestToast(), R.id.tv_content));

        // cancelAllToasts is expected to null both static slots, not just hide the toasts.
        DHCC_ToastUtils.cancelAllToasts();
        assertNull(DHCC_ToastUtils.dialogToast);
        assertNull(DHCC_ToastUtils.messageToast);
    }
}
