/*
 * Builds styled texts for goods views with SpannableStringBuilder. Each helper sets its spans over
 * one exact range, either a short prefix or the clickable tail. It uses SPAN_EXCLUSIVE_EXCLUSIVE,
 * so text appended afterwards does not pick up the style. The shop badge gets its name from the
 * dialog manager by goods type and its background from the app's theme colour.
 */
package com.belrovio.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.belrovio.manager.DHCC_AppConfigManager;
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
        // start is read before the append, so the span covers only clickablePart: for text "Agree
        // to " (9 characters) and "Terms", it runs from 9 to 14.
        int start = builder.length();
        builder.append(clickablePart);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A null listener is only noticed here, when the part is tapped, not when the text
                // is built.
                listener.onTap();
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public interface OnTapClickListener {
        void onTap();
    }

    /**
     * The goods title after its shop's badge (淘宝, 天猫, 京东, ... by the goods type), the shop's
     * name in white on the theme colour.
     */
    public static CharSequence highlightTitle(Context context, String title, int type) {
        // A space on each side pads the badge, so the coloured background reaches past both ends
        // of the name.
        SpannableStringBuilder builder = new SpannableStringBuilder(" " + DHCC_DialogManager.shopName(type) + " ");
        builder.setSpan(new BackgroundColorSpan(DHCC_AppConfigManager.getInstance().getThemeColor()), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All three spans cover only the padded name, shrunk to 80% of the line size; the space
        // and title appended next stay plain.
        builder.setSpan(new RelativeSizeSpan(0.8f), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(" ").append(DHCC_StringUtils.nullToEmpty(title));
    }

    /**
     * The shop's name after a "店铺" mark in grey; nothing for no name.
     */
    public static CharSequence buildShopNameSpannable(Context context, String shopTitle) {
        if (TextUtils.isEmpty(shopTitle)) {
            // A null or empty name returns an empty text, not a lone mark.
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("店铺 ");
        builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(shopTitle);
    }

    /**
     * A price as "¥" and the amount, the sign smaller; no amount shows "¥0".
     */
    public static CharSequence formatPrice(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder("¥");
        // Only the sign at index 0 to 1 shrinks to 70%; the amount appended after it keeps full
        // size.
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(TextUtils.isEmpty(price) ? "0" : price);
        return builder;
    }
}
