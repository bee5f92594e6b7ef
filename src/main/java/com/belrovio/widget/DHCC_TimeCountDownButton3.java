/*
 * TextView that counts down a length in seconds and shows it as minutes and seconds, adding hours
 * and days when they are nonzero. The target is kept in countEndTime as a
 * SystemClock.elapsedRealtime value. restartTimer rebuilds the inner CountDownTimer from that
 * target both on start and on reattach, and detaching cancels the timer. Ticks reach showTime
 * through handleTick and the finish reaches onTimeFinished through handleFinish, while cancel()
 * stops the count without notifying the listener.
 */
package com.belrovio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Suppresses the lint warning about extending TextView directly instead of its AppCompat
 * counterpart.
 */
@SuppressLint("AppCompatCustomView")
public class DHCC_TimeCountDownButton3 extends TextView {

    public static long tickInterval = 1000;
    public static String emptyText = "00:00";
    CountTimer countTimer;
    OnTimeFinishListener onTimeListener;
    private long countEndTime;

    public DHCC_TimeCountDownButton3(Context context) {
        super(context);
    }

    public DHCC_TimeCountDownButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_TimeCountDownButton3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void handleFinish(DHCC_TimeCountDownButton3 button) {
        button.onTimeFinished();
    }

    public static void handleTick(DHCC_TimeCountDownButton3 button, long millisUntilFinished) {
        button.showTime(millisUntilFinished);
    }

    public final void startTimer(long seconds) {
        // 0 seconds is ignored and leaves any running timer alone. Negative seconds put the target
        // in the past, so the timer finishes at once.
        if (seconds == 0) return;
        countEndTime = SystemClock.elapsedRealtime() + seconds * 1000;
        restartTimer();
    }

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

    /**
     * Dropping the listener means onFinish is never reported for a cancelled count. Clearing
     * countEndTime stops a reattach from restarting it.
     */
    public void cancel() {
        countEndTime = 0;
        onTimeListener = null;
        setText(emptyText);
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    public final String formatTime(long millisUntilFinished) {
        long unit = tickInterval;
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as 1:02:05, and
        // 65,000 ms shows 01:05. Hours are unpadded and, like days, omitted when zero.
        long day = millisUntilFinished / (unit * 86400);
        long hou = millisUntilFinished % (86400 * unit) / (unit * 3600);
        long min = millisUntilFinished % (3600 * unit) / (unit * 60);
        long sec = millisUntilFinished % (60 * unit) / unit;
        String dayStr = day + "天";
        if (day == 0) {
            dayStr = "";
        }
        String houStr = hou + ":";
        if (hou == 0) {
            houStr = "";
        }
        String minStr = min + "";
        if (min < 10) {
            minStr = 0 + minStr;
        }
        String secStr = sec + "";
        if (sec < 10) {
            secStr = 0 + secStr;
        }
        String time = dayStr + houStr + minStr + ":" + secStr;
        return time;
    }

    public final void showTime(long timeMillis) {
        String formatStr = formatTime(timeMillis);
        setText(formatStr);
    }

    public final void onTimeFinished() {
        countEndTime = 0;
        if (onTimeListener != null) {
            onTimeListener.onFinish();
        }
        setText(emptyText);
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    public void start(long seconds, OnTimeFinishListener onTimeListener) {
        // The listener is assigned after startTimer. Timer callbacks arrive through the timer's
        // Handler, so when this is called on the main thread the listener is in place before the
        // first tick.
        startTimer(seconds);
        this.onTimeListener = onTimeListener;
    }

    public interface OnTimeFinishListener {
        void onFinish();
    }

    public class CountTimer extends CountDownTimer {
        public DHCC_TimeCountDownButton3 button;

        public CountTimer(long millisInFuture, long countDownInterval, DHCC_TimeCountDownButton3 button) {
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
