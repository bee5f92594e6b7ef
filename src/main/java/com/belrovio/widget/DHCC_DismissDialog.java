/*
 * A Dialog that hides the soft keyboard when the user touches down outside its window, then passes
 * the touch on to the base Dialog handling. The window token for hiding comes from the view set
 * with setFocusView, or else from the activity's currently focused view.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

public class DHCC_DismissDialog extends Dialog {
    public Context context;
    public View focusView;
    public DHCC_DismissDialog(@NonNull Context context) {
        this(context, 0);
    }

    public DHCC_DismissDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    public final boolean isOutsideWindow(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the window. The system touch slop widens its edges, so
        // touches just outside still count as inside. Example: with slop 16 and a width of 720, x
        // 730 is inside and x 740 is outside.
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public void setFocusView(View view) {
        focusView = view;
    }

    public boolean isDismissTouch(Context context, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && isOutsideWindow(context, event)
                && getWindow().peekDecorView() != null) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowing() && isDismissTouch(getContext(), event)) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                if (focusView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                } else if (((Activity) context).getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                            .getWindowToken(), 0);
                }
            }
        }
        // The event is passed on in every case, so the base Dialog's own outside-touch handling
        // still runs.
        return super.onTouchEvent(event);
    }

}
