/*
 * Colors a trailing asterisk with its own foreground color. When the text ends with "*", the text
 * is copied into a SpannableStringBuilder, and a ForegroundColorSpan covering just that last
 * character is set before the builder goes back through the CharSequence setText. Each constructor
 * runs the check once, after the superclass has applied any XML text; the String overload repeats
 * it for text set later.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class DHCC_TextViewWithStar extends AppCompatTextView {

    public DHCC_TextViewWithStar(Context context) {
        super(context);
        applyStarColor();
    }

    public DHCC_TextViewWithStar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStarColor();
    }

    public DHCC_TextViewWithStar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStarColor();
    }

    private void applyStarColor() {
        // Going through toString keeps only the characters, so spans the text already had are not
        // copied into the builder. Empty text fails the endsWith check and is left as it is.
        CharSequence raw = getText().toString();
        String text = raw.toString();
        if (text.endsWith("*")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(raw);
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#D55454")),
                    raw.length() - 1,
                    raw.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            setText(builder);
        }
    }

    /**
     * A String argument binds here rather than to TextView's CharSequence setText. For "Name*" the
     * span covers index 4 to 5, and "*" alone colors index 0 to 1.
     */
    public void setText(String text) {
        if (text.endsWith("*")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#D55454")),
                    text.length() - 1,
                    text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            setText(builder);
        } else {
            setText((CharSequence) text);
        }
    }
}
