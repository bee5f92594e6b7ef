/*
 * Checks a pager that can be locked against swipes and two sliding tab strips bound to a
 * ViewPager. Each test builds plain pages from a minimal adapter and stacks the tabs and the pager
 * in a vertical layout with equal weight. It drains the main looper so both views are measured
 * before any touch or selection. The simulated swipe sends real touch events through
 * dispatchTouchEvent, so the pager's own intercept and fling handling decide the result. The tab
 * tests compare the pager's current item with the selection callbacks, texts and colours.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.R;
import com.flyco.tablayout.DHCC_SlidingTabLayout;
import com.flyco.tablayout.listener.DHCC_OnTabSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_PagersAndTabsTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static PagerAdapter pages(int count) {
        // Each page is a blank TextView added to the container and returned as its own key, which
        // is why isViewFromObject compares identity.
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
    }

    /** Puts the views one under the other as the activity's content and lays them out. */
    private void show(View... views) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            // A height of 0 with weight 1 divides the content height evenly between the given
            // views.
            root.addView(view, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipeLeft(View view) {
        // One down, eight moves of 10 percent of the width each to the left, then an up 100 ms
        // after the down. This drags from 90 percent to 10 percent of the width, which is enough
        // to reach the next page when scrolling is allowed.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            x -= view.getWidth() * 0.1f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void lockedPagerIgnoresSwipes() {
        // Setting the scrollable attribute to false at construction locks the pager from the
        // start; setScrollable(true) releases it later.
        DHCC_ShipViewPager pager = new DHCC_ShipViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scrollable, "false").build());
        pager.setAdapter(pages(3));
        show(pager);
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());

        pager.setScrollable(true);
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tabStripFollowsAndDrivesItsPager() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages(3));
        DHCC_SlidingTabLayout3 tabs = new DHCC_SlidingTabLayout3(activity);
        List<String> taps = new ArrayList<>();
        tabs.setOnTabSelectListener(new DHCC_OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                taps.add("select " + position);
            }

            @Override
            public void onTabReselect(int position) {
                taps.add("reselect " + position);
            }
        });
        show(tabs, pager);
        // Each page gets a title and a tip, and both arrays must match the adapter's page count.
        tabs.setViewPager(pager, new String[]{"今日", "明日", "后天"}, new String[]{"10:00", "12:00", "14:00"});

        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        View third = strip.getChildAt(2);
        assertEquals("后天", ((TextView) third.findViewById(R.id.tv_tab_title)).getText().toString());
        assertEquals("14:00", ((TextView) third.findViewById(R.id.tv_tab_tips)).getText().toString());

        // The first tap selects tab 2 and moves the pager there. Tapping the already selected tab
        // reports a reselect instead.
        third.performClick();
        assertEquals(2, pager.getCurrentItem());
        third.performClick();
        assertEquals("[select 2, reselect 2]", taps.toString());
        // The selected tab's tip takes the indicator colour.
        assertEquals(0xFFE02318, ((TextView) third.findViewById(R.id.tv_tab_tips)).getCurrentTextColor());

        // A single title for a three-page adapter is rejected with an IllegalStateException.
        try {
            tabs.setViewPager(pager, new String[]{"今日"}, new String[]{"10:00"});
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Titles length must be the same as the page count !", e.getMessage());
        }
        try {
            // A pager that has no adapter is rejected as well.
            tabs.setViewPager(new ViewPager(activity));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("ViewPager or ViewPager adapter can not be NULL !", e.getMessage());
        }
    }

    @Test
    public void titleTabsMarkTheSelectedTitle() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages(3));
        DHCC_SlidingTabLayout tabs = new DHCC_SlidingTabLayout(activity);
        show(tabs, pager);
        tabs.setViewPager(pager, new String[]{"实时榜", "全天榜", "热推榜"});
        // Colours and bold are set after binding, and the selected tab still picks them up once
        // the pager moves.
        tabs.setTextSelectColor(0xFFFFFFFF);
        tabs.setTextUnselectColor(0xCCFFFFFF);
        tabs.setmTextSelectBold(true);

        // Moving the pager without animation and then idling lets the strip update its current tab
        // from the page change.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        TextView selected = strip.getChildAt(2).findViewById(R.id.tv_tab_title);
        TextView other = strip.getChildAt(0).findViewById(R.id.tv_tab_title);
        assertEquals("热推榜", selected.getText().toString());
        assertEquals(0xFFFFFFFF, selected.getCurrentTextColor());
        // The selected title switches to the default bold typeface, and the other titles keep the
        // default one.
        assertEquals(Typeface.DEFAULT_BOLD, selected.getTypeface());
        assertEquals(0xCCFFFFFF, other.getCurrentTextColor());
        assertEquals(Typeface.DEFAULT, other.getTypeface());
    }
}
