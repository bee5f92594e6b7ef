/*
 * Shows queued one-line notices one at a time, each for SHOW_MILLIS (1.5 s), then hides when the
 * queue is empty. addMsg queues a notice and starts the cycle only when the view is idle. showNext
 * pops a notice, shows it and schedules itself again.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Tells who came into a live room: each notice shows in turn for a moment, then the view hides
 * until the next one.
 */
public class DHCC_JoinRommCustomView extends AppCompatTextView {

    public static final long SHOW_MILLIS = 1500;
    private final Queue<String> pending = new LinkedList<>();
    /**
     * A single Runnable instance, so removeCallbacks matches exactly the post that showNext made.
     */
    private final Runnable showNext = this::showNext;
    private boolean showing;

    public DHCC_JoinRommCustomView(Context context) {
        super(context);
    }

    public DHCC_JoinRommCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMsg(String msg) {
        pending.add(msg);
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        String msg = pending.poll();
        // Becomes false once the queue is empty, so the next addMsg starts the cycle again.
        showing = msg != null;
        if (msg == null) {
            setVisibility(GONE);
            return;
        }
        setText(msg);
        setVisibility(VISIBLE);
        postDelayed(showNext, SHOW_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending callback, so a notice that was showing gets a fresh full
        // delay here. Without this, showing would stay true and the queue would never move on.
        if (showing) {
            removeCallbacks(showNext);
            postDelayed(showNext, SHOW_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
