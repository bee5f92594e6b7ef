/*
 * Runs a looping image banner that auto-advances and shows either one dot per image or an "n /
 * total" counter. initView inflates the layout, reads indicator sizes and style from XML
 * attributes, and hooks touch handling that pauses and resumes cycling. setImageResources copies
 * the entity list, rebuilds the indicators and installs an adapter that reports Integer.MAX_VALUE
 * pages, so any pager position maps to an image by modulo. A daemon Timer fires every
 * CYCLE_INTERVAL and posts scrollRunnable through the Handler to move one page on.
 * GuidePageChangeListener keeps the indicators in step and forwards selection and drag progress to
 * an optional scroll listener.
 */
package com.belrovio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;
import com.belrovio.entity.common.DHCC_ImageEntity;
import com.belrovio.image.DHCC_ImageLoader;
import com.belrovio.util.DHCC_ScreenUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 使用说明：
 * 1.setImageResources设置图片及回调监听
 * 2.开启图片轮播：startImageCycle()
 * 3.暂停图片轮播：pushImageCycle()
 * 4.setImageCycleViewScrollListener设置图片滚动监听
 * 5.setShowViewPoint(boolean),是否显示底部viewpoint
 * 6.setPointMarginBottom设置指示点的index,底部间距默认10dp
 */

public class DHCC_ShipImageViewPager extends LinearLayout {
    public Context context;
    /**
     * 图片轮播视图
     */
    public DHCC_ShipViewPager viewPager = null;
    /**
     * 滚动图片视图适配器
     */
    public ImageCycleAdapter adapter;
    /**
     * 图片轮播指示器控件
     */
    public ViewGroup pointGroup;
    /**
     * Filled from XML attributes in initView. sivp_style 0 means one dot per image, 1 means a
     * single counter text, and any other value hides the indicator group.
     */
    int pointMarginBottom, pointCircleMargin, pointSize, sivp_style;
    /**
     * 滚动图片索引
     */
    public int currentPointIndex = 0;
    /**
     * The view's own copy of the last non-empty list passed in; its size is the modulus for every
     * position-to-image mapping in the listener.
     */
    public ArrayList<DHCC_ImageEntity> imageEntities = new ArrayList<>();
    public boolean windowStyle = false;
    /**
     * 定时轮播图片，须在setImageResources后调用才有效
     */
    public TimerTask timerTask;
    /**
     * 图片滚动当前图片下标
     */
    public ImageCycleViewScrollListener scrollListener;
    /**
     * Used as both the first delay and the repeat period, in milliseconds.
     */
    public static final long CYCLE_INTERVAL = 5000L;
    /**
     * 0 gives full-size images loaded with loadUrl; any other value gives inset, padded images
     * loaded with loadCenterCrop. It only shapes ImageViews created after it is set.
     */
    public int displayMode = 0;

    /**
     * Read only inside setImageResources, so a change takes effect on the next call.
     */
    public boolean showViewPoint = true;

    public DHCC_ShipImageViewPager(Context context) {
        super(context);
        initView(context, null);
    }

