/*
 * Decides during each drag whether the parent may take over this list's touch stream. A down event
 * records the start point and blocks parent interception. Each move then classifies the drag from
 * that point as left, right, down or up, and either releases the gesture to the parent or keeps
 * it. For downward drags the choice also depends on toolBarState and is reported to an optional
 * NeedIntercepectListener. Every event still reaches the normal list handling through
 * super.onTouchEvent.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DHCC_ZoomEmptyRecyclerView extends DHCC_EmptyRecyclerView {

    public float downX;
    public float downY;
    public NeedIntercepectListener interceptListener;
    /**
     * Any value other than 0 keeps downward drags with this list.
     */
    public int toolBarState;

    public DHCC_ZoomEmptyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public DHCC_ZoomEmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_ZoomEmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float curX = e.getX();
        float curY = e.getY();
        switch (e.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point, not from the previous move, so a drag
                // that starts sideways and then turns can change the result partway through the
                // gesture.
                int direction = computeScrollDirection(curX-downX,curY-downY);
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                switch (direction){
                    case 'l':
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'r':
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case 'b':
                        // A downward drag stays with the list while it can still scroll toward its
                        // top, or when toolBarState is non-zero; only at the top with toolBarState
                        // 0 is it handed to the parent. Upward drags fall to default and leave the
                        // current setting.
                        if(canScrollVertically(-1)||toolBarState!=0){
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            if(interceptListener!=null){
                                interceptListener.onNeedIntercept(true);
                            }
                            break;
                        }else{
                            this.getParent().requestDisallowInterceptTouchEvent(false);
                            if(interceptListener!=null){
                                interceptListener.onNeedIntercept(false);
                            }
                            break;
                        }
                    default:
                        break;
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private int computeScrollDirection(float deX, float deY) {
        // Returns a char code in which the larger absolute delta wins and ties count as vertical:
        // dx 10 with dy 30 gives 'b', dx -40 with dy 5 gives 'l', and no movement at all gives
        // 't'.
        if(Math.abs(deX)>Math.abs(deY)){
            if(deX>0){
                return 'r';
            }else{
                return 'l';
            }
        }else{
            if(deY>0){
                return 'b';
            }else{
                return 't';
            }
        }
    }

    public void setNeedIntercepectListener(NeedIntercepectListener listener){
        this.interceptListener = listener;
    }

    public void setToolBarState(int state){
        this.toolBarState = state;
    }

    public interface NeedIntercepectListener {
        void onNeedIntercept(boolean need);
    }
}
