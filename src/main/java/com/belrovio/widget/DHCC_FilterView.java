/*
 * A LinearLayout that holds a label and a 9dp icon and acts as a three-state header: normal, up
 * and down. The constructor reads text, padding, colours, three image resources and a bold flag
 * from attributes, recycles the array, then builds the children and starts in the normal state. No
 * state is stored; the view shows whichever setState method was called last.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrovio.R;
import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_FilterView extends LinearLayout {
    public TextView textView;
    public ImageView iconView;
    public String text;
    public float textPadding;
    public int normalTextColor;
    public int selectTextColor;
    public int normalImageRes;
    public int upImageRes;
    public int downImageRes;
    public boolean boldText;

    public DHCC_FilterView(Context context) {
        this(context, null);
    }

    public DHCC_FilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_FilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute defaults to 0 (or false), so an unset colour is 0 and an unset image
        // resource is 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FilterView, defStyleAttr, 0);
        text = a.getString(R.styleable.FilterView_fv_text);
        textPadding = a.getDimension(R.styleable.FilterView_fv_text_padding, 0);
        normalTextColor = a.getColor(R.styleable.FilterView_fv_text_color_normal, 0);
        selectTextColor = a.getInt(R.styleable.FilterView_fv_text_color_select, 0);
        normalImageRes = a.getResourceId(R.styleable.FilterView_fv_img_normal, 0);
        upImageRes = a.getResourceId(R.styleable.FilterView_fv_img_up, 0);
        downImageRes = a.getResourceId(R.styleable.FilterView_fv_img_down, 0);
        // Bold applies only in the up and down states; the normal state always clears it.
        boldText=a.getBoolean(R.styleable.FilterView_fv_is_bold,false);
        a.recycle();

        initView();
    }

    public final void initView() {
        setGravity(Gravity.CENTER);

        textView = new TextView(getContext());
        textView.setTextSize(12);
        // Right padding separates the text from the icon; the float is truncated to whole pixels.
        textView.setPadding(0, 0, (int) textPadding, 0);
        // A missing fv_text becomes an empty label.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        addView(textView);

        iconView = new ImageView(getContext());
        addView(iconView);
        // The icon is a square of 9dp converted to pixels.
        int wh = DHCC_CommonUtils.dip2px(getContext(), 9);
        iconView.setLayoutParams(new LayoutParams(wh, wh));

        // Every instance starts in the normal state.
        setStateNormal();
    }

    public void setStateDown() {
        textView.setTextColor(selectTextColor);
        textView.getPaint().setFakeBoldText(boldText);
        iconView.setImageResource(downImageRes);
    }

    public void setStateNormal() {
        // Always clears bold, whatever fv_is_bold says.
        textView.getPaint().setFakeBoldText(false);
        textView.setTextColor(normalTextColor);
        iconView.setImageResource(normalImageRes);
    }

    public void setStateUp() {
        textView.setTextColor(selectTextColor);
        textView.getPaint().setFakeBoldText(boldText);
        iconView.setImageResource(upImageRes);
    }
}
