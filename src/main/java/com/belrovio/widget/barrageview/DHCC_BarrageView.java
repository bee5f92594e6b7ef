/*
 * Cycles through a list of avatar-and-text entries, showing one every MESSAGE_DELAY ms with a fade
 * in and out. setDataList loads the list and starts the loop after 500 ms. MHandler then shows the
 * entry at the next lower index, animates the view and reposts itself. The handler holds the view
 * only through a weak reference. Calling destroy() or setDataList again cancels the pending
 * messages.
 */
package com.belrovio.widget.barrageview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.image.DHCC_ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DHCC_BarrageView extends LinearLayout {

    public final static int MESSAGE_DELAY = 4000;
    public final static int ANIMATION_DURATION = 2000;

    public Context context;
    public ImageView avatarView;
    public TextView contentView;
    public List<DHCC_BarrageBean> barrageList = new ArrayList<>();
    /**
     * Counts down from barrageList.size() and points one past the entry shown next.
     */
    public int index;
    public MHandler handler;

    public DHCC_BarrageView(Context context) {
        super(context);
        initView(context);
    }

    public DHCC_BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DHCC_BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the looper of the thread that constructs the view, so the view updates run on that
     * thread.
     */
    public static class MHandler extends Handler {
        public WeakReference<DHCC_BarrageView> viewRef;

        public MHandler(DHCC_BarrageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DHCC_BarrageView view = viewRef.get();
            if (view != null) {
                view.setVisibility(VISIBLE);
                view.index--;
                // With three entries, index goes 3, 2, 1, 0, so entries 2, 1 and 0 are shown in
                // that order before the count resets to 3.
                DHCC_BarrageBean bean = view.barrageList.get(view.index);
                view.contentView.setText(bean.b());
                DHCC_ImageLoader.loadCircleUrl(view.context, view.avatarView, bean.a(), R.drawable.dhcc_barrage_bg);
                view.startAlphaAnimation();

                // wrap around to the end of the list
                if (view.index == 0) {
                    view.index = view.barrageList.size();
                }
            }
            // Reposts itself every time, even when the view is gone. Only destroy() or a new
            // call to setDataList() stops the loop.
            sendEmptyMessageDelayed(1, MESSAGE_DELAY);
        }
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflated without a parent and then added, and the view stays GONE until the first
        // message arrives.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dhcc_view_barrage, null);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        contentView = rootView.findViewById(R.id.tv_content);
        this.addView(rootView);
        this.setVisibility(GONE);
        handler = new MHandler(this);
    }

    public void setDataList(List<DHCC_BarrageBean> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            // A null or empty list hides the view, stops the loop and clears barrageList.
            handler.removeCallbacksAndMessages(null);
            barrageList.clear();
            this.setVisibility(GONE);
        } else {
            barrageList.clear();
            barrageList.addAll(dataList);
            // Starting at size means the first message shows the last entry; the old messages are
            // removed before the new first one is posted.
            index = barrageList.size();
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    public final void startAlphaAnimation() {
        // Five evenly spaced keyframes over 2000 ms: the view fades in during the first 500 ms,
        // holds until 1500 ms and fades out by 2000 ms. Alpha then stays 0 for the remaining 2000
        // ms of each 4000 ms cycle.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1, 1, 1, 0);
        alphaAnimator.setDuration(ANIMATION_DURATION);
        alphaAnimator.start();
    }
}
