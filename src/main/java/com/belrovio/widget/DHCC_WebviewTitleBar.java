/*
 * Builds a web page title bar from an inflated layout: initView looks up the title text and the
 * back, close, refresh and share views, then sends clicks on back, refresh and share to a single
 * OnTitleButtonListener. The close button only does something once setFinishActivity binds it to
 * an Activity. The other setters change colors, background, title and which buttons are shown, and
 * they rely on initView having already filled the view fields. The background image path is
 * asynchronous and recolors the text only when the bitmap arrives.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrovio.R;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_ColorUtils;

public class DHCC_WebviewTitleBar extends RelativeLayout {
    public TextView backButton;
    public TextView closeButton;
    public TextView refreshButton;
    public TextView shareButton;
    public TextView titleView;

    public DHCC_RoundGradientView rootView;
    /**
     * Receives back, refresh and share clicks; while it is null those clicks do nothing except the
     * refresh spin.
     */
    OnTitleButtonListener listener;

    /**
     * Both constructors run initView, so every view field is set before any setter can be called.
     */
    public DHCC_WebviewTitleBar(Context context) {
        super(context, null);
        initView(context);
    }

    public DHCC_WebviewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.dhcc_layout_webview_title, this);
        rootView = findViewById(R.id.root);
        titleView = findViewById(R.id.bar_title);
        backButton = findViewById(R.id.bar_back);
        closeButton = findViewById(R.id.bar_back_close);
        refreshButton = findViewById(R.id.bar_action_refresh);
        shareButton = findViewById(R.id.bar_action_share);

        // Starts with a plain white bar and the share button hidden; setBackground,
        // setRightBtState or setRightBtText change these later.
        rootView.setMainBackGroundColor("#FFFFFF","#FFFFFF");
        setRightBtState(0);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefreshClick();
                }

                // spin the refresh icon once
                AnimationSet mAnimationSet = new AnimationSet(true);
                // Pivots at half the button's own width and height, so the icon turns a full 360
                // degrees about its center over 1000 ms; the spin runs even when no listener is
                // set.
                RotateAnimation mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(1000);
                mAnimationSet.addAnimation(mRotateAnimation);
                refreshButton.startAnimation(mAnimationSet);
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
    }

    public void setBackground(String beginColor, String endColor, String font_color) {
        // The gradient changes only when both ends are given; with either end empty the current
        // background stays, and each given string is parsed with background_white as the fallback
        // value.
        if (!TextUtils.isEmpty(beginColor) && !TextUtils.isEmpty(endColor)) {
            int beginColorInt = DHCC_ColorUtils.parseColorOr(beginColor, getResources().getColor(R.color.background_white));
            int endColorInt = DHCC_ColorUtils.parseColorOr(endColor, getResources().getColor(R.color.background_white));
            rootView.setMainBackGroundColor(beginColorInt,endColorInt);
        }
        // The text color is applied independently of the background, to the title and all four
        // buttons.
        if (!TextUtils.isEmpty(font_color)) {
            int titleTxtColor = DHCC_ColorUtils.parseColorOr(font_color, getResources().getColor(R.color.text_black));
            titleView.setTextColor(titleTxtColor);
            closeButton.setTextColor(titleTxtColor);
            refreshButton.setTextColor(titleTxtColor);
            shareButton.setTextColor(titleTxtColor);
            backButton.setTextColor(titleTxtColor);
        }
    }

    public void setBackgroundImg(String bg_img, final String font_color) {
        if(getContext()==null){
            return;
        }
        // The image loads asynchronously; nothing changes until the bitmap arrives, and on failure
        // the bar keeps its existing background and colors.
        DHCC_ImageLoader
                .requestManager(getContext())
                .asBitmap()
                .load(bg_img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Checked again here because this callback can arrive some time after the
                        // request was started.
                        if(getContext()==null){
                            return;
                        }
                        // The bitmap replaces the root view's background; the font color, if
                        // given, is parsed with text_white as the fallback and applied to the
                        // title, back, close and refresh views.
                        Drawable backgroundImage = new BitmapDrawable(bitmap);
                        rootView.setBackground(backgroundImage);
                        if (!TextUtils.isEmpty(font_color)) {
                            int titleTxtColor = DHCC_ColorUtils.parseColorOr(font_color, getResources().getColor(R.color.text_white));
                            titleView.setTextColor(titleTxtColor);
                            backButton.setTextColor(titleTxtColor);
                            closeButton.setTextColor(titleTxtColor);
                            refreshButton.setTextColor(titleTxtColor);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                });
    }

    public void setFinishActivity(Activity activity) {
        // Close has no click handler until this is called; each call replaces the previous
        // handler, and the listener keeps a reference to the activity.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Each flag maps to VISIBLE or GONE, so a hidden button takes no space; the share button is
     * controlled separately by setRightBtState and setRightBtText.
     */
    public void setLeftBtState(boolean isShowBack, boolean isShowClose, boolean isShowRefresh) {

        if (isShowBack) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }
        if (isShowClose) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
        if (isShowRefresh) {
            refreshButton.setVisibility(VISIBLE);
        } else {
            refreshButton.setVisibility(GONE);
        }
    }

    public void setOnTitleButtonClickListener(OnTitleButtonListener listener) {
        this.listener = listener;
    }

    /**
     * 0 hides the share button, and any other value, positive or negative, shows it.
     */
    public void setRightBtState(int state) {
        if (state == 0) {
            shareButton.setVisibility(GONE);
        } else {
            shareButton.setVisibility(VISIBLE);
        }
    }

    public void setRightBtText(String btRightText) {
        shareButton.setVisibility(VISIBLE);
        shareButton.setText(btRightText);
    }

    public void setShowGoodsDetailsGotoBt(OnClickListener listener){
        // The view is looked up on each call, then made visible and given the new listener in
        // place of any earlier one.
        View rightView=this.findViewById(R.id.toolbar_open_more);
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // An empty title, or one containing "http" or "/", leaves the previous text, so a
            // title such as "50/50 deal" is skipped as well.
            if (title.contains("http") || title.contains("/")) {//url，或者包含路径
                return;
            }
            titleView.setText(title);
        }
    }

    /**
     * Implemented by the host to react to the three routed buttons; the close button is not part
     * of it.
     */
    public interface OnTitleButtonListener {
        void onBackClick();

        void onShareClick();

        void onRefreshClick();
    }
}
