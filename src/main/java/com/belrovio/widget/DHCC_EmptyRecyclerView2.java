/*
 * A DHCC_EmptyRecyclerView that lets RecyclerView decide interception only on ACTION_DOWN. Every
 * later event in a gesture is passed on to children rather than intercepted.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DHCC_EmptyRecyclerView2  extends DHCC_EmptyRecyclerView {

    public DHCC_EmptyRecyclerView2(Context context) {
        super(context);
    }

    public DHCC_EmptyRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_EmptyRecyclerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float startX;
    public float startY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getX();
        ev.getY();
        // 只有down事件交给父类判断是否拦截，其余事件都不拦截
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The RecyclerView decision applies only at DOWN; for MOVE and UP this view never
            // takes the gesture from its children.
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }


    /**
     * Picks the dominant axis, with ties going to vertical, e.g. (-10, 4) gives LEFT, (3, 3) gives
     * BOTTOM, and (0, 0) gives TOP.
     */
    private int getDirection(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {//如果X轴位移大于Y轴
            if (x > 0) {
                return DIRECTION_RIGHT;
            }
            return DIRECTION_LEFT;
        } else {
            if (y > 0) {
                return DIRECTION_BOTTOM;
            }
            return DIRECTION_TOP;
        }
    }


    /**
     * The direction values are the character codes of single letters.
     */
    private static final int DIRECTION_TOP = 't';//上
    private static final int DIRECTION_RIGHT = 'r';//右
    private static final int DIRECTION_BOTTOM = 'b';//下
    private static final int DIRECTION_LEFT = 'l';//左
}
