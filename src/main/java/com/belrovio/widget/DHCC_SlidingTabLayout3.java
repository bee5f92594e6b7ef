/*
 * Shows a horizontally scrolling row of tabs, one inflated per ViewPager page, each with a title
 * view and a tip view, and keeps that row in step with the pager. One of the setViewPager
 * overloads must run first: it registers this view as the pager's page-change listener and calls
 * notifyDataSetChanged, which rebuilds and styles the tabs. During a swipe, onPageScrolled records
 * the page and fraction, scrolls the strip to keep the tab centred and redraws the indicator,
 * while onPageSelected restyles the tabs. flag_showAll, switched by changeView, chooses between a
 * full style with visible titles and a compact style with hidden titles and an underline
 * indicator.
 */
package com.belrovio.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;
import com.belrovio.util.DHCC_ColorUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.flyco.tablayout.listener.DHCC_OnTabSelectListener;

import java.util.ArrayList;
import java.util.Collections;

public class DHCC_SlidingTabLayout3 extends HorizontalScrollView implements ViewPager.OnPageChangeListener {


    public DHCC_OnTabSelectListener listener;
    /**
     * true for the full style (titles shown, tips at the bottom, no indicator), false for the
     * compact style; read by both styling loops and by onDraw.
     */
    boolean flag_showAll =  true;
    /**
     * Only left and right are ever set, by computeIndicatorRect, and the two rects always hold the
     * same horizontal span.
     */
    public Rect indicatorRect = new Rect();
    public Rect tabRect = new Rect();
    /**
     * Colour string for the indicator, parsed with DHCC_ColorUtils.parseColorOrRed in the
     * constructor and in setForceColor.
     */
    public String forceColor = "#ffffff";


    public GradientDrawable indicatorDrawable;

    ObjectAnimator animatorOpen;
    ObjectAnimator animatorClose;
    ObjectAnimator animator;

    protected LinearLayout mTabsContainer;

    public ViewPager viewPager;
    public ArrayList<String> titles;
    public ArrayList<String> subtitles;

    public int tabCount;

    public int currentTab;
    /**
     * Fraction in [0, 1) of the way from currentTab toward the next tab, as reported by
     * onPageScrolled.
     */
    public float positionOffset;
    /**
     * Last value passed to scrollTo, so repeated scroll callbacks at the same position do not
     * scroll again.
     */
    public int lastScrollX;


    public boolean tabSpaceEqual;
    /**
     * A value above zero gives every tab added afterwards this fixed pixel width, overriding
     * tabSpaceEqual in addTab.
     */
    public float tabWidth;
    /** indicator */
    public int indicatorColor;


    /** title */
    public static final int defaultTextSize = 16;
    public int textColorSelected;
    public int textColorUnselected;
    public int tipTextColor;

    /** tips */
    public static final int defaultTipsSize = 16;

    /** tab */
    public float tabPadding;
    /**
     * Static, so both values are shared by every instance, and each constructor call resets them
     * to 44dp.
     */
    public static int tabHeight;
    public static int tabHeightMax;
    /**
     * Pixel height from an explicit layout_height attribute; stays 0 when the height is
     * match_parent, wrap_content or absent.
     */
    public int layoutheight;

    public int gradientColorSelected;
    public int gradientColorUnselected;

    public int cornerRadius = 7;
    public int barPadding = 0;

    /**
     * Indicator width, one eighth of the screen width, e.g. 135px on a 1080px screen.
     */
    float realW;
    public Context context;

    public DHCC_SlidingTabLayout3(Context context) {
        this(context, (AttributeSet)null);
    }

