/*
 * A TextView whose typeface is replaced, in each constructor, by the font file
 * iconfont_h5_des_arrows.ttf from the app's assets.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DHCC_FontIconView3 extends AppCompatTextView {
    public DHCC_FontIconView3(Context context) {
        super(context);
        applyIconFont(context);
    }

    public DHCC_FontIconView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyIconFont(context);
    }

    public DHCC_FontIconView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyIconFont(context);
    }

    //应用字体文件
    private void applyIconFont(Context context) {
        // Loads the font asset again for every instance; nothing is cached here.
        Typeface iconTypeFace = Typeface.createFromAsset(context.getAssets(),
                "iconfont_h5_des_arrows.ttf");
        setTypeface(iconTypeFace);
    }
}
