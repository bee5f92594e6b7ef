/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a status label and a frame-animated
 * image. Each constructor ends in initViews, which inflates the layout into this LinearLayout and
 * caches the label, the image and the image's AnimationDrawable, stopped. As the refresh layout
 * drives it, onStateChanged swaps the label text for pulling, release and refreshing.
 * onStartAnimator starts the frame animation, and onFinish stops it, shows a success or failure
 * label and returns the bounce-back delay. Several other callbacks are empty, and horizontal drag
 * is reported as unsupported.
 */
package com.belrovio.widget.common;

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

public class DHCC_ShipHomeRefreshHeader extends LinearLayout implements RefreshHeader {

    /**
     * Layout inflated by initViews; it must contain a FrameLayout fl_inner holding the
     * pull_to_refresh_text TextView and the pull_to_refresh_image ImageView, since initViews looks
     * them up and casts them without checks.
     */
    public static final int layoutId = R.layout.dhcc___smart_ptr_header_home;
    public FrameLayout innerLayout;
    public boolean animating;
    /**
     * "下拉刷新"等状态文字
     */
    public TextView statusText;
    /**
     * 刷新状态图片
     */
    public ImageView pullImage;
    /**
     * 帧动画
     */
    public AnimationDrawable animationDrawable;
    protected SpinnerStyle mSpinnerStyle;
    public int headerState;
    /**
     * Label color that initViews applies only when nonzero; the three framework-style constructors
     * leave it at 0, so the label keeps the color from the layout.
     */
    public int textColor;

//————————————————————————实现方法————————————————————————
    /**
     * 从XML加载头文件
     */
    private void initViews() {
        // Passing this as the root with no attach flag attaches the inflated children directly
        // under this header, so the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(layoutId, DHCC_ShipHomeRefreshHeader.this);
        //加载子Layout
        innerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        //定位views
        statusText = (TextView) innerLayout.findViewById(R.id.pull_to_refresh_text);
        pullImage = (ImageView) innerLayout.findViewById(R.id.pull_to_refresh_image);
        mSpinnerStyle = SpinnerStyle.d;
        // The cast requires the image's drawable to be an AnimationDrawable or null; a null
        // drawable is tolerated because initViews, onStartAnimator and onFinish all check for it.
        animationDrawable = (AnimationDrawable) pullImage.getDrawable();
        if (animationDrawable != null) {
            // Stopped so the frames stay still until onStartAnimator runs.
            animationDrawable.stop();
        }
        if(this.textColor!=0){
            statusText.setTextColor(this.textColor);
        }
    }


    /**
     * SmartRefresh会检测此方法的返回值，来开放对应的功能
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Returns the style set in initViews.
        return mSpinnerStyle;
    }


    /**
     * 完成刷新
     *
     * @param layout  The RefreshLayout
     * @param success 数据是否成功刷新或加载
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // The label set here stays visible during the returned delay, because onStateChanged only
        // rewrites the text for the None, pull-down, release and refreshing states.
        if (success) {
            statusText.setText("刷新完成");
        } else {
            statusText.setText("刷新失败");
        }
        return 200;//延迟200毫秒之后再弹回
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * 手指拖动下拉
     * 在刷新的时候有可能调用几次
     *
     * @param isDragging   是否还在拖动
     * @param percent      下拉或者变换为刷新状态的百分比 0-1
     * @param offset       下拉的像素偏移量 0-offsetMax
     * @param headerHeight Header的高度
     * @param maxDragHeight 最大拖动高度
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

    }


    /**
     * 松开刷新
     *
     * @param layout        RefreshLayout
     * @param headerHeight  Header的高度
     * @param maxDragHeight 最大拖动高度
     */
    @Override
    public void onReleased(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight) {

    }


    /**
     * 刷新开始
     *
     * @param layout       RefreshLayout
     * @param headerHeight Header的高度
     * @param maxDragHeight 最大拖动高度
     */
    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headerHeight, int maxDragHeight) {
        if (animationDrawable != null) {
            // The frame animation runs only from refresh start; onFinish is where it is stopped
            // again.
            animationDrawable.start();
        }
    }


    /**
     * @param kernel        RefreshKernel
     * @param headerHeight  Header的高度
     * @param maxDragHeight 最大拖动的高度
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int maxDragHeight) {
    }

    /**
     * 状态改变事件
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed leave the text unchanged; None shares the pull label, so the header
        // text is reset once the layout returns to None.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                statusText.setText(R.string.pull_to_refresh_pull_label);
                break;
            case Refreshing:
                statusText.setText(R.string.pull_to_refresh_refreshing_label);
                break;
            case ReleaseToRefresh:
                statusText.setText(R.string.pull_to_refresh_release_label);
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        // The header itself is the view the refresh layout places, so all inflated children move
        // with it.
        return DHCC_ShipHomeRefreshHeader.this;
    }

//————————————————————————构造————————————————————————

    public DHCC_ShipHomeRefreshHeader(Context context) {
        super(context);
        initViews();
    }

    public DHCC_ShipHomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DHCC_ShipHomeRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    public DHCC_ShipHomeRefreshHeader(Context context, int textColor) {
        super(context);
        // Must be assigned before initViews, which reads it only once; changing the field later
        // does not recolor the label.
        this.textColor=textColor;
        initViews();
    }
}
