/*
 * Exercises two list helpers on real Robolectric views. DHCC_RecyclerViewHelper pages data inside
 * a DHCC_ShipRefreshLayout driven by synthetic touch drags. DHCC_GoodsLayoutController switches a
 * goods list between grid and staggered layouts. All gestures share one growing clock field, so
 * each gesture's timestamps follow the last. The main looper is idled by hand after each change so
 * that layout, adapter updates and refresh animations take effect before the assertions run.
 */
package com.belrovio.manager.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrovio.R;
import com.belrovio.widget.DHCC_ShipRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_RecyclerListsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Advanced 10 ms per event and shared by every drag, so a new gesture's times always follow
     * the previous gesture's.
     */
    private long time = SystemClock.uptimeMillis();

    private static void idle() {
        // Robolectric's paused looper holds posted work, and running it lets RecyclerView lay out
        // and the adapter bind rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseQuickAdapter<String, BaseViewHolder> rows(List<String> data) {
        // Binds each string into the platform's one-line list item, so rows can be counted and
        // clicked without app layouts.
        return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, data) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
    }

    /** Waits out any finished header or footer, then pulls from fromY to toY and lets go. */
    private void drag(View view, float fromY, float toY) {
        // The 300 ms waits let a finished header or footer settle, so the next drag starts from
        // the layout's rest state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // For a pull from 700 to 100 this gives 700, 640, 400 and 100: DOWN at the first value and
        // MOVEs at the rest, then UP at toY.
        float[] ys = {fromY, fromY + (toY - fromY) / 10, fromY + (toY - fromY) / 2, toY};
        for (int i = 0; i < ys.length; i++) {
            time += 10;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String footerLabel(ViewGroup layout) {
        // Child 1 of the refresh layout is read as the footer, whose pull_to_refresh_text shows
        // the load-more state.
        return ((TextView) layout.getChildAt(1).findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void helperPagesThroughTheListWithRefreshAndLoadMore() {
        DHCC_ShipRefreshLayout layout = new DHCC_ShipRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        layout.addView(list, new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(layout);
        List<Integer> asked = new ArrayList<>();
        List<Object> clicked = new ArrayList<>();
        // getAdapter wraps the helper's own dataList, so data the helper adds shows up in the
        // adapter the test counts and clicks.
        DHCC_RecyclerViewHelper<String> helper = new DHCC_RecyclerViewHelper<String>(layout) {
            @Override
            public BaseQuickAdapter getAdapter() {
                return rows(dataList);
            }

            @Override
            public void getData() {
                asked.add(getPageIndex());
            }

            @Override
            public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
                clicked.add(adapter.getItem(position));
            }
        };
        // Building the helper already asks for page 1, before any data is given.
        assertEquals(Arrays.asList(1), asked);
        helper.onLoadSuccess(Arrays.asList("毛巾", "牙刷"));
        idle();
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("[牙刷]", clicked.toString());

        // Each upward pull loads more. Page 2 returns one item. Page 3 fails with 500, and the
        // next pull asks for page 3 again. That answer is empty, which means no more data, and the
        // final pull asks for nothing, giving 1, 2, 3, 3.
        drag(layout, 700, 100);
        helper.onLoadSuccess(Arrays.asList("水杯"));
        assertEquals("加载完成", footerLabel(layout));
        drag(layout, 700, 100);
        helper.onLoadError(500, "服务器错误");
        drag(layout, 700, 100);
        helper.onLoadSuccess(Collections.emptyList());
        assertEquals("没有更多数据", footerLabel(layout));
        drag(layout, 700, 100);
        assertEquals(Arrays.asList(1, 2, 3, 3), asked);
        assertEquals(Arrays.asList("毛巾", "牙刷", "水杯"), helper.getDataList());

        // A refresh starts again from page 1, which replaces the list.
        drag(layout, 100, 700);
        // An empty first page clears the list and shows the empty view, which ends up as the
        // layout's last child.
        helper.onLoadSuccess(Collections.emptyList());
        idle();
        assertEquals(Arrays.asList(1, 2, 3, 3, 1), asked);
        assertEquals(0, helper.getCurrentAdapter().getItemCount());
        TextView empty = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("暂无数据", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private RecyclerView goodsGrid() {
        RecyclerView list = new RecyclerView(activity);
        // A two-column grid of 40 items in a 400 by 500 frame, so only part of the list is on
        // screen and scrolling changes the first visible position.
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        List<String> goods = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            goods.add("商品" + i);
        }
        list.setAdapter(rows(goods));
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(400, 500));
        activity.setContentView(root);
        idle();
        return list;
    }

    @Test
    public void goodsLayoutSwitchKeepsTheFirstVisibleItem() {
        RecyclerView list = goodsGrid();
        ((GridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(10, 0);
        idle();
        DHCC_GoodsLayoutController controller = new DHCC_GoodsLayoutController(list);
        controller.switchLayoutManager(true);
        idle();
        assertTrue(list.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertEquals(10, DHCC_GoodsLayoutController.findFirstVisiblePosition(list));

        // The scroll is by pixels, so the first visible item is read back instead of known in
        // advance, and it must survive the switch back to the grid.
        list.scrollBy(0, 150);
        int shown = DHCC_GoodsLayoutController.findFirstVisiblePosition(list);
        controller.switchLayoutManager(false);
        idle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(shown, DHCC_GoodsLayoutController.findFirstVisiblePosition(list));

        // A LinearLayoutManager makes the constructor throw IllegalArgumentException with the
        // message checked below.
        list.setLayoutManager(new LinearLayoutManager(activity));
        try {
            new DHCC_GoodsLayoutController(list);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Goods layout requires the original GridLayoutManager", e.getMessage());
        }
    }
}
