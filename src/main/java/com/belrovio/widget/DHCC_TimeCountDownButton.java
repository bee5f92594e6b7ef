/*
 * Shows a countdown to an absolute wall-clock end time in separate day, hour, minute and second
 * TextViews inflated from dhcc_layout_time_count_down. startTimer turns the end time into
 * remaining milliseconds against System.currentTimeMillis and runs an inner CountDownTimer. Each
 * tick goes through handleTick and updateTimeText to formatTime, which writes the fields; the
 * finish goes through handleFinish to onTimeFinished, which notifies the listener and zeros the
 * display. countEndTime links the start methods and the window callbacks: detaching cancels the
 * timer, and attaching restarts it from the stored end time, so the display skips past time spent
 * off screen.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.belrovio.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHCC_TimeCountDownButton extends LinearLayout {

    public static String dateFormat = "D天 HH:mm:ss";
    public static long tickInterval = 1000;
    public static String zeroText = "00：00：00";
    TextView tv_time_day, tv_time_hou, tv_time_min, tv_time_sec, tv_time_00, tv_time_01, tv_time_02;
    CountTimer countTimer;
    OnTimeFinishListener onTimeListener;
    private long countEndTime;

    public DHCC_TimeCountDownButton(Context context) {
        super(context);
        initViews(context);
    }

    public DHCC_TimeCountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DHCC_TimeCountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    private void setTextSpan(SpannableString spannableString) {
        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#0062FD")), 0, spannableString.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void handleFinish(DHCC_TimeCountDownButton button) {
        button.onTimeFinished();
    }

    public final void initViews(Context context) {
        View inflate = inflate(context, R.layout.dhcc_layout_time_count_down, this);
        tv_time_day = (TextView) inflate.findViewById(R.id.tv_time_day);
        tv_time_hou = (TextView) inflate.findViewById(R.id.tv_time_hou);
        tv_time_min = (TextView) inflate.findViewById(R.id.tv_time_min);
        tv_time_sec = (TextView) inflate.findViewById(R.id.tv_time_sec);
        tv_time_00 = (TextView) inflate.findViewById(R.id.tv_time_00);
        tv_time_01 = (TextView) inflate.findViewById(R.id.tv_time_01);
        tv_time_02 = (TextView) inflate.findViewById(R.id.tv_time_02);
    }

    public final void startTimer(long endTime) {
        // 0 is the value the string start methods leave on failure, and this return comes before
        // the cancel, so any running countdown is left untouched. An end time already past gives a
        // negative length, which CountDownTimer finishes at once through onFinish.
        if (endTime == 0) return;
        if (countTimer != null) {
            countTimer.cancel();
        }
        countEndTime = endTime;
        long millisInFuture = endTime - getNowTime();
        countTimer = new CountTimer(millisInFuture, tickInterval, this);
        countTimer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onTimeFinished clears countEndTime, so a countdown that has already ended is not
        // restarted on reattach.
        if (countEndTime != 0) {
            startTimer(countEndTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    public static void handleTick(DHCC_TimeCountDownButton button, long millisUntilFinished) {
        button.updateTimeText(millisUntilFinished);
    }

    public final String formatTime(long millisUntilFinished) {
        // Example: 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second. The views show
        // 1天, 01, 01 and 01, while the returned string stays unpadded as 1天 1:1:1. The int
        // products are safe because 86,400,000 fits in an int.
        long day = millisUntilFinished / (1000 * 60 * 60 * 24);
        long hou = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long min = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
        long sec = (millisUntilFinished % (1000 * 60)) / 1000;
        // Before the layout is inflated this returns an empty string; the split above is still
        // computed, but nothing is written.
        if (tv_time_day == null) return "";
        String dayStr = day + "天";
        // With zero days both the day view and tv_time_00 are hidden, leaving hours, minutes and
        // seconds.
        if (day == 0) {
            tv_time_day.setVisibility(View.GONE);
            tv_time_00.setVisibility(View.GONE);
        } else {
            tv_time_day.setVisibility(View.VISIBLE);
            tv_time_00.setVisibility(View.VISIBLE);
            tv_time_day.setText(dayStr);
        }
        String houStr = hou + "";
        if (hou < 10) {
            // 0 + houStr is string concatenation because houStr is a String, giving a two-digit
            // field such as 05.
            houStr = 0 + houStr;
        }
        tv_time_hou.setText(houStr);
        String minStr = min + "";
        if (min < 10) {
            minStr = 0 + minStr;
        }
        tv_time_min.setText(minStr);
        String secStr = sec + "";
        if (sec < 10) {
            secStr = 0 + secStr;
        }
        tv_time_sec.setText(secStr);
        String time = day + "天 " + hou + ":" + min + ":" + sec;
        return time;
    }

    public final void updateTimeText(long timeMillis) {
        // The string formatTime returns is discarded; the visible result is the view updates it
        // makes.
        formatTime(timeMillis);
    }

    public final void onTimeFinished() {
        // Clearing countEndTime first keeps onAttachedToWindow from restarting a finished count.
        // The listener runs before the fields are reset to 00.
        countEndTime = 0;
        if (onTimeListener != null) {
            onTimeListener.onFinish();
        }
        if (tv_time_day != null) {
            tv_time_day.setVisibility(View.GONE);
            tv_time_00.setVisibility(View.GONE);
            tv_time_hou.setText("00");
            tv_time_min.setText("00");
            tv_time_sec.setText("00");
            if (countTimer != null) {
                countTimer.cancel();
            }
        }
    }

    /**
     * Colors only tv_time_00, tv_time_01 and tv_time_02; the number fields keep their own color.
     */
    public void setDotColor(@ColorInt int color) {
        tv_time_00.setTextColor(color);
        tv_time_01.setTextColor(color);
        tv_time_02.setTextColor(color);
    }

    public void setOnPresellFinishListener(OnTimeFinishListener onTimeListener) {
        this.onTimeListener = onTimeListener;
    }

    /**
     * Applies one size to all seven inflated views. TextView.setTextSize(float) takes scaled-pixel
     * units.
     */
    public void setTextSize(float size) {
        tv_time_day.setTextSize(size);
        tv_time_hou.setTextSize(size);
        tv_time_min.setTextSize(size);
        tv_time_sec.setTextSize(size);
        tv_time_00.setTextSize(size);
        tv_time_01.setTextSize(size);
        tv_time_02.setTextSize(size);
    }

    /**
     * Parses in the device's default time zone and locale. On ParseException longEndTime stays 0,
     * which startTimer ignores.
     */
    public void start(String endTime) {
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

    /**
     * Same as start(String) but with a caller-supplied pattern. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException, which is not caught here.
     */
    public void start(String endTime, String Format) {
        long longEndTime = 0;
        DateFormat dateFormat = new SimpleDateFormat(Format);
        try {
            Date endDate = dateFormat.parse(endTime);
            longEndTime = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTimer(longEndTime);
    }

    public void start(Date endDate) {
        startTimer(endDate.getTime());
    }

    /**
     * Reads the string as seconds since the epoch and multiplies it by 1000. A string that fails
     * to parse is swallowed, and nothing starts.
     */
    public void startLong(String endTime) {
        try {
            startTimer(Long.parseLong(endTime) * 1000);
        } catch (Exception e) {

        }
    }

    /**
     * Non-static inner class that reaches the view through its button field. startTimer uses the
     * three-argument constructor, which is the one that sets button.
     */
    public class CountTimer extends CountDownTimer {
        public DHCC_TimeCountDownButton button;

        public CountTimer(long millisInFuture, long countDownInterval, DHCC_TimeCountDownButton button) {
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

    public interface OnTimeFinishListener {
        void onFinish();
    }
}
