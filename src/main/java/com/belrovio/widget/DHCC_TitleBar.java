/*
 * Builds a title bar by inflating a layout into this RelativeLayout and keeping public references
 * to its parts: a status-bar spacer, a left back icon and back text, a title, and a right action
 * text and action image. The constructor sizes the spacer to the status bar height, tints the
 * default back icon, and hides the action text, action image and back text. Callers reveal those
 * parts through setters such as setAction or setLeftText, which set them visible before changing
 * their content. The style and background setters colour the inflated root view rather than this
 * layout itself.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_ScreenUtils;

/**
 * @描述: 自定义TitleBar View.
 */
public class DHCC_TitleBar extends RelativeLayout {

    public Context context;
    public View statusbarLayout;
    public TextView backText;
    public ImageView backView;
    public TextView titleText;
    public TextView actionText;
    public View rootLayout;
    public ImageView actionImg;

    public DHCC_TitleBar(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated first because every findViewById below depends on it. The spacer
     * height is written straight into its layout params, and this is read when the view is first
     * laid out.
     */
    public DHCC_TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.dhcc_layout_titlebar, this);
        backText = findViewById(R.id.bar_back_text);
        backView = findViewById(R.id.bar_back);
        statusbarLayout = findViewById(R.id.bar_statusbar_layout);
        statusbarLayout.getLayoutParams().height = DHCC_ScreenUtils.getStatusBarHeight(context);
        // The tinted copy becomes the back icon. The style setters later replace it with
        // setImageResource, which drops this tint.
        Drawable backDrawable = getResources().getDrawable(R.drawable.dhcc_ic_back);
        Drawable tintedDrawable = DHCC_CommonUtils.tintDrawable(backDrawable,getResources().getColor(R.color.title_font_black));
        tintedDrawable.setBounds(0, 0, tintedDrawable.getIntrinsicWidth(), tintedDrawable.getIntrinsicHeight());
        backView.setImageDrawable(tintedDrawable);
        titleText = findViewById(R.id.bar_title);
        actionText = findViewById(R.id.bar_action);
        actionImg = findViewById(R.id.bar_action_img);
        rootLayout = findViewById(R.id.root);