    public DHCC_SlidingTabLayout3(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    //type: parseColor
    public final GradientDrawable createIndicatorDrawable(int color) {
        // Both gradient stops use the same colour, so the result is a solid bar with 7px rounded
        // corners.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color, color});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius((float) cornerRadius);
        return drawable;
    }

    public DHCC_SlidingTabLayout3(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // ViewGroups skip onDraw unless willNotDraw is false, and fill-viewport stretches the tab
        // container to the full width when the tabs are narrower than the view.
        super.setFillViewport(true);
        super.setWillNotDraw(false);
        super.setClipChildren(false);
        super.setClipToPadding(false);
        indicatorDrawable = createIndicatorDrawable(DHCC_ColorUtils.parseColorOrRed(forceColor));
        this.context = context;
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer);
        // initAttributes calls dp2px, which reads this.context, so it must run after the
        // assignment above.
        initAttributes(context, attributeSet);
        String height = attributeSet == null ? null
                : attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android","layout_height");
        tabHeight = dp2px(44);
        tabHeightMax = dp2px(44);
        // The raw string is "-1" for match_parent and "-2" for wrap_content; only other values are
        // resolved to pixels through a TypedArray.
        if(height != null && !height.equals("-1") && !height.equals("-2")){
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.layout_height});
            //have the asserted height value
            layoutheight = typedArray.getDimensionPixelSize(0,-2);
            typedArray.recycle();
        }
        realW = DHCC_ScreenUtils.getScreenWidth(this.context)/8;
    }


    //changeviewBar,true代表底色，false代表文字
    public void changeView(boolean bar) {
        // Each branch acts only when the style actually changes, so repeated calls with the same
        // argument do nothing. The full style restores the default text colours but takes the
        // current indicatorColor as the selected gradient; the compact style makes every title and
        // gradient colour transparent.
        if(bar==true){
            //flag_showAll是当前状态
            if(flag_showAll==false){
                //直接触发updateStyles()
                setBackgroundColor(Color.parseColor("#F6F6F6"));
                final int textColorSelecteds = Color.parseColor("#ffffff");
                final int textColorUnselecteds = Color.parseColor("#AAAAAA");
                final int gradientColorSelecteds = indicatorColor;
                final int gradientColorUnselecteds = Color.parseColor("#F6F6F6");
                textColorSelected = textColorSelecteds;
                textColorUnselected = textColorUnselecteds;
                gradientColorSelected = gradientColorSelecteds;
                gradientColorUnselected = gradientColorUnselecteds;
                flag_showAll = true;
                this.updateTabStyles();
            }
        }else{

            if(flag_showAll==true){
                setBackgroundColor(Color.parseColor("#FFFFFF"));
                final int textColorSelecteds = getResources().getColor(R.color.transparent);
                final int textColorUnselecteds = getResources().getColor(R.color.transparent);
                final int gradientColorSelecteds = getResources().getColor(R.color.transparent);
                final int gradientColorUnselecteds = getResources().getColor(R.color.transparent);
                textColorSelected = textColorSelecteds;
                textColorUnselected = textColorUnselecteds;
                gradientColorSelected = gradientColorSelecteds;
                gradientColorUnselected = gradientColorUnselecteds;
                flag_showAll = false;
                this.updateTabStyles();
            }
        }
    }


    /**
     * The click handler looks up the tab's index at click time rather than capturing position. It
     * needs viewPager to be set. A different tab calls onTabSelect on the listener and then moves
     * the pager. The current tab calls onTabReselect instead.
     */
    public final void addTab(final int position, String title,String tip, View tabView) {
        // Either view may be absent from the tab layout, and a null title or tip leaves that
        // view's text unchanged.
        TextView titleView = (TextView)tabView.findViewById(R.id.tv_tab_title);
        TextView tipView = (TextView)tabView.findViewById(R.id.tv_tab_tips);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }

        if (tipView != null && tip != null) {
            tipView.setText(tip);
        }

        tabView.setOnClickListener(new OnClickListener() {
            public void onClick(View clickedView) {
                int index = DHCC_SlidingTabLayout3.this.mTabsContainer.indexOfChild(clickedView);
                if (index != -1) {
                    if (viewPager.getCurrentItem() != index) {
                        if (listener != null) {
                            listener.onTabSelect(index);
                        }

                        viewPager.setCurrentItem(index);
                    } else if (listener != null) {
                        listener.onTabReselect(index);
                    }

                }
            }
        });
        // Width rule: tabSpaceEqual gives zero width with weight 1 so tabs share the row equally,
        // otherwise tabs wrap their content, and a positive tabWidth overrides both. The default
        // tabWidth, dp2px(-1), is zero or negative (e.g. -2 at density 3), so it does not apply
        // until setTabWidth is called.
        LinearLayout.LayoutParams params = this.tabSpaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F) : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        if (this.tabWidth > 0.0F) {
            params = new LinearLayout.LayoutParams((int)this.tabWidth, LayoutParams.MATCH_PARENT);
        }


        // Params are fixed when a tab is added, so later setTabSpaceEqual or setTabWidth calls
        // reach existing tabs only once notifyDataSetChanged rebuilds them.
        this.mTabsContainer.addView(tabView, position, params);
    }

    /**
     * Moves the current tab's edges toward the next tab's by positionOffset: current 0..200, next
     * 200..360 and offset 0.5 give left 100 and right 280. The last tab is used as is. currentTab
     * must name an existing child.
     */
    public final void computeIndicatorRect() {
        View currentView = this.mTabsContainer.getChildAt(this.currentTab);
        float left = (float)currentView.getLeft();
        float right = (float)currentView.getRight();
        if (this.currentTab < this.tabCount - 1) {
            View nextView = this.mTabsContainer.getChildAt(this.currentTab + 1);
            float nextLeft = (float)nextView.getLeft();
            float nextRight = (float)nextView.getRight();
            left += this.positionOffset * (nextLeft - (float)currentView.getLeft());
            right += this.positionOffset * (nextRight - (float)currentView.getRight());
        }

        this.indicatorRect.left = (int)left;
        this.indicatorRect.right = (int)right;
        this.tabRect.left = (int)left;
        this.tabRect.right = (int)right;
    }

    /**
     * Rounds by adding 0.5 and truncating: 44dp at density 2.75 gives 121.5, stored as 121.
     * Truncation is toward zero, so a negative result moves up by up to one.
     */
    public int dp2px(float dp) {
        float density = this.context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }


    public final void initAttributes(Context context, AttributeSet attributeSet) {
        // Only tl_tab_space_equal and tl_tab_width come from XML; the colours are fixed here and
        // tabPadding starts at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SlidingTabLayout);
        this.tabSpaceEqual = typedArray.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        this.tabWidth = typedArray.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, (float)this.dp2px(-1.0F));
        this.tabPadding = (float)this.dp2px(0.0F);
        this.textColorSelected = Color.parseColor("#ffffff");
        this.textColorUnselected = Color.parseColor("#AAAAAA");
        this.indicatorColor = Color.parseColor("#E02318");
        this.tipTextColor = Color.parseColor("#333333");
        this.gradientColorSelected = this.indicatorColor;
        this.gradientColorUnselected = Color.parseColor("#F6F6F6");

        typedArray.recycle();
    }

    public static DHCC_OnTabSelectListener getOnTabSelectListener(DHCC_SlidingTabLayout3 layout) {
        return layout.listener;
    }

    public static ViewPager getViewPager(DHCC_SlidingTabLayout3 layout) {
        return layout.viewPager;
    }

    /**
     * The scroll target is the current tab's left edge plus positionOffset of its width. Past the
     * first tab, the target is shifted so that the centre of the indicator span sits in the middle
     * of the visible area. With a 1080px view, no padding, a tab at 400 of width 200 and offset 0,
     * the target is 400 - 540 + 100 = -40. Nothing happens when there are no tabs.
     */
    public final void scrollToCurrentTab() {
        if (this.tabCount > 0) {
            int offset = (int)(this.positionOffset * (float)this.mTabsContainer.getChildAt(this.currentTab).getWidth());
            int scrollX = this.mTabsContainer.getChildAt(this.currentTab).getLeft() + offset;
            // At the first tab with no swipe in progress, the target stays at that tab's left
            // edge.
            if (this.currentTab > 0 || offset > 0) {
                int centeredX = scrollX - (this.getWidth() / 2 - this.getPaddingLeft());
                this.computeIndicatorRect();
                // computeIndicatorRect refreshes tabRect just before use, so the half width
                // follows the swipe.
                scrollX = centeredX + (this.tabRect.right - this.tabRect.left) / 2;
            }

            if (scrollX != this.lastScrollX) {
                this.lastScrollX = scrollX;
                this.scrollTo(scrollX, 0);
            }
        }

    }

    /**
     * Same rounding as dp2px, but scaledDensity also carries the user's font scale.
     */
    public int sp2px(float sp) {
        float scaledDensity = this.context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scaledDensity + 0.5F);
    }


    /**
     * Applies the current style to every tab, with currentTab marked as selected; a tab lacking
     * either the title or the tip view is skipped. Changes to the colour fields or to flag_showAll
     * show only after this runs. Unit 2 in setTextSize is TypedValue.COMPLEX_UNIT_SP, so tips are
     * 16sp.
     */
    public void updateTabStyles() {
        for(int i = 0; i < this.tabCount; ++i) {
            View tabView = this.mTabsContainer.getChildAt(i);
            DHCC_RoundGradientTextView2 titleView = (DHCC_RoundGradientTextView2)tabView.findViewById(R.id.tv_tab_title);
            TextView tipView = (TextView)tabView.findViewById(R.id.tv_tab_tips);
            if (titleView != null && tipView != null) {
                tipView.setPadding((int)this.tabPadding, 0, (int)this.tabPadding, 0);
                if(i == this.currentTab){
                    titleView.setTextColor(this.textColorSelected);
                    titleView.setGradientColor(this.gradientColorSelected);
                    if(flag_showAll){
                        tipView.setGravity(Gravity.BOTTOM);
                        titleView.setVisibility(View.VISIBLE);
                    }else{
                        tipView.setGravity(Gravity.CENTER);
                        titleView.setVisibility(View.GONE);
                    }

                    tipView.setTextColor(this.indicatorColor);
                    tipView.setTextSize(2,16);
                }else{
                    titleView.setTextColor(this.textColorUnselected);
                    titleView.setGradientColor(this.gradientColorUnselected);

                    if(flag_showAll){
                        tipView.setGravity(Gravity.BOTTOM);
                        titleView.setVisibility(View.VISIBLE);
                    }else{
                        tipView.setGravity(Gravity.CENTER);
                        titleView.setVisibility(View.GONE);
                    }

                    tipView.setTextColor(this.tipTextColor);
                    tipView.setTextSize(2,16);
                }


            }
        }
    }

    /**
     * viewPager must already be set. If this view is registered as the pager's listener, the
     * pager's callbacks then restyle the tabs and scroll.
     */
    public void setCurrentTab(int tab) {
        this.currentTab = tab;
        this.viewPager.setCurrentItem(tab);
    }


    /**
     * Same styling as updateTabStyles, but it marks position as selected instead of currentTab and
     * leaves tip padding unchanged.
     */
    public void updateTabSelection(int position) {
        for(int i = 0; i < this.tabCount; ++i) {
            View tabView = this.mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            DHCC_RoundGradientTextView2 titleView = (DHCC_RoundGradientTextView2)tabView.findViewById(R.id.tv_tab_title);
            TextView tipView = (TextView)tabView.findViewById(R.id.tv_tab_tips);
            if (titleView != null && tipView != null) {
                if(selected){
                    titleView.setTextColor(this.textColorSelected);
                    titleView.setGradientColor(this.gradientColorSelected);
                    if(flag_showAll){
                        tipView.setGravity(Gravity.BOTTOM);
                        titleView.setVisibility(View.VISIBLE);
                    }else{
                        tipView.setGravity(Gravity.CENTER);
                        titleView.setVisibility(View.GONE);
                    }

                    tipView.setTextColor(this.indicatorColor);
                    tipView.setTextSize(2,16);

                } else{
                    titleView.setTextColor(this.textColorUnselected);
                    titleView.setGradientColor(this.gradientColorUnselected);

                    if(flag_showAll){
                        tipView.setGravity(Gravity.BOTTOM);
                        titleView.setVisibility(View.VISIBLE);
                    }else{
                        tipView.setGravity(Gravity.CENTER);
                        titleView.setVisibility(View.GONE);
                    }

                    tipView.setTextColor(this.tipTextColor);
                    tipView.setTextSize(2,16);

                }
            }
        }
    }


    /**
     * Cancels the open and close animators if either has been assigned.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animatorOpen != null) {
            this.animatorOpen.cancel();
        }

        if (this.animatorClose != null) {
            this.animatorClose.cancel();
        }

    }


    /**
     * The indicator is centred on the interpolated tab span. Left 200 and right 400 with no
     * padding give a centre of 300, and with realW 135 the bounds run from 233 to 367, 3dp high at
     * the bottom edge. Bounds are updated on every draw, but the bar is painted only in the
     * compact style.
     */
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isInEditMode() && this.tabCount > 0) {
            int height = this.getHeight();
            int paddingLeft = this.getPaddingLeft();
            computeIndicatorRect();
            int centerX = paddingLeft + indicatorRect.left/2 + indicatorRect.right/2;
            this.indicatorDrawable.setBounds(centerX - (int)realW/2, height - dp2px(3), centerX + (int)realW/2, height);
            if(flag_showAll==false){
                this.indicatorDrawable.draw(canvas);
            }
        }

    }


    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }


    public void onPageScrollStateChanged(int i) {

    }

    /**
     * position is the leftmost visible page and positionOffset its fraction toward the next, so
     * currentTab follows the finger before any page is selected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.currentTab = position;
        this.positionOffset = positionOffset;
        this.scrollToCurrentTab();
        this.invalidate();
    }

    public void onPageSelected(int position) {
        this.updateTabSelection(position);
    }

    /**
     * Unwraps the Bundle written by onSaveInstanceState and passes its inner state on to super.
     * Tab 0 and an empty strip skip the restyle and scroll; tabs built later by
     * notifyDataSetChanged are styled from the restored currentTab.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle)state;
            this.currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            if (this.currentTab != 0 && this.mTabsContainer.getChildCount() > 0) {
                this.updateTabSelection(this.currentTab);
                this.scrollToCurrentTab();
            }
        }

        super.onRestoreInstanceState(state);
    }


    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The keys must match those read in onRestoreInstanceState.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", this.currentTab);
        return bundle;
    }


    /**
     * The drawable is rebuilt because its colour is fixed when it is created. The new colour also
     * becomes the selected gradient and the selected tip colour.
     */
    public void setForceColor(String color){
        this.forceColor=color;
        indicatorColor = DHCC_ColorUtils.parseColorOrRed(forceColor);;
        gradientColorSelected = indicatorColor;
        this.indicatorDrawable = createIndicatorDrawable(DHCC_ColorUtils.parseColorOrRed(forceColor));
        updateTabStyles();
        this.invalidate();

    }

    public void setHeight(int height) {
        // Requires layout params to be present, from a parent or set by a caller.
        this.getLayoutParams().height = height;
        this.requestLayout();
    }

    public void setOnTabSelectListener(DHCC_OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * padding is in dp and is applied only to the tip views.
     */
    public void setTabPadding(float padding) {
        this.tabPadding = (float)this.dp2px(padding);
        this.updateTabStyles();
    }

    /**
     * Turning equal spacing on clears the padding; turning it off sets 20dp padding when none was
     * set.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        if (tabSpaceEqual) {
            this.tabPadding = 0.0F;
        } else if (this.tabPadding == 0.0F) {
            this.tabPadding = (float)this.dp2px(20.0F);
        }

        this.updateTabStyles();
    }

    public void setTabWidth(float width) {
        this.tabWidth = (float)this.dp2px(width);
        this.updateTabStyles();
    }

    /**
     * Removing before adding keeps this view registered only once, even if the same pager is
     * passed again. Tab titles come from the adapter's page titles unless titles still holds a
     * list from an earlier call, which notifyDataSetChanged reads first.
     */
    public void setViewPager(ViewPager pager) {
        if (pager != null && pager.getAdapter() != null) {
            this.viewPager = pager;
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager.addOnPageChangeListener(this);
            this.notifyDataSetChanged();
        } else {
           throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

    }

    public void setViewPager(ViewPager pager, String[] titleArray,String tipArray[]) {
        if (pager != null && pager.getAdapter() != null) {
            if (titleArray != null && titleArray.length != 0) {
                // tipArray is not length-checked, but notifyDataSetChanged reads one tip per
                // title, so it must be non-null and have at least titleArray.length entries.
                if (titleArray.length != pager.getAdapter().getCount()) {
                    throw new IllegalStateException("Titles length must be the same as the page count !");
                } else {
                    this.viewPager = pager;
                    this.titles = new ArrayList();
                    Collections.addAll(this.titles, titleArray);
                    this.subtitles = new ArrayList();
                    Collections.addAll(this.subtitles,tipArray);
                    this.viewPager.removeOnPageChangeListener(this);
                    this.viewPager.addOnPageChangeListener(this);
                    this.notifyDataSetChanged();
                }
            } else {
                throw new IllegalStateException("Titles can not be EMPTY !");
            }
        } else {
           throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }

    }

    public void setViewPager(ViewPager pager, String[] titleArray,String tipArray[], FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
        if (pager == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        } else if (titleArray != null && titleArray.length != 0) {
            this.viewPager = pager;
            this.titles = new ArrayList();
            Collections.addAll(this.titles, titleArray);
            this.subtitles = new ArrayList();
            Collections.addAll(this.subtitles, tipArray);
            // The adapter is built here from the fragments and titles; its page count is the
            // fragment list size, which is not compared with the title count.
            this.viewPager.setAdapter(new DHCC_SlidingTabLayout3.InnerPagerAdapter(fragmentManager, fragments, titleArray));
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager.addOnPageChangeListener(this);
            this.notifyDataSetChanged();
        } else {
           throw new IllegalStateException("Titles can not be EMPTY !");
        }

    }

    public void notifyDataSetChanged() {
        this.mTabsContainer.removeAllViews();
        // The tab count comes from titles when present, otherwise from the adapter, whose page
        // titles must then be non-null because toString is called on each. Tabs are inflated fresh
        // without a parent and inserted in page order, followed by one styling pass.
        this.tabCount = this.titles == null ? this.viewPager.getAdapter().getCount() : this.titles.size();

        for(int i = 0; i < this.tabCount; ++i) {
            View tabView = View.inflate(this.context, R.layout.dhcc_layout_tab3, (ViewGroup)null);
            CharSequence title = this.titles == null ? this.viewPager.getAdapter().getPageTitle(i) : (CharSequence)this.titles.get(i);
            String tip = this.subtitles == null ? null : this.subtitles.get(i);
            this.addTab(i, title.toString(), tip, tabView);
        }

        this.updateTabStyles();
    }

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing tab layout.
     */
    public class InnerPagerAdapter extends FragmentPagerAdapter {
        public String[] titles;
        public ArrayList<Fragment> fragments = new ArrayList();

        public InnerPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments, String[] titles) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = titles;
        }


        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Overrides the base method without calling it, so fragments are never detached when their
         * pages leave the pager's range.
         */
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * -2 is PagerAdapter.POSITION_NONE, so after a data change the pager treats every page as
         * removed and asks for it again.
         */
        public int getItemPosition(Object object) {
            return -2;
        }

        /**
         * Throws if titles is shorter than the fragment list.
         */
        public CharSequence getPageTitle(int position) {
            return this.titles[position];
        }
    }
}