    public DHCC_ShipImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * A daemon timer whose tasks run on its own background thread, which is why ticks are relayed
     * through handler rather than touching the pager directly.
     */
    public Timer timer = new Timer(true);
    public Handler handler = new Handler();
    /**
     * Moves forward one page with animation; the adapter's huge count means currentItem + 1 always
     * exists.
     */
    public Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    };


    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.0 gives 20.5, truncated to 20. It reads
     * context, so initView must assign context before its first use.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getPointMarginBottom() {
        return pointMarginBottom;
    }

    public final void initView(Context mContext, AttributeSet attrs) {
        context = mContext;
        LayoutInflater.from(context).inflate(R.layout.dhcc_view_common_ads_cycle, this);
        viewPager = (DHCC_ShipViewPager) findViewById(R.id.adv_pager);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());

        pointGroup = (ViewGroup) findViewById(R.id.viewGroup);
        // With null attrs, as from the one-argument constructor, every lookup below falls back to
        // its dip2px default.
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ShipImageViewPager);
        pointMarginBottom = (int) mTypedArray.getDimension(R.styleable.ShipImageViewPager_pointMarginBottom, dip2px(10f));
        pointCircleMargin = (int) mTypedArray.getDimension(R.styleable.ShipImageViewPager_pointCircleMargin, dip2px(5f));
        pointSize = (int) mTypedArray.getDimension(R.styleable.ShipImageViewPager_pointSize, dip2px(6f));
        sivp_style = mTypedArray.getInt(R.styleable.ShipImageViewPager_sivp_style, 0);

        // Style 0 is a full-width strip pinned to the bottom, raised by pointMarginBottom.
        if (sivp_style == 0) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mParams.setMargins(0, 0, 0, pointMarginBottom);
            pointGroup.setLayoutParams(mParams);
        } else if (sivp_style == 1) {
            // Style 1 sits at the bottom-right, with margins derived from pointMarginBottom, e.g.
            // 10px gives left 20 and top, right and bottom 10.
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            mParams.setMargins(pointMarginBottom * 2, pointMarginBottom, pointMarginBottom, pointMarginBottom);
            pointGroup.setLayoutParams(mParams);
        } else {
            pointGroup.setVisibility(GONE);
        }
        // Returning false lets the pager still handle the gesture. Down and move pause cycling,
        // and up restarts it, so the timer cannot move the page during a drag.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pushImageCycle();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pushImageCycle();
                        break;

                    case MotionEvent.ACTION_UP:
                        startImageCycle();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 开始轮播（手动控制自动轮播与否，便于资源控制）
     */
    public void startImageCycle() {
        startCycleTimer();
    }

    /**
     * Clears any running task first so repeated starts do not stack timers. With zero or one
     * image, swiping is turned off and no task is scheduled.
     */
    public final void startCycleTimer() {
        stopCycleTimer();
        if (imageEntities.size() <= 1) {
            viewPager.setScrollable(false);
            return;
        } else {
            viewPager.setScrollable(true);
        }

        // A fresh TimerTask each time, because Timer refuses to schedule a task that was already
        // scheduled or cancelled.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the timer thread, so the page change is posted to the handler's thread.
                handler.post(scrollRunnable);
            }
        };
        timer.schedule(timerTask, CYCLE_INTERVAL, CYCLE_INTERVAL);
    }

    public final void stopCycleTimer() {
        if (timerTask != null && !timerTask.cancel()) {
            timerTask.cancel();
            timerTask = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(scrollRunnable);
            }
        }
    }

    /**
     * Cycling pauses whenever the window loses focus and resumes when it regains it, subject to
     * the image-count check in startCycleTimer.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startImageCycle();
        } else {
            pushImageCycle();
        }
    }

    /**
     * 暂停轮播——用于节省资源
     */
    public void pushImageCycle() {
        stopCycleTimer();
    }

    /**
     * A null argument is ignored, so a registered listener cannot be cleared this way.
     */
    public void setImageCycleViewScrollListener(ImageCycleViewScrollListener listener) {
        if (listener != null) {
            this.scrollListener = listener;
        }
    }

    /**
     * displayMode is stored before the adapter is rebuilt, so the new pages use it.
     */
    public void setImageResources(int displayMode, ArrayList<DHCC_ImageEntity> entityList, ImageCycleViewListener imageCycleViewListener) {
        this.displayMode = displayMode;
        setImageResources(entityList, imageCycleViewListener);
    }

    /**
     * 设置图片资源
     *
     * @param entityList
     */
    public void setImageResources(ArrayList<DHCC_ImageEntity> entityList, ImageCycleViewListener imageCycleViewListener) {

        // A null or empty list is ignored entirely: the previous images, indicators and timer stay
        // as they were.
        if (entityList != null && entityList.size() > 0) {
            imageEntities.clear();
            imageEntities.addAll(entityList);
            // Indicators are rebuilt from scratch to match the new list.
            pointGroup.removeAllViews();

            if (sivp_style == 0) {
                // One square dot per image, pointSize wide, with pointCircleMargin on every side.
                for (int i = 0; i < imageEntities.size(); i++) {
                    View enablePoint = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
                    params.setMargins(pointCircleMargin, pointCircleMargin, pointCircleMargin, pointCircleMargin);
                    enablePoint.setBackgroundResource(R.drawable.dhcc_home_ads_indicator_dot_bg_white);
                    enablePoint.setLayoutParams(params);
                    pointGroup.addView(enablePoint);
                }
            } else if (sivp_style == 1) {
                // A single counter text, whose content is set below and refreshed in
                // onPageSelected.
                TextView enablePoint = new TextView(context);

                enablePoint.setBackground(getResources().getDrawable(R.drawable.dhcc_banner_text_bg));
                enablePoint.setTextColor(Color.WHITE);
                enablePoint.setTextSize(10);
                enablePoint.setPadding(dip2px(5f), 2, dip2px(5f), 2);
                enablePoint.setGravity(Gravity.CENTER);
                pointGroup.addView(enablePoint);
            } else {
                pointGroup.setVisibility(GONE);
            }

            // Visibility is finally decided by the image count and showViewPoint: the indicator
            // shows only for more than one image.
            if (imageEntities.size() > 1 && showViewPoint) {
                pointGroup.setVisibility(VISIBLE);
            } else {
                pointGroup.setVisibility(GONE);
            }

            // A new adapter per call, holding its own copy of the list.
            adapter = new ImageCycleAdapter(context, imageEntities, imageCycleViewListener);
            viewPager.setAdapter(adapter);
            currentPointIndex = 0;
            // Starting at size * 100 leaves room to swipe backwards, and it lands on image 0, e.g.
            // 3 images gives position 300, and 300 % 3 = 0.
            viewPager.setCurrentItem(imageEntities.size() * 100);

            if (sivp_style == 0) {
                // Matches the starting position, which maps to image 0.
                pointGroup.getChildAt(0).setSelected(true);
            } else if (sivp_style == 1) {
                TextView enablePoint = (TextView) pointGroup.getChildAt(0);
                // e.g. "1 / 3" for three images.
                enablePoint.setText(1 + " / " + imageEntities.size());
            } else {
                pointGroup.setVisibility(GONE);
            }

            // Cycling starts automatically; with a single image this only turns swiping off.
            startCycleTimer();
        }
    }

    /**
     * Turns raw pager positions into image indexes for the indicators and the scroll listener,
     * using the scroll state and the page where a drag began.
     */
    public final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        public int scrollState = 0;
        public int currentIndex = 0;
        public int nextIndex = 0;
        public int dragStartPosition;

        @Override
        public void onPageScrollStateChanged(int state) {
            this.scrollState = state;
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // The drag start is kept so onPageScrolled can tell the drag direction.
                dragStartPosition = viewPager.getCurrentItem();
            }
            if (scrollState == ViewPager.SCROLL_STATE_SETTLING
                    && scrollListener != null) {
                // Reports the image currently under the pager once a drag is released.
                scrollListener.onImageSelected(viewPager.getCurrentItem() % imageEntities.size());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (imageEntities == null || imageEntities.size() == 0) {
                return;
            }
            // The current image is taken from where the drag began, not from the callback's
            // position.
            currentIndex = dragStartPosition % imageEntities.size();

            // ViewPager reports the left page as position, so equality means a move toward the
            // next page, which wraps, e.g. 3 images at index 2 gives next 0. Otherwise the move is
            // backward; at index 0 nextIndex keeps its previous value.
            if (dragStartPosition == position) {
                if (currentIndex < Integer.MAX_VALUE) {
                    nextIndex = (currentIndex + 1) % imageEntities.size();
                }
            } else {
                if (currentIndex > 0) {
                    nextIndex = (currentIndex - 1) % imageEntities.size();
                }
            }
            // Progress is forwarded only while the finger is dragging.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING
                    && scrollListener != null) {
                if (currentIndex < imageEntities.size() && nextIndex < imageEntities.size()) {
                    scrollListener.onImageScrolled(currentIndex, nextIndex, positionOffset);
                }
            }

        }

        @Override
        public void onPageSelected(int position) {
            nextIndex = position;
            if (imageEntities == null || imageEntities.size() == 0) {
                return;
            }
            // e.g. position 301 with 3 images gives index 1, shown as "2 / 3".
            int newIndex = position % imageEntities.size();

            if (sivp_style == 0) {
                // The old dot is found through currentPointIndex, so that field must be updated
                // only after this, as it is below.
                pointGroup.getChildAt(currentPointIndex).setSelected(false);
                pointGroup.getChildAt(newIndex).setSelected(true);
            } else if (sivp_style == 1) {
                TextView enablePoint = (TextView) pointGroup.getChildAt(0);
                enablePoint.setText((newIndex + 1) + " / " + imageEntities.size());
            }

            if (scrollListener != null) {
                scrollListener.onImageSelected(position % imageEntities.size());
                // Once a listener is set, the state is forced to settling after each selection.
                scrollState = ViewPager.SCROLL_STATE_SETTLING;
            }
            currentPointIndex = newIndex;

            // If dots 0 and 1 are both left selected, dot 1 is cleared.
            if (sivp_style == 0) {
                if (pointGroup != null && pointGroup.getChildCount() > 1) {
                    if (pointGroup.getChildAt(0).isSelected() && pointGroup.getChildAt(1).isSelected()) {
                        View unSelectImage = pointGroup.getChildAt(1);
                        unSelectImage.setSelected(false);
                    }
                }
            }

        }


    }

    /**
     * Reports Integer.MAX_VALUE pages for a non-empty list, maps each position to an image by
     * modulo, and reuses removed ImageViews.
     */
    public class ImageCycleAdapter extends PagerAdapter {
        public Context context;
        public ArrayList<DHCC_ImageEntity> imageEntities = new ArrayList<DHCC_ImageEntity>();
        public ArrayList<ImageView> recycledViews;
        public ImageCycleViewListener listener;

        public ImageCycleAdapter(Context context,
                                 ArrayList<DHCC_ImageEntity> entityList, ImageCycleViewListener imageCycleViewListener) {
            this.context = context;
            if (entityList != null && entityList.size() > 0) {
                imageEntities.clear();
                imageEntities.addAll(entityList);
            }
            this.listener = imageCycleViewListener;
            recycledViews = new ArrayList<ImageView>();
        }

        @Override
        public int getCount() {
            if (imageEntities != null && imageEntities.size() > 0) {
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
            // Removed views are pooled and handed back out by instantiateItem.
            recycledViews.add(imageView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % imageEntities.size();
            if (index < 0) {
                index = imageEntities.size() + position;
            }
            // The URL is kept as initialised when the mapped entry is missing or null.
            String url = "";
            if (imageEntities != null && imageEntities.size() > 0 && imageEntities.size() > index && imageEntities.get(index) != null) {
                url = imageEntities.get(index).getUrl();
            }
            ImageView imageView;
            // Layout and padding are set only on newly created views; a recycled view keeps the
            // layout it was built with.
            if (recycledViews.isEmpty()) {
                imageView = new ImageView(context);
                if (displayMode == 0) {
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    // Inset mode: screen width minus 20dp, with 10dp side padding and a bottom
                    // padding of two fifths of that, e.g. 20px gives 8px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DHCC_ScreenUtils.getScreenWidth(context) - DHCC_ScreenUtils.dp2px(context, 20), LayoutParams.MATCH_PARENT);
                    int mP = DHCC_ScreenUtils.dp2px(context, 10);
                    imageView.setPadding(mP, 0, mP, mP * 2 / 5);
                    imageView.setLayoutParams(params);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = recycledViews.remove(0);
            }

            // The image index is captured per call, and the click listener is replaced on every
            // reuse, so a recycled view reports its current image.
            final int pos = index;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pos, view);
                }
            });

            // The view is attached before the loader is asked to fill it.
            container.addView(imageView);
            if (displayMode == 0) {
                DHCC_ImageLoader.loadUrl(context, imageView, url);
            } else {
                DHCC_ImageLoader.loadCenterCrop(context, imageView, url, displayMode, 0);
            }
            return imageView;
        }
    }

    /**
     * Clicks report the image index, not the pager position.
     */
    public interface ImageCycleViewListener {

        void onItemClick(int position, View imageView);
    }

    /**
     * Both callbacks receive image indexes taken modulo the list size.
     */
    public interface ImageCycleViewScrollListener {
        void onImageSelected(int position);

        void onImageScrolled(int currentPosition, int nextPosition, float scaleOffset);
    }

    /**
     * Stores the value only; the layout params built in initView are not recomputed.
     */
    public void setPointMarginBottom(int pointMarginBottom) {
        this.pointMarginBottom = pointMarginBottom;
    }

    public void setShowViewPoint(boolean showViewPoint) {
        this.showViewPoint = showViewPoint;
    }

    public void setWindowStyle() {
        windowStyle = true;
    }

}
