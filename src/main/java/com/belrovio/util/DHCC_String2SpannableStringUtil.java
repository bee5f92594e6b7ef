package com.belrovio.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrovio.manager.DHCC_DialogManager;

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
     * The goods' title after a small white-on-red label of its shop, named by the goods type.
     */
    public static CharSequence buildTitle(Context context, String title, int type) {
        String shop = DHCC_DialogManager.shopName(type);
        SpannableStringBuilder builder = new SpannableStringBuilder(shop);
        builder.setSpan(new BackgroundColorSpan(0xFFFF3149), 0, shop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, shop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.8f), 0, shop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(' ').append(title);
    }
}
