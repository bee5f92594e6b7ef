/*
 * An EditText that shows an optional left icon from XML attributes and a right icon (a clear icon
 * by default) only while it has text, has focus and is enabled. The constructor stores the context
 * and attributes, then initAttributes sizes both drawables and installs an internal TextWatcher
 * and focus listener through super. Because of that, the public setOnFocusChangeListener only
 * stores a secondary listener. A touch in the rightmost 30dp strip while the right icon shows is
 * consumed: on ACTION_DOWN it calls the icon listener if one is set, otherwise it clears the text.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.belrovio.R;

public class DHCC_EditTextWithIcon extends AppCompatEditText {

    /**
     * rightDrawable is never null after init because it starts as the clear icon; leftDrawable
     * stays null without a drawableLeft attribute, and passing that null to setCompoundDrawables
     * leaves no left icon.
     */
    public Drawable rightDrawable,leftDrawable;
    /**
     * Secondary listener, called after the icon update, and only while the view is enabled.
     */
    public View.OnFocusChangeListener focusListener;

    Context context;
    AttributeSet attrs;

    public DHCC_EditTextWithIcon(Context context) {
        this(context, null);
    }

    public DHCC_EditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must be assigned before initAttributes, because dip2px and the getDrawable call below
        // read this field.
        this.context = context;
        this.attrs = attrs;

        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs,
                R.styleable.EditTextWithIcon);
        // Sizes default to 25dp, e.g. density 2.0 gives dip2px(25) = 50px.
        int heightRight = (int) arr.getDimension(R.styleable.EditTextWithIcon_drawableRightHeight, dip2px(25));
        int widthRight = (int) arr.getDimension(R.styleable.EditTextWithIcon_drawableRightWidth, dip2px(25));
        rightDrawable = context.getResources().getDrawable(R.mipmap.dhcc_ic_edit_text_clear);
        if (arr.getDrawable(R.styleable.EditTextWithIcon_drawableRight) != null) {
            rightDrawable = arr.getDrawable(R.styleable.EditTextWithIcon_drawableRight);
        }

        int heightLeft = (int) arr.getDimension(R.styleable.EditTextWithIcon_drawableLeftHeight, dip2px(25));
        int widthLeft = (int) arr.getDimension(R.styleable.EditTextWithIcon_drawableLeftWidth, dip2px(25));
        if (arr.getDrawable(R.styleable.EditTextWithIcon_drawableLeft) != null) {
            leftDrawable = arr.getDrawable(R.styleable.EditTextWithIcon_drawableLeft);
            // setCompoundDrawables draws with the bounds as given, so bounds must be set before
            // the drawable is attached.
            leftDrawable.setBounds(0, 0, widthLeft, heightLeft);
            setCompoundDrawables(leftDrawable , null, null, null);
        }
        // Bounds are set once here, so every later setCompoundDrawables call draws the right icon
        // at widthRight by heightRight.
        rightDrawable.setBounds(0, 0, widthRight, heightRight);
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the right icon only when all three conditions hold; otherwise only the
                // left icon remains.
                if (getText().length() > 0 && isFocused() && isEnabled()) {
                    setCompoundDrawables(leftDrawable, null, rightDrawable,
                            null);
                    setCompoundDrawablePadding(dip2px(3));
                } else {
                    setCompoundDrawables(leftDrawable, null, null, null);
                }
            }
        });


        // Registered on super, because the override below would only store this listener instead
        // of installing it.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getText().length() > 0 && isEnabled()) {
                        setCompoundDrawables(leftDrawable, null, rightDrawable,
                                null);
                        setCompoundDrawablePadding(dip2px(3));
                    }else{
                        setCompoundDrawables(leftDrawable, null, null, null);
                    }
                } else {
                    setCompoundDrawables(leftDrawable, null, null, null);
                }

                // The caller's listener runs after the icon update and is skipped while the view
                // is disabled.
                if (focusListener != null && isEnabled()) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    public int dip2px(float dipValue) {
        // Adds 0.5 before truncating to round, e.g. 25dp at density 1.5 gives 37.5 + 0.5 = 38px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates, so the hit rectangle is built from getLocationOnScreen rather
        // than view-local positions.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The hit area is a fixed 30dp strip at the right edge, full height, whatever the icon's
        // width.
        Rect rect = new Rect(location[0] + getWidth() - dip2px(30),
                location[1], location[0] + getWidth(), location[1]
                + getHeight());
        // Index 2 is the right drawable, so the strip is only active while the right icon is
        // shown.
        if (getCompoundDrawables()[2] != null) {
            if (rect.contains(x, y)) {
                if (clickListener!=null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickListener.onIconClick();
                }else if (clickListener==null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.setText("");
                }
                // Every event in the strip is consumed, including MOVE and UP, so the EditText
                // never receives it.
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            // Disabling hides the right icon; enabling does not restore it until the next text or
            // focus change.
            setCompoundDrawables(leftDrawable, null, null, null);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusListener) {
        // Stores the listener instead of replacing the internal one installed in initAttributes.
        this.focusListener = focusListener;
    }

    /**
     * When this is null, touching the icon clears the text instead.
     */
    public MyEdittexbuttonInterface clickListener;

    public void setbuttonOnclickListenr(MyEdittexbuttonInterface clickListener) {
        this.clickListener = clickListener;
    }

    public interface MyEdittexbuttonInterface{
        void onIconClick();
    }
}
