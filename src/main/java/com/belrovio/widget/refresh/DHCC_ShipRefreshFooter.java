/*
 * Supplies a text-only pull-up footer for a SmartRefreshLayout. As the drag moves between the
 * pull, release and loading states, the library calls onStateChanged, which puts in the matching
 * string resource. onFinish then writes a load-finished or no-more-data message. The image from
 * the shared layout is hidden and its drawable is never started. Drag offsets, horizontal drags
 * and colors are ignored.
 */
package com.belrovio.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrovio.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DHCC_ShipRefreshFooter extends LinearLayout implements RefreshFooter {

    public AnimationDrawable animationDrawable;
    public TextView titleText;
    public ImageView pullImage;
    public FrameLayout innerLayout;
    /**
     * The same layout resource as DHCC_ShipRefreshHeader; the footer only changes its text.
     */
    public static final int layoutRes = R.layout.dhcc___smart_ptr_header;
    protected SpinnerStyle mSpinnerStyle;

    public DHCC_ShipRefreshFooter(Context context) {
        super(context);
        initView();
    }

    public DHCC_ShipRefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DHCC_ShipRefreshFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    /**
     * Must run before any callback, because every text update relies on titleText being set here.
     * The lookups go through fl_inner, so the layout must hold both child ids inside that
     * container.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        innerLayout = findViewById(R.id.fl_inner);
        titleText = innerLayout.findViewById(R.id.pull_to_refresh_text);
        pullImage = innerLayout.findViewById(R.id.pull_to_refresh_image);
        mSpinnerStyle = SpinnerStyle.d;
        // Hiding the image keeps the footer text-only; the drawable is still read below but
        // nothing here starts it.
        pullImage.setVisibility(View.GONE);
        animationDrawable = (AnimationDrawable) pullImage.getDrawable();
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    /**
     * Success true shows a load-finished message and false a no-more-data message. The returned
     * 200 is the delay in milliseconds before the layout closes the footer, which keeps that text
     * visible.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            titleText.setText("加载完成");
        } else {
            titleText.setText("没有更多数据");
        }
        return 200;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed leave the label as it is, so the text from onFinish stays until the
        // state returns to None or PullUpToLoad.
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleText.setText(R.string.pull_to_refresh_from_bottom_pull_label);
                break;
            case Loading:
                titleText.setText(R.string.pull_to_refresh_from_bottom_refreshing_label);
                break;
            case ReleaseToLoad:
                titleText.setText(R.string.pull_to_refresh_from_bottom_release_label);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
