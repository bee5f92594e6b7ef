/*
 * Drives SmartRefreshLayout instances with synthetic touch gestures under Robolectric, and checks
 * that the header and footer labels, the layout's RefreshState and the listener calls follow each
 * phase of a pull-down refresh and a pull-up load. show() attaches a RecyclerView as content and a
 * listener that records "refresh" and "load" into events, then runs the main looper so the views
 * are laid out. touch() sends events on a clock that moves 10 ms per call. Each test reads the
 * label at each step through label().
 */
package com.belrovio.widget.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.belrovio.widget.common.DHCC_ShipHomeRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_RefreshHeaderFooterTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /**
     * Base for the gesture clock; touch() adds 10 before each event, so the times always rise from
     * one event to the next.
     */
    private long time = SystemClock.uptimeMillis();

    private void show(SmartRefreshLayout layout) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // -1 is MATCH_PARENT in both directions, so the list fills the layout as its content.
        layout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                events.add("refresh");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                events.add("load");
            }
        });
        activity.setContentView(layout);
        // Running the looper here lets the pending layout and posted work finish, so header and
        // footer have their sizes before the first touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View view, int action, float y) {
        time += 10;
        // Down time and event time get the same value, x stays at 100 and metaState is 0, so only
        // y and the action change between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
    }

    private static String label(View header) {
        // Header and footer both hold a pull_to_refresh_text view, so label() works for either
        // one.
        return ((TextView) header.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void headerAndFooterFollowPullRefreshAndLoad() {
        DHCC_ShipRefreshLayout layout = new DHCC_ShipRefreshLayout(activity);
        show(layout);
        // The test takes the header from child index 0 and the footer from index 1 of the layout
        // after show().
        View header = layout.getChildAt(0);
        View footer = layout.getChildAt(1);

        touch(layout, MotionEvent.ACTION_DOWN, 100);
        // Moving from 100 to 160 is a 60-px pull, which shows the pull label but is short of
        // release; the move to 300 (200 px) passes the release point.
        touch(layout, MotionEvent.ACTION_MOVE, 120);
        touch(layout, MotionEvent.ACTION_MOVE, 160);
        assertEquals("下拉刷新", label(header));
        touch(layout, MotionEvent.ACTION_MOVE, 300);
        assertEquals("释放立即刷新", label(header));
        touch(layout, MotionEvent.ACTION_UP, 300);
        assertEquals("正在刷新…", label(header));
        assertEquals(RefreshState.Refreshing, layout.getState());
        // The finished label shows at once; 200 ms of looper time then lets the close run, so the
        // state is back to None and the header is GONE.
        layout.finishRefresh();
        assertEquals("刷新完成", label(header));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(View.GONE, header.getVisibility());

        // Going from 300 up to 100 is a 200-px upward drag on an empty list, which pulls the
        // footer instead of the header.
        touch(layout, MotionEvent.ACTION_DOWN, 300);
        touch(layout, MotionEvent.ACTION_MOVE, 280);
        touch(layout, MotionEvent.ACTION_MOVE, 100);
        assertEquals("释放立即加载", label(footer));
        touch(layout, MotionEvent.ACTION_UP, 100);
        assertEquals("正在加载…", label(footer));
        // finishLoadMore is passed false as its success flag, and the footer's text afterwards is
        // the one asserted next.
        layout.finishLoadMore(false);
        assertEquals("没有更多数据", label(footer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Each listener method ran exactly once, in this order.
        assertEquals("[refresh, load]", events.toString());
        assertEquals(RefreshState.None, layout.getState());
    }

    @Test
    public void homeHeaderGivenAsAChildTakesTheRefresh() {
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        // The second argument, 0xFFFFFFFF (opaque white), is what the assertion below expects as
        // the label's text color.
        DHCC_ShipHomeRefreshHeader header = new DHCC_ShipHomeRefreshHeader(activity, 0xFFFFFFFF);
        // The header is added as a child before show(), and the labels asserted below show that
        // the layout uses it as its refresh header.
        layout.addView(header);
        show(layout);
        assertEquals(0xFFFFFFFF, ((TextView) header.findViewById(R.id.pull_to_refresh_text)).getCurrentTextColor());

        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 120);
        touch(layout, MotionEvent.ACTION_MOVE, 300);
        touch(layout, MotionEvent.ACTION_UP, 300);
        // There is no looper idle after finishRefresh, so the finished label is read before any
        // close runs.
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("正在刷新…", label(header));
        layout.finishRefresh();
        assertEquals("刷新完成", label(header));
        assertEquals("[refresh]", events.toString());
    }
}
