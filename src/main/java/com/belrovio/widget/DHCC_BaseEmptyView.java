/*
 * Builds, in code, a vertical stack of picture, title, message and button, centred in the view.
 * setErrorCode and both setDefaultStyle overloads lead into setDefaultStyle2, which rewrites every
 * part, so the last call decides the whole look. The reload listener is kept on its own and is
 * read only when the button is tapped.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrovio.R;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_CommonUtils;

/**
 * The page shown in place of content that is empty or failed to load: an image, an optional
 * title, a message and an optional button (option1). Any code shows the message with a reload
 * button that calls the reload listener; subclasses restyle the codes they know.
 */
public class DHCC_BaseEmptyView extends LinearLayout {
    /**
     * Public, so callers and subclasses can restyle each part directly. The constructor creates
     * all of them, so none is null once it returns.
     */
    public ImageView imageView;
    public TextView titleView;
    public TextView msgView;
    /**
     * The only button; getOptionButton returns this same view.
     */
    public DHCC_RoundGradientTextView option1;
    /**
     * Also set by setOnReloadListener. While it is null, the reload button does nothing.
     */
    public OnReloadListener reloadListener;

    public DHCC_BaseEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public DHCC_BaseEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCC_BaseEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are added in the order image, title, message, button, so they stack top to
        // bottom in that order.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF333333);
        addView(titleView);
        msgView = new TextView(context);
        msgView.setTextSize(14);
        msgView.setTextColor(0xFF999999);
        msgView.setGravity(Gravity.CENTER);
        // The 10 dp gap above the message is converted to pixels for the screen's density.
        msgView.setPadding(0, DHCC_CommonUtils.dip2px(context, 10), 0, 0);
        addView(msgView);
        option1 = new DHCC_RoundGradientTextView(context);
        option1.setTextSize(14);
        option1.setTextColor(Color.WHITE);
        option1.setGravity(Gravity.CENTER);
        int padH = DHCC_CommonUtils.dip2px(context, 24);
        int padV = DHCC_CommonUtils.dip2px(context, 8);
        option1.setPadding(padH, padV, padH, padV);
        // Only the button gets explicit LayoutParams, for its 16 dp top margin; the other children
        // take the LinearLayout defaults.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DHCC_CommonUtils.dip2px(context, 16);
        addView(option1, lp);
    }

    /**
     * code is not read here. The image is always the same, and a null or empty errorMsg falls back
     * to the default failure text.
     */
    public void setErrorCode(int code, String errorMsg) {
        setDefaultStyle(R.mipmap.dhcc_empty_none_goods, TextUtils.isEmpty(errorMsg) ? "加载失败" : errorMsg,
                "重新加载", v -> {
                    // The listener is looked up at tap time, so one set after setErrorCode still
                    // applies.
                    if (reloadListener != null) {
                        reloadListener.reload();
                    }
                });
    }

    /**
     * Image and message only; the button is hidden.
     */
    public void setDefaultStyle(int imgRes, String msg) {
        // The null button text and null listener make setDefaultStyle2 hide the button and clear
        // any click listener set before.
        setDefaultStyle2(imgRes, null, msg, null, null);
    }

    public void setDefaultStyle(int imgRes, String msg, String btnText, View.OnClickListener listener) {
        setDefaultStyle2(imgRes, null, msg, btnText, listener);
    }

    /**
     * An empty title or button text hides that view; a null listener leaves the button without
     * one.
     */
    public void setDefaultStyle2(int imgRes, String title, String msg, String btnText, View.OnClickListener listener) {
        // Every part is set on each call, so nothing from an earlier style survives. For example,
        // a title shown before disappears when title is null.
        imageView.setImageResource(imgRes);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        msgView.setText(msg);
        option1.setText(btnText);
        option1.setVisibility(TextUtils.isEmpty(btnText) ? GONE : VISIBLE);
        option1.setOnClickListener(listener);
    }

    public void setBg(String color) {
        // Text that parseColorOr cannot use gives white, its fallback argument.
        setBackgroundColor(DHCC_ColorUtils.parseColorOr(color, Color.WHITE));
    }

    public View getOptionButton() {
        return option1;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public interface OnReloadListener {
        void reload();
    }
}
