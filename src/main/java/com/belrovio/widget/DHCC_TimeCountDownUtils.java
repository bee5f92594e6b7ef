/*
 * Counts down to an absolute wall-clock end time without being a view itself. setTimeView binds
 * the TextView to update and the finish listener, and the start methods turn a formatted string, a
 * Date or epoch seconds into milliseconds for startTimer. The inner CountTimer reaches this
 * instance through DHCC_TimeCountDownUtils.this, sending ticks to updateTime and the finish to
 * onTimeFinished. Only startTimer and onTimeFinished cancel countTimer here, so a countdown runs
 * until it ends or a new start replaces it.
 */
package com.belrovio.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHCC_TimeCountDownUtils {

    public static String dateFormat = "D天 HH:mm:ss";
    public static long tickInterval = 1000;
    public static String emptyText = "00：00：00";
    public CountTimer countTimer;
    public TextView timeView;
    public OnTimeFinishListener onTimeListener;

    public DHCC_TimeCountDownUtils() {
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static void handleFinish(DHCC_TimeCountDownUtils utils) {
        utils.onTimeFinished();
    }

    public static void handleTick(DHCC_TimeCountDownUtils utils, long millisUntilFinished) {
        utils.updateTime(millisUntilFinished);
    }

    public final void startTimer(long endTime) {
        // The cancel comes before the checks. An end time of 0 (from a failed parse) or one
        // already past therefore stops the current countdown without calling the listener, and the
        // view keeps showing its last tick.
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (endTime == 0) return;
        long millisInFuture = endTime - getNowTime();
        if (millisInFuture < 0) {
            return;
        }
        countTimer = new CountTimer(millisInFuture, tickInterval);
        countTimer.start();
    }

    public final String formatTime(long millisUntilFinished) {
        // Example: 90,061,000 ms gives 1天01:01:01, with no space after the day. Under a day it
        // reads like 01:01:01, with hours always padded to two digits.
        long day = millisUntilFinished / (1000 * 60 * 60 * 24);
        long hou = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (millisUntilFinished % (1000 * 60)) / 1000;
        String dayStr = day + "天";
        if (day == 0) {
            dayStr = "";
        }
        String houStr = hou + "";
        if (hou < 10) {
            houStr = 0 + houStr;
        }
        String minStr = min + "";
        if (min < 10) {
            minStr = 0 + minStr;
        }
        String secStr = sec + "";
        if (sec < 10) {
            secStr = 0 + secStr;
        }
        String time = dayStr + houStr + ":" + minStr + ":" + secStr;
        return time;
    }

    public final void updateTime(long timeMillis) {
        // While no view is bound, ticks are skipped without formatting anything.
        if (timeView != null) {
            String formatStr = formatTime(timeMillis);
            timeView.setText(formatStr);
        }
    }

    public final void onTimeFinished() {
        if (onTimeListener != null) {
            onTimeListener.onFinish();
        }
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    public void setTimeView(TextView timeView, OnTimeFinishListener onTimeListener) {
        this.timeView = timeView;
        this.onTimeListener = onTimeListener;
    }

    /**
     * Parses yyyy.MM.dd HH:mm:ss in the default time zone. A ParseException leaves longEndTime at
     * 0, so startTimer only cancels the current timer.
     */
    public void startFromString(String endTime) {
        long longEndTime = 0;
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        try {
            Date endDate = dateFormat.parse(endTime);
            longEndTime = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTimer(longEndTime);
    }

    public void startAt(Date endDate) {
        startTimer(endDate.getTime());
    }

    /**
     * Reads the string as epoch seconds and multiplies it by 1000. A bad number is printed and
     * startTimer is never reached, so any running countdown continues.
     */
    public void startFromSeconds(String endTime) {
        try {
            startTimer(Long.parseLong(endTime) * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            handleTick(DHCC_TimeCountDownUtils.this, millisUntilFinished);
        }

        @Override
        public void onFinish() {
            handleFinish(DHCC_TimeCountDownUtils.this);
        }
    }

    public interface OnTimeFinishListener {
        void onFinish();
    }
}
