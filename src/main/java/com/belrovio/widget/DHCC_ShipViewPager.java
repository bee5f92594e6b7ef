/*
 * A ViewPager whose swiping can be turned off from XML or setScrollable, and whose one-argument
 * setCurrentItem animates or jumps according to a smoothScroll flag. While swiping is off, it does
 * not intercept touches, and its own touch handler reports each event as consumed without passing
 * it to the base pager.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;

/**
 * 自定义ViewPager类：可以设置是否允许滑动及是否平滑切换
 */
public class DHCC_ShipViewPager extends ViewPager {

    //GestureDetector是一个用于检测单击、滑动、长按等常用事件的辅助类。
    private GestureDetector gestureDetector;

    //是否可切换滑动  默认可以
    private boolean scrollable = true ;
    // 是否平滑滚动，默认为true
    private boolean smoothScroll=true;
    /**
     * The only constructor takes an AttributeSet, so this view is built through inflation; both
     * attributes default to true.
     */
    public DHCC_ShipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShipViewPager);
        scrollable = a.getBoolean(R.styleable.ShipViewPager_scrollable,true);

        smoothScroll = a.getBoolean(R.styleable.ShipViewPager_smooth_scroll,true);

        // Recycled once both values have been read.
        a.recycle();
        gestureDetector=new GestureDetector(getContext(), new YScrollDetector());
    }
    //是否平滑滚动
    public boolean isSmoothScroll(){
        return smoothScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets children receive every touch while swiping is off.
        if (scrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable) {
            return super.onTouchEvent(ev);
        } else {
            //禁止滑动时消费触摸事件
            return true;
        }
    }

    /**
     * 纵向滑动幅度不小于横向时返回true
     */
    public class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Treats the gesture as vertical when the vertical distance is at least the horizontal
            // one; ties count as vertical, e.g. distanceX 5 and distanceY 5 give true.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Only the one-argument overload follows the flag; calling setCurrentItem(item, smooth)
        // directly bypasses it.
        super.setCurrentItem(item, smoothScroll);//对应smoothScroll属性，创建时默认为true
    }


    public void setScrollable(Boolean scrollable){
        // Auto-unboxes the Boolean, so a null argument throws NullPointerException.
        this.scrollable = scrollable;
    }
    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll =smoothScroll;

    }
}
