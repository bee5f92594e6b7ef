/*
 * Supplies a pull-down header for a SmartRefreshLayout that pairs a text label with a frame
 * animation. As the user drags, the library calls onStateChanged, which picks a string resource
 * for each state. onStartAnimator starts the drawable when refreshing begins, and onFinish stops
 * it and writes a success or failure message. An optional text color is fixed at construction.
 * Drag offsets, horizontal drags and primary colors are ignored.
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
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class DHCC_ShipRefreshHeader extends LinearLayout implements RefreshHeader {

    public boolean animating;

    public int textColor;
    public AnimationDrawable animationDrawable;
    public TextView titleText;
    public ImageView pullImage;
    public FrameLayout innerLayout;
    public static final int layoutRes = R.layout.dhcc___smart_ptr_header;
    protected SpinnerStyle mSpinnerStyle;

    /**
     * textColor is set before initView so the color is applied during setup; the other
     * constructors leave it 0, which keeps the layout's own color.
     */
    public DHCC_ShipRefreshHeader(Context context, int textColor) {
        super(context);
        this.textColor = textColor;
        initView();
    }

    public DHCC_ShipRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public DHCC_ShipRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DHCC_ShipRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    /**
     * Stops the drawable right after reading it so the animation stays idle until onStartAnimator.
     * The null checks here and in the callbacks cover an image that has no drawable.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        innerLayout = findViewById(R.id.fl_inner);
        titleText = innerLayout.findViewById(R.id.pull_to_refresh_text);
        pullImage = innerLayout.findViewById(R.id.pull_to_refresh_image);
        mSpinnerStyle = SpinnerStyle.d;
        animationDrawable = (AnimationDrawable) pullImage.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // 0 means no custom text color was given
        if (textColor != 0) {
            titleText.setTextColor(textColor);
        }
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    /**
     * Runs the frame animation for the whole refresh; it keeps going until onFinish stops it.
     */
    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    /**
     * Stops the animation before writing the result text: success true shows a refresh-finished
     * message and false a refresh-failed one. The returned 200 is how many milliseconds the layout
     * holds that text before collapsing the header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (success) {
            titleText.setText("刷新完成");
        } else {
            titleText.setText("刷新失败");
        }
        return 200;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only these four states change the label. Any other state keeps the current text, so the
        // result written by onFinish is not overwritten until the state returns to None or
        // PullDownToRefresh.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(R.string.pull_to_refresh_pull_label);
                break;
            case Refreshing:
                titleText.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            case ReleaseToRefresh:
                titleText.setText(R.string.pull_to_refresh_release_label);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }
}
