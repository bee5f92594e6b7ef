/*
 * Countdown button whose label and enabled state move through the three values of status: the idle
 * text after construction, reacquireText with the remaining seconds while counting, then
 * resendText once the count ends or is stopped. start(long) shows the full-length label, stores
 * duration and calls startCountdown, which disables the button and starts an inner CountDownTimer
 * ticking every 1000 ms. Each tick passes through handleTick to showCountdown, and the finish
 * passes through handleFinish to resetState, which clears isRunning, shows the resend text and
 * re-enables the button. applyTheme builds the enabled and disabled background and text colors
 * from the app template.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;

/**
 * 描述：倒计时按钮
 */
public class DHCC_TimeButton extends AppCompatTextView {
    //默认倒计时1min
    public static final long COUNT_DOWN_BUTTON_CACHE_TIME = 1 * 60 * 1000;
    public static final String defaultStartColor = "#FFF3D6";
    public static final String defaultEndColor = "#E8C48A";
    /**
     * Mutable static default read by start(). The duration field copies it when each button is
     * built, so changing it later affects only new buttons and later no-argument start() calls.
     */
    public static long defaultDuration = 1 * 60 * 1000;
    CountTimer countTimer;
    Context context;
    /**
     * 总时长
     */
    public long duration = defaultDuration;
    public boolean isRunning = false;
    public String idleText = "获取验证码";//空闲时文字
    public String resendText = "重新发送";//重新发送文字
    public String reacquireText = "重新获取";//重新获取文字
    public int status = 0;//0 空闲 1 倒计时 2 重新发送

    public DHCC_TimeButton(Context context) {
        super(context);
        this.context = context;
        // context must be assigned before initView, because applyTheme reads it for the
        // dp-to-pixel conversions.
        initView();
    }

    public DHCC_TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 处理倒计时完成的操作
     *
     * @param button
     */
    public static void handleFinish(DHCC_TimeButton button) {
        button.resetState();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        //去除字体内边距
        setIncludeFontPadding(false);
        //初始状态
        showIdle();
        applyTheme();
    }

    /**
     * 处理倒计时进度的显示
     *
     * @param button
     * @param millisUntilFinished
     */
    public static void handleTick(DHCC_TimeButton button, long millisUntilFinished) {
        button.showCountdown(millisUntilFinished);
    }

    /**
     * Shared by the finish callback and stopCountdown, so a stopped countdown also ends in the
     * resend state rather than idle, with the button clickable again.
     */
    private void resetState() {
        isRunning = false;
        showResend();
        setEnabled(true);
    }

    /**
     * Sets status 1 and shows reacquireText followed by the seconds, so 45 seconds gives
     * reacquireText plus "(45s)".
     */
    private void setCenterStyle(int seconds) {
        status = 1;
        String style = reacquireText + "(" + seconds + "s)";
        setTxtStyle(style);
    }

    private void setTxtStyle(String styles) {
        setText(styles);
    }


    /**
     * Inner timer that forwards ticks and the finish to the static handlers. duration records the
     * length it was built with, so startCountdown can tell whether it can be reused. Only the
     * three-argument constructor sets button; the two-argument one leaves it null.
     */
    public class CountTimer extends CountDownTimer {
        public DHCC_TimeButton button;
        public long duration;

        public CountTimer(long millisInFuture, long countDownInterval, DHCC_TimeButton button) {
            this(millisInFuture, countDownInterval);
            this.button = button;
            this.duration = millisInFuture;
        }

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.duration = millisInFuture;
        }

        public long getDuration() {
            return duration;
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

    public final void applyTheme() {
        // A null template falls back to defaultStartColor the same way an empty color does. The
        // chosen string then goes through DHCC_ColorUtils.parseColorOrRed for both the stroke and
        // the enabled text color.
        DHCC_AppTemplateEntity.Template t = DHCC_AppConfigManager.getInstance().getAppTemplate().getTemplate();
        String startColor = t != null ? t.getColor_start() : null;
        if (TextUtils.isEmpty(startColor)) startColor = defaultStartColor;

        GradientDrawable enabledBtn = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, Color.WHITE});
        enabledBtn.setShape(GradientDrawable.RECTANGLE);
        enabledBtn.setStroke(DHCC_CommonUtils.dip2px(context, 1.0f), DHCC_ColorUtils.parseColorOrRed(startColor));
        enabledBtn.setCornerRadius(DHCC_CommonUtils.dip2px(context, 3.0f));

        GradientDrawable disabledBtn = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.WHITE, Color.WHITE});
        disabledBtn.setShape(GradientDrawable.RECTANGLE);
        disabledBtn.setStroke(DHCC_CommonUtils.dip2px(context, 1.0f), Color.parseColor("#C7C7C7"));
        disabledBtn.setCornerRadius(DHCC_CommonUtils.dip2px(context, 3.0f));

        // Both states share a white fill, a 1 dp stroke and 3 dp corners, and differ only in
        // stroke color. The state_enabled and negated state_enabled entries are mutually
        // exclusive, so their order does not change which drawable is picked.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabledBtn);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledBtn);
        setBackground(stateListDrawable);

        // Text color follows the same enabled/disabled split as the background, so
        // setEnabled(false) in startCountdown switches both the stroke and the text to #C7C7C7.
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}},
                new int[]{DHCC_ColorUtils.parseColorOrRed(startColor), Color.parseColor("#C7C7C7")}
        );
        setTextColor(textColors);
    }

    /**
     * 开始倒计时
     */
    public final void startCountdown() {
        // The isRunning guard makes repeated calls during a countdown do nothing here. A timer is
        // rebuilt only when none exists or its stored duration differs from the field; otherwise
        // the same CountDownTimer is started again from its full length.
        if (!isRunning) {
            isRunning = true;
            if (countTimer == null || countTimer.getDuration() != duration) {
                countTimer = new CountTimer(duration, 1000, this);
            }
            setEnabled(false);
            countTimer.start();
        }
    }

    /**
     * 显示倒计时状态
     */
    public final void showCountdown(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms remaining shows 59s.
        setCenterStyle((int) (millisUntilFinished / 1000));
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        // resetState runs even when no timer was ever created, so stop() on an idle button still
        // switches it to the resend text and enables it.
        resetState();
    }

    /**
     * 设置空闲与重新发送文案
     */
    public void setTimeButtonText(String text, String resendText) {
        // Only stores the strings. The idle text was already shown during construction, so a new
        // one appears only the next time showIdle runs, and the resend text on the next
        // showResend.
        this.idleText = text;
        this.resendText = resendText;
    }


    /**
     * 显示“重新发送”状态
     */
    public final void showResend() {
        status = 2;
        setTxtStyle(resendText);
    }

    public int getStatus() {
        return status;
    }

    /**
     * 显示空闲状态
     */
    public final void showIdle() {
        status = 0;
        setTxtStyle(idleText);
    }

    public void start(long duration) {
        // The label is set to the full length before the timer starts, so it shows without waiting
        // for the first tick; 60000 ms shows 60s.
        setCenterStyle((int) (duration / 1000));
        this.duration = duration;
        startCountdown();
    }

    public void stop() {
        stopCountdown();
    }

    public void start() {
        this.start(defaultDuration);
    }
}