        // These three start hidden, so a setter that only changes text, image or listener leaves
        // them invisible.
        actionImg.setVisibility(GONE);
        actionText.setVisibility(GONE);
        backText.setVisibility(GONE);
    }

    public TextView getActionText() {
        return actionText;
    }

    /**
     * Returns the same action text view as getActionText, not the action image.
     */
    public View getActionView() {
        return actionText;
    }

    public ImageView getBackView() {
        return backView;
    }

    public ImageView getImgAction() {
        return actionImg;
    }

    public View getRoot() {
        return rootLayout;
    }

    public TextView getTitleView() {
        return titleText;
    }

    /**
     * Sets the action.
     *
     * @param rightText 右侧按钮文字
     * @param onClickListener 事件
     */
    public void setAction(String rightText, View.OnClickListener onClickListener) {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(rightText);
        actionText.setOnClickListener(onClickListener);
    }

    /**
     * Shows the text in gray without touching its listener. The colour stays until another setter,
     * such as setActionTextClickAble, changes it.
     */
    public void setActionGrayTv(String txt) {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(txt);
        actionText.setTextColor(context.getResources().getColor(
                R.color.tab_tv_gray));
    }

    /**
     * Sets the action image res.
     *
     * @param resId the new action image res
     */
    public void setActionImgRes(int resId) {
        actionImg.setImageResource(resId);
        actionImg.setVisibility(View.VISIBLE);
    }

    public void setActionImgVisibility(boolean isVisible) {
        actionImg.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets the action text.
     *
     * @param actionText the new action text
     */
    public void setActionText(String actionText) {
        this.actionText.setVisibility(View.VISIBLE);
        this.actionText.setText(actionText);
    }

    /**
     * Sets the clickable flag and a matching colour together: gray_text when clickable, the
     * lighter gray when not. Visibility is left unchanged.
     */
    public void setActionTextClickAble(boolean clickAble) {
        this.actionText.setClickable(clickAble);
        if (clickAble) {
            this.actionText
                    .setTextColor(context.getResources().getColor(R.color.gray_text));
        } else {
            this.actionText
                    .setTextColor(context.getResources().getColor(R.color.gray_text_light));
        }
    }

    public void setActionTextVisibility(boolean isVisible) {
        actionText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * The back text and back icon act as alternatives: true shows the text and hides the icon.
     * INVISIBLE keeps the hidden one's space, so the title does not shift.
     */
    public void setBackTextVisibility(boolean isVisible) {
        backText.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        backView.setVisibility(!isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * This is the mirror of setBackTextVisibility: true shows the icon and hides the text.
     */
    public void setBackVisibility(boolean isVisible) {
        backView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        backText.setVisibility(!isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Takes a colour resource id and resolves it. setBackgroundColor below takes a colour value
     * instead.
     */
    public void setBackground(int color) {
        rootLayout.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * This override colours the inflated root, so code calling the standard View method on this
     * bar changes the inner view, not this layout.
     */
    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    public void setBackgroundRes(int resid) {
        rootLayout.setBackgroundResource(resid);
    }

    /**
     * Replaces any listener already on the back icon, as setOnLeftClickListener does. The
     * anonymous listener keeps a reference to the activity for as long as the icon holds it.
     */
    public void setFinishActivity(final Activity activity) {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftImgRes(int resId) {
        backView.setVisibility(View.VISIBLE);
        backView.setImageResource(resId);
    }

    public void setLeftText(String leftText) {
        backText.setVisibility(View.VISIBLE);
        backText.setText(leftText);
    }

    public void setLeftTextClickable(boolean isClickable) {
        backText.setClickable(isClickable);
    }

    public void setLeftTextColor(int color) {
        backText.setTextColor(getResources().getColor(color));
    }

    /**
     * Sets the on action image listener.
     *
     * @param onClickListener the new on action image listener
     */
    public void setOnActionImgListener(OnClickListener onClickListener) {
        actionImg.setOnClickListener(onClickListener);
    }

    /**
     * Sets the on action listener.
     *
     * @param onClickListener the new on action listener
     */
    public void setOnActionListener(OnClickListener onClickListener) {
        actionText.setOnClickListener(onClickListener);
    }

    public void setOnLeftClickListener(OnClickListener onClickListener) {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(onClickListener);
    }

    public void setOnLeftTextClickListener(OnClickListener onClickListener) {
        backText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(onClickListener);
    }

    /**
     * 显示statusbar布局
     */
    public void setShowStatusbarLayout() {
        statusbarLayout.setVisibility(VISIBLE);
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        // A null or empty title is ignored and the previous title stays. A title wrapped in '#' at
        // both ends is shown in full. Any other title longer than 10 characters is cut to its
        // first 10 plus an ellipsis, so "Order details page" becomes "Order deta…".
        if (!TextUtils.isEmpty(title)) {
            if (title.startsWith("#") && title.endsWith("#")) {
                titleText.setText(title);
            } else {
                if (title.length() > 10) {
                    titleText.setText(title.substring(0, 10).concat("…"));
                } else {
                    titleText.setText(title);
                }
            }
        }
    }

    /**
     * Picks a transparent or red background and shows the status spacer. It then resets the icon
     * to the untinted black back drawable and sets the title to black.
     */
    public void setTitleBlackTextStyle(boolean isTransparent) {
        if (isTransparent) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.titlebar_background_red));
        }
        statusbarLayout.setVisibility(VISIBLE);
        backView.setImageResource(R.drawable.dhcc_ic_back);
        titleText.setTextColor(context.getResources().getColor(
                R.color.text_black));
    }

    public void setTitleWhiteTextStyle(boolean isTransparent) {
        if (isTransparent) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.titlebar_background_red));
        }
        statusbarLayout.setVisibility(VISIBLE);
        backView.setImageResource(R.drawable.dhcc_ic_back_white);
        titleText.setTextColor(context.getResources().getColor(
                R.color.text_white));
    }

    /**
     * Unlike the String overload, this does not set the view visible, so the action text stays
     * hidden if it is still GONE.
     */
    public void setActionText(int resId) {
        actionText.setText(resId);
    }

    /**
     * Resolves the string and delegates, so the same '#' and 10-character rules apply.
     */
    public void setTitle(int resId) {
        String title = getResources().getString(resId);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    /**
     * bgColor is a colour value passed straight to the root, not a resource id.
     */
    public void setTitleBlackTextStyle(boolean isTransparent, int bgColor) {
        if (isTransparent) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } else {
            rootLayout.setBackgroundColor(bgColor);
        }
        statusbarLayout.setVisibility(VISIBLE);
        backView.setImageResource(R.drawable.dhcc_ic_back);
        titleText.setTextColor(context.getResources().getColor(
                R.color.text_black));
    }

    public void setTitleWhiteTextStyle(boolean isTransparent, int bgColor) {
        if (isTransparent) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.transparent));
        } else {
            rootLayout.setBackgroundColor(bgColor);
        }
        statusbarLayout.setVisibility(VISIBLE);
        backView.setImageResource(R.drawable.dhcc_ic_back_white);
        titleText.setTextColor(context.getResources().getColor(
                R.color.text_white));
    }
}
