/*
 * Checks the app's countdown widgets and timer driver against Robolectric's main-looper clock: the
 * SMS code button, the end-date countdown, the record timer with its labels, the H:MM:SS clock,
 * and a driver that writes into any TextView. Time moves only through pass, so each tick posted to
 * the main looper runs as the clock advances. finished collects listener calls in order, so a test
 * can check which countdown ended and when.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CountdownsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener calls in the order they happened; tests compare its toString.
     */
    private final List<String> finished = new ArrayList<>();

    /**
     * Advances the paused main looper by time and runs every message that falls due; Duration.ZERO
     * runs only the messages already due, such as the first tick after start.
     */
    private static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void smsButtonCountsDownThenOffersResend() {
        DHCC_TimeButton button = new DHCC_TimeButton(context);
        assertEquals("获取验证码", button.getText().toString());
        button.start();
        assertEquals(1, button.getStatus());
        assertFalse(button.isEnabled());
        pass(Duration.ofSeconds(1));
        // One second after start the button shows 59 seconds left. Another 60 seconds passes the
        // end, so the button is enabled again in status 2.
        assertEquals("重新获取(59s)", button.getText().toString());
        pass(Duration.ofSeconds(60));
        assertEquals("重新发送", button.getText().toString());
        assertEquals(2, button.getStatus());
        assertTrue(button.isEnabled());
    }

    @Test
    public void endTimeCountdownShowsDaysToSeconds() {
        DHCC_TimeCountDownButton countdown = new DHCC_TimeCountDownButton(context);
        countdown.setOnPresellFinishListener(() -> finished.add("presell"));
        // 90,061,500 ms is 1 day + 1 h + 1 min + 1 s + 500 ms; the extra half second keeps 01
        // seconds on show even though time passes before the first tick.
        countdown.start(new Date(System.currentTimeMillis() + 90_061_500L));
        pass(Duration.ZERO);
        assertEquals("1天", text(countdown, R.id.tv_time_day));
        assertEquals("01", text(countdown, R.id.tv_time_hou));
        assertEquals("01", text(countdown, R.id.tv_time_min));
        assertEquals("01", text(countdown, R.id.tv_time_sec));
        // Two days run far past the end: the listener must fire exactly once, and the day field is
        // hidden once no days are left.
        pass(Duration.ofDays(2));
        assertEquals("[presell]", finished.toString());
        assertEquals(View.GONE, countdown.findViewById(R.id.tv_time_day).getVisibility());
        assertEquals("00", text(countdown, R.id.tv_time_sec));
    }

    @Test
    public void recordTimerShowsMinutesAndSecondsBetweenItsLabels() {
        DHCC_TimeCountDownButton2 timer = new DHCC_TimeCountDownButton2(context);
        timer.setOnPresellFinishListener(() -> finished.add("record"));
        // 65 seconds shows as 1 minute 5 seconds next to the front label; 66 seconds later it
        // reads zero and the listener has fired once.
        timer.start(65, "还剩", "结束");
        pass(Duration.ZERO);
        assertEquals("还剩", text(timer, R.id.tv_time_front));
        assertEquals("1分5秒", text(timer, R.id.tv_time_des));
        pass(Duration.ofSeconds(66));
        assertEquals("0分0秒", text(timer, R.id.tv_time_des));
        assertEquals("[record]", finished.toString());
    }

    @Test
    public void restartingTheRecordTimerDropsTheOldCountdown() {
        DHCC_TimeCountDownButton2 timer = new DHCC_TimeCountDownButton2(context);
        timer.setOnPresellFinishListener(() -> finished.add("record"));
        timer.start(65, "", "");
        // The restart comes at 30 s and 40 more seconds pass. The first countdown would have ended
        // at 65 s and fired, so the empty list and the 65 − 40 = 25 s left show that it was
        // dropped.
        pass(Duration.ofSeconds(30));
        timer.start(65, "", "");
        pass(Duration.ofSeconds(40));
        assertTrue(finished.isEmpty());
        assertEquals("0分25秒", text(timer, R.id.tv_time_des));
    }

    @Test
    public void clockCountdownCanBeCancelledSilently() {
        DHCC_TimeCountDownButton3 clock = new DHCC_TimeCountDownButton3(context);
        // 3725 s is 1 h 2 min 5 s, shown as 1:02:05. After cancel the text resets and the callback
        // never runs, even two hours later.
        clock.start(3725, () -> finished.add("clock"));
        pass(Duration.ZERO);
        assertEquals("1:02:05", clock.getText().toString());
        clock.cancel();
        pass(Duration.ofHours(2));
        assertEquals("00:00", clock.getText().toString());
        assertTrue(finished.isEmpty());
    }

    @Test
    public void driverWritesIntoAnyTextViewAndIgnoresPastEnds() {
        TextView view = new TextView(context);
        DHCC_TimeCountDownUtils driver = new DHCC_TimeCountDownUtils();
        driver.setTimeView(view, () -> finished.add("driver"));
        // Epoch seconds ten seconds in the past: the driver leaves the text empty and does not
        // call its listener.
        driver.startFromSeconds(String.valueOf(System.currentTimeMillis() / 1000 - 10));
        pass(Duration.ofSeconds(1));
        assertEquals("", view.getText().toString());

        // 3,725,500 ms ahead shows 01:02:05. This has two hour digits, unlike the clock widget,
        // and the extra half second is the same margin as above.
        driver.startAt(new Date(System.currentTimeMillis() + 3_725_500L));
        pass(Duration.ZERO);
        assertEquals("01:02:05", view.getText().toString());
        pass(Duration.ofHours(2));
        assertEquals("[driver]", finished.toString());
    }

    @Test
    public void countdownsStopWhileDetachedAndCatchUpOnReattach() {
        FrameLayout root = new FrameLayout(context);
        // Setting the layout as an activity's content gives the widgets a window, so
        // removeAllViews really detaches them.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root);
        DHCC_TimeCountDownButton countdown = new DHCC_TimeCountDownButton(context);
        DHCC_TimeCountDownButton2 timer = new DHCC_TimeCountDownButton2(context);
        DHCC_TimeCountDownButton3 clock = new DHCC_TimeCountDownButton3(context);
        countdown.setOnPresellFinishListener(() -> finished.add("presell"));
        timer.setOnPresellFinishListener(() -> finished.add("record"));
        root.addView(countdown);
        root.addView(timer);
        root.addView(clock);
        countdown.start(new Date(System.currentTimeMillis() + 65_000L));
        timer.start(65, "还剩", "结束");
        clock.start(65, () -> finished.add("clock"));
        root.removeAllViews();
        // 70 s pass while the widgets are detached, beyond all three 65 s ends, yet nothing
        // finishes.
        pass(Duration.ofSeconds(70));
        assertTrue(finished.isEmpty());
        root.addView(countdown);
        root.addView(timer);
        root.addView(clock);
        // On reattach the record timer and the clock finish at once, in that order. The end-date
        // countdown fires only during the next 70 s.
        pass(Duration.ZERO);
        assertEquals("[record, clock]", finished.toString());
        pass(Duration.ofSeconds(70));
        assertEquals("[record, clock, presell]", finished.toString());
    }
}
