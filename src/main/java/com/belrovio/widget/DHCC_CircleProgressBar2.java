/*
 * Draws a countdown as a filled disc with a progress arc that grows as a CountDownTimer runs down,
 * and keeps the time left in shared storage. setOnOrogressChangeListener sets the shared maximums
 * from a number of seconds and restores a saved remaining time. setStart runs a CountTimer from
 * remainingTime with a 100 ms tick. Each tick turns the time left into progress and writes it back
 * to remainingTime, so setPause then setStart resumes where it stopped, and recordTime saves it
 * for the next setup. When the timer runs out, remainingTime returns to the full length and the
 * listener's onFinished is called.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_CircleProgressBar2 extends View {
    public int progressColor;
    public int backgroundColor;
    public float radius;
    public float strokeWidth;
    public int viewWidth;
    public int viewHeight;
    public Paint backgroundPaint;
    /**
     * Static, so every instance shares these and the last setup call sets them; for N seconds they
     * become N*10 steps and N*1000 ms, one step per 100 ms tick.
     */
    public static int maxProgress = 30;
    public static long maxTimeMillis = 30 * 1000;
    public int progress = 0;
    public RectF arcRect;
    public Paint progressPaint;
    public int offsetX;
    public int offsetY;
    public int alpha = 255;
    /**
     * The length the next setStart counts down from.
     */
    public long remainingTime = maxTimeMillis;
    CountTimer countTimer;
    ProgressChangeListener onProgressChangeListener;
    public static final String RECORD_TIME_KEY = "bar_record_time";

    public DHCC_CircleProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValues(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
    }

    /**
     * Static helpers the inner CountTimer calls with its outer instance.
     */
    public static void setRemainingTime(DHCC_CircleProgressBar2 circleProgressBar2, long ms) {
        circleProgressBar2.remainingTime = ms;
    }

    public static void updateProgress(DHCC_CircleProgressBar2 circleProgressBar2, int progress) {
        circleProgressBar2.setProgress(progress);
    }

    public static long getMaxTimeMillis() {
        return maxTimeMillis;
    }

    public static int getMaxProgress() {
        return maxProgress;
    }

    public final void initValues(Context context, AttributeSet attrs) {
        radius = DHCC_CommonUtils.dip2px(context, 24f);
        strokeWidth = DHCC_CommonUtils.dip2px(context, 3f);
        progressColor = Color.parseColor("#FFE088");
        backgroundColor = Color.parseColor("#99000000");
    }

    public final void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);//抗锯齿
        progressPaint.setDither(true);//设置防抖动
        progressPaint.setColor(progressColor);//设置画笔颜色
        progressPaint.setStyle(Paint.Style.STROKE);//设置非填充
        progressPaint.setStrokeCap(Paint.Cap.ROUND);//设置画笔笔触类型
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // FILL_AND_STROKE makes the background a solid disc reaching radius plus half the stroke,
        // not a ring.
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (progress >= 0) {
            //绘制背景圆
            arcRect = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius,
                    getWidth() / 2 + radius, getHeight() / 2 + radius);
            canvas.drawArc(arcRect, -90, 360, false, backgroundPaint);
            //绘制进度圆弧
            canvas.drawArc(arcRect, -90, progress / (float) maxProgress * 360, false, progressPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Private, so progress changes only through the timer's ticks.
     */
    private void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Saves the time left under RECORD_TIME_KEY, where setOnOrogressChangeListener reads it back.
     */
    public void recordTime() {
        DHCC_SPManager.getInstance().putLong(RECORD_TIME_KEY, remainingTime);
    }

    public void setOnOrogressChangeListener(int uploadTimeChapinNum, ProgressChangeListener onProgressChangeListener) {
        // With 15 seconds this gives maxProgress 150 and maxTimeMillis 15000; the product is an
        // int before it is widened to long.
        maxProgress = uploadTimeChapinNum * 10;
        maxTimeMillis = uploadTimeChapinNum * 1000;
        long temp = DHCC_SPManager.getInstance().getLong(RECORD_TIME_KEY, 0L);
        // A saved value counts only when it is strictly between 0 and the new maximum: 9000 with a
        // 15000 maximum resumes at 9 s left, while 0, a missing entry or 20000 restarts at 15000.
        if (temp > 0 && temp < maxTimeMillis) {
            remainingTime = temp;
        } else {
            remainingTime = maxTimeMillis;
        }
        this.onProgressChangeListener = onProgressChangeListener;
    }

    /**
     * remainingTime keeps the last tick's value, so the next setStart resumes from there.
     */
    public void setPause() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    public void setStart() {
        // Cancelling first keeps two timers from ticking into the same view.
        if (countTimer != null) {
            countTimer.cancel();
        }
        countTimer = new CountTimer(remainingTime, TICK_INTERVAL_MILLIS);
        countTimer.start();
    }

    public static final long TICK_INTERVAL_MILLIS = 100;

    public class CountTimer extends CountDownTimer {

        public long totalMillis;
        public long interval;

        public CountTimer(long totalMillis, long interval) {
            super(totalMillis, interval);
            this.totalMillis = totalMillis;
            this.interval = interval;
        }

        @Override
        public void onFinish() {
            // The next setStart begins a full countdown; progress keeps the value the last tick
            // set.
            setRemainingTime(DHCC_CircleProgressBar2.this, getMaxTimeMillis());
            if (onProgressChangeListener != null) {
                onProgressChangeListener.onFinished();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With maxProgress 150 and a 100 ms interval, 9000 ms left gives 9000/100 = 90, so
            // progress is 60 and the arc sweeps 60/150*360 = 144 degrees; integer division moves
            // progress one step per tick.
            updateProgress(DHCC_CircleProgressBar2.this, getMaxProgress() - (int) (millisUntilFinished / interval));
            setRemainingTime(DHCC_CircleProgressBar2.this, millisUntilFinished);
        }
    }

    /**
     * Only completion is reported; ticks reach the view alone.
     */
    public interface ProgressChangeListener {
        void onFinished();
    }

}
