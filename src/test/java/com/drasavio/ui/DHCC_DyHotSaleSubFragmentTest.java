/*
 * Hosts DHCC_DyHotSaleSubFragment in DHCC_PageHost and checks its whole flow. The list loads 10
 * goods, and after scrolling down the back-to-top button shows; clicking it posts an EventBus
 * event and returns to row 0. A row click routes to DetailPage with the goods' id and info. A sort
 * chip loads its own category of 5 goods and is marked white, and pullDown proves that a refresh
 * asks for that category again. The test instance subscribes to EventBus only around the
 * back-to-top click.
 */
package com.drasavio.ui;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static com.drasavio.ui.DHCC_PageHost.row;
import static com.drasavio.ui.DHCC_PageHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.didi.drouter.annotation.Router;
import com.drasavio.R;
import com.drasavio.manager.DHCC_PageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_DyHotSaleSubFragmentTest {

    @Router(path = DHCC_PageManager.COMMODITY_DETAIL_PAGE)
    public static class DetailPage extends Activity {
    }

    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(DHCC_EventBusBean event) {
        events.add(event.getType());
    }

    /** Pulls the refresh layout down from the list's top and lets go. */
    private static void pullDown(View layout) {
        // All events share the down time t and their event times rise by 10 ms. y goes from 100 to
        // 700, a 600-px drag, and the up comes at t+50; the 300 ms idle lets the refresh start.
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 120, 400, 700};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 700, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void hotSaleListRefreshesGoesBackToTopAndOpensTheGoods() {
        DHCC_PageHost host = new DHCC_PageHost();
        host.register(DetailPage.class);
        View page = host.show(DHCC_DyHotSaleSubFragment.newInstance(1, false)).requireView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        // Titles carry a prefix and spaces before the goods name, so the whole string is asserted.
        assertEquals(" 抖音  保湿面霜50g", text(row(list, 0), R.id.tv_title));
        assertEquals("全网热销1000件", text(row(list, 0), R.id.tv_sale_num));
        assertEquals(" 抖音  低脂鸡胸肉", text(row(list, 9), R.id.tv_title));

        EventBus.getDefault().register(this);
        View backTop = page.findViewById(R.id.go_back_top);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The list first returns to the top; a 2000-px scroll is then enough to show the
        // back-to-top button.
        list.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        backTop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals(View.GONE, backTop.getVisibility());
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Only events received while the test was registered are recorded.
        assertEquals("[EVENT_NEW_CRAZY_BUY_PAGE_BACK_TOP]", events.toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DetailPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("d1", detail.getStringExtra("commodity_id"));
        // The goods travel as a serialized extra; webType 25 is asserted as it stands.
        DHCC_CommodityInfoBean goods = (DHCC_CommodityInfoBean) detail.getSerializableExtra("commodity_info");
        assertEquals("保湿面霜50g", goods.getName());
        assertEquals(25, goods.getWebType());

        RecyclerView chips = page.findViewById(R.id.recycler_view_sort);
        // The chips load asynchronously, so the test polls for their count.
        await(() -> chips.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_top_sort).getVisibility());
        row(chips, 2).performClick();
        await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(" 抖音  螺蛳粉5袋装", text(row(list, 0), R.id.tv_title));
        // The chosen chip's text turns white, and the list now holds that category's 5 goods.
        assertEquals(Color.WHITE, ((TextView) row(chips, 2).findViewById(R.id.tv_content)).getCurrentTextColor());
        assertEquals("食品", text(row(chips, 2), R.id.tv_content));

        // a refresh asks for the category's first page again
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().clear();
        pullDown(page.findViewById(R.id.refreshLayout));
        // The count can come back to 5 only if the refresh fetches the chosen category's first
        // page rather than the 10-item list.
        await(() -> list.getAdapter().getItemCount() == 5);
    }
}
