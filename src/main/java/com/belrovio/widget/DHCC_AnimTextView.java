/*
 * Shows a gradient label that, unless animation is turned off, pulses with an endless scale
 * animation. setAnimTxt stores the animate flag, then either hides the view for empty text or
 * applies colors and text. StartAnim, called separately, sets visibility and then starts or clears
 * the animation according to the flag last stored by setAnimTxt, which is true until first set.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import com.belrovio.util.DHCC_ColorUtils;

import java.util.Random;

public class DHCC_AnimTextView extends DHCC_RoundGradientTextView2 {
    /**
     * Read by runScaleAnim: true starts the pulse, false clears any running animation.
     */
    boolean showAnim = true;

    public DHCC_AnimTextView(Context context) {
        super(context);
    }

    public DHCC_AnimTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCC_AnimTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The string is only tested for emptiness, and null counts as empty and hides the view. Its
     * content is never displayed here.
     */
    public void StartAnim(String r) {
        if (TextUtils.isEmpty(r)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        runScaleAnim();
    }

    public final void runScaleAnim() {
        if(showAnim) {
            // Scales from 80% to full size around the view's centre over 800 ms, then reverses,
            // forever, until clearAnimation or another animation replaces it.
            ScaleAnimation translateYAnimation = new ScaleAnimation(
                    0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            translateYAnimation.setDuration(800);
            translateYAnimation.setFillAfter(true);
            translateYAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateYAnimation.setRepeatMode(Animation.REVERSE);
            translateYAnimation.setRepeatCount(Animation.INFINITE);
            startAnimation(translateYAnimation);
        }else{
            clearAnimation();
        }
    }

    /**
     * Random.nextInt throws if min exceeds max.
     */
    public final int randomInt(int min, int max) {
        Random r = new Random();
        // Both bounds are inclusive. Example: min 3 and max 5 give nextInt(3), which is 0 to 2,
        // and adding 3 gives 3 to 5.
        return r.nextInt(max - min + 1) + min;
    }

    public final void applyColors(String startColorstr, String endColorstr, boolean bool2) {
        // The end color goes to the text and the start color to the gradient, with white and red
        // passed as the defaults.
        setTextColor(DHCC_ColorUtils.parseColorOr(endColorstr, Color.WHITE));
        setGradientColor(DHCC_ColorUtils.parseColorOr(startColorstr, Color.RED));
        setRadius(15, 0, 15, 15);
        // Both branches set the same white 1-width stroke. Only the enable flag differs: the
        // stroke is shown only when bool2 is false.
        if (bool2) {
            setStokeColor(Color.WHITE);
            setStokeWidth(1);
            setStokeEnable(false);
        } else {
            setStokeColor(Color.WHITE);
            setStokeWidth(1);
            setStokeEnable(true);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public void setAnimTxt(String actText, String startColorstr, String endColorstr, boolean bool2) {
        // The flag is stored before the empty check, so it is recorded even when the view ends up
        // hidden.
        showAnim = bool2;
        if (TextUtils.isEmpty(actText)) {
            setVisibility(View.GONE);
            return;
        }
        applyColors(startColorstr, endColorstr, bool2);
        setVisibility(View.VISIBLE);
        setText(actText);
    }
}
