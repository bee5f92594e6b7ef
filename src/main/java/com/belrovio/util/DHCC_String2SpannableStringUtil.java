package com.belrovio.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Builds styled texts.
 */
public class DHCC_String2SpannableStringUtil {

    /**
     * The text followed by the clickable part, which calls the listener when tapped (the view
     * needs LinkMovementMethod).
     */
    public static SpannableStringBuilder buildClickableText(String text, String clickablePart, OnTapClickListener listener) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = builder.length();
        builder.append(clickablePart);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onTap();
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public interface OnTapClickListener {
        void onTap();
    }

    /**
     * A price as "¥" and the amount, the sign smaller; no amount shows "¥0".
     */
    public static CharSequence formatPrice(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder("¥");
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(TextUtils.isEmpty(price) ? "0" : price);
        return builder;
    }
}
