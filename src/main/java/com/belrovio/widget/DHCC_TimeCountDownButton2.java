/*
 * Counts down a length given in seconds and writes it to tv_time_des as text such as 2分5秒, between
 * caller-set front and back labels. The end point is stored in countEndTime as a
 * SystemClock.elapsedRealtime target. From it, restartTimer rebuilds the inner CountDownTimer with
 * the correct remainder after a detach and reattach, and the count is unaffected by wall-clock
 * changes. Ticks go through handleTick to showTime, and the finish goes through handleFinish to
 * onTimeFinished, which clears countEndTime, notifies the listener and shows emptyText.
 */
package com.belrovio.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.belrovio.R;

public class DHCC_TimeCountDownButton2 extends LinearLayout {

    public static long tickInterval = 1000;
    public static String emptyText = "0分0秒";
    TextView tv_time_front, tv_time_back, tv_time_des;
    CountTimer countTimer;
    OnTimeFinishListener onTimeListener;
    private long countEndTime;

    public DHCC_TimeCountDownButton2(Context context) {
        super(context);
        initViews(context);
    }

    public DHCC_TimeCountDownButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DHCC_TimeCountDownButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static void handleFinish(DHCC_TimeCountDownButton2 button) {
        button.onTimeFinished();
    }

    public static void handleTick(DHCC_TimeCountDownButton2 button, long millisUntilFinished) {
        button.showTime(millisUntilFinished);
    }

    public final void initViews(Context context) {
        View inflate = inflate(context, R.layout.dhcc_layout_time_count_down2, this);
        tv_time_front = (TextView) inflate.findViewById(R.id.tv_time_front);
        tv_time_back = (TextView) inflate.findViewById(R.id.tv_time_back);
        tv_time_des = (TextView) inflate.findViewById(R.id.tv_time_des);
    }

    public final void startTimer(long seconds) {
        // A length of 0 is ignored and leaves any running timer alone. A negative length puts the
        // target in the past, so the rebuilt timer finishes straight away.
        if (seconds == 0) return;
        countEndTime = SystemClock.elapsedRealtime() + seconds * 1000;
        restartTimer();
    }

    /**
     * Cancels before replacing so two timers never drive the same view, and recomputes the
     * remaining length from the stored target each time.
     */
    private void restartTimer() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        countTimer = new CountTimer(countEndTime - SystemClock.elapsedRealtime(), tickInterval, this);
        countTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countEndTime != 0) {
            restartTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    public final String formatTime(long millisUntilFinished) {
        // tickInterval serves as the milliseconds per second here, so the split is in real seconds
        // only while it stays 1000. Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds,
        // shown as 1小时2分5秒. Zero days and hours are dropped, while minutes and seconds always
        // appear, unpadded.
        long unit = tickInterval;
        long day = millisUntilFinished / (unit * 86400);
        long hou = millisUntilFinished % (86400 * unit) / (unit * 3600);
        long min = millisUntilFinished % (3600 * unit) / (unit * 60);
        long sec = millisUntilFinished % (60 * unit) / unit;
        String dayStr = day + "天";
        if (day == 0) {
            dayStr = "";
        }
        String houStr = hou + "小时";
        if (hou == 0) {
            houStr = "";
        }
        String time = dayStr + houStr + min + "分" + sec + "秒";
        return time;
    }

    public final void showTime(long timeMillis) {
        String formatStr = formatTime(timeMillis);
        tv_time_des.setText(formatStr);
    }

    public final void onTimeFinished() {
        // Clearing countEndTime keeps onAttachedToWindow from restarting a finished countdown.
        countEndTime = 0;
        if (onTimeListener != null) {
            onTimeListener.onFinish();
        }
        if (tv_time_des != null) {
            tv_time_des.setText(emptyText);
        }
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    public void setOnPresellFinishListener(OnTimeFinishListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through
     * getResources().getColor for all three text views.
     */
    public void setTextColor(@ColorRes int textColor) {
        tv_time_front.setTextColor(getResources().getColor(textColor));
        tv_time_back.setTextColor(getResources().getColor(textColor));
        tv_time_des.setTextColor(getResources().getColor(textColor));
    }

    public void start(long seconds, String front, String back) {
        // The front and back labels are set even when seconds is 0 and no timer starts.
        startTimer(seconds);
        tv_time_front.setText(front);
        tv_time_back.setText(back);
    }

    public interface OnTimeFinishListener {
        void onFinish();
    }

    public class CountTimer extends CountDownTimer {
        public DHCC_TimeCountDownButton2 button;

        public CountTimer(long millisInFuture, long countDownInterval, DHCC_TimeCountDownButton2 button) {
            this(millisInFuture, countDownInterval);
            this.button = button;
        }

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            handleTick(button, millisUntilFinished);
        }

        @Override
        public void onFinish() {
            handleFinish(button);
        }
    }
}
