/*
 * Tests DHCC_ElemaTypeListFragment, a paged shop list for one sub type with load-more,
 * pull-to-refresh, empty and error pages, a login gate on row taps and folding sale tags. show
 * writes the shared static position before it commits the fragment, because the list loads with
 * that position. rows tells the real list adapter apart from the placeholder one, so awaiting a
 * count also waits past the placeholders. settle advances the main looper by one second so delayed
 * posts and animations finish before states are read. The static helpers are reused by the
 * home-block test.
 */
package com.drasavio.ui.groupBuy.fragment;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.widget.DHCC_EmptyViewTest;
import com.drasavio.R;
import com.drasavio.ui.groupBuy.adapter.DHCC_ElemaListAdapter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ElemaTypeListFragmentTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a fresh host activity.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** Shows the fragment in the host screen, the position set. */
    static <T extends Fragment> T show(FragmentActivity host, T fragment, double latitude, double longitude) {
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = latitude;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = longitude;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The shops the list shows, or -1 while it shows its placeholder rows. */
    static int rows(RecyclerView list) {
        // Any adapter other than DHCC_ElemaListAdapter counts as the placeholder. For example, -1
        // while loading and then 10 once the first page arrives.
        return list.getAdapter() instanceof DHCC_ElemaListAdapter ? list.getAdapter().getItemCount() : -1;
    }

    static String shopName(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // scroll to the row first.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_shop_name)).getText().toString();
    }

    static void logIn(String token) {
        DHCC_UserEntity.UserInfo info = new DHCC_UserEntity.UserInfo();
        // The same string serves as both user id and token.
        info.setUser_id(token);
        info.setToken(token);
        DHCC_UserEntity user = new DHCC_UserEntity();
        user.setUserinfo(info);
        DHCC_UserManager.getInstance().setUserEntity(user);
    }

    private static void settle() {
        // idleFor runs every task due within that second, not only the ones already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pagesLoadMoreToTheEndAndARefreshStartsAgain() {
        DHCC_ElemaTypeListFragment list = show(host, DHCC_ElemaTypeListFragment.newInstance("100101"), 30.2741, 120.1551);
        // The first page holds 10 shops.
        await(() -> rows(list.recycler_commodity) == 10);
        assertEquals("老杭州片儿川", shopName(list.recycler_commodity, 0));

        // Scrolling far past the end triggers load-more. The second page adds 2 shops, for 12 in
        // all.
        list.recycler_commodity.scrollBy(0, 100000);
        await(() -> rows(list.recycler_commodity) == 12);
        // The list is settled before the state is read, so the footer has finished and the state
        // is back to None.
        settle();
        assertEquals(RefreshState.None, list.refreshLayout.getState());
        // A second scroll to the end asks for a third page, and the state is already Loading when
        // scrollBy returns.
        list.recycler_commodity.scrollBy(0, 100000);
        assertEquals(RefreshState.Loading, list.refreshLayout.getState());
        // Child 1 of the refresh layout is the footer. Its text turns to the end-of-data message
        // when no further page exists.
        await(() -> "没有更多数据".equals(((TextView) list.refreshLayout.getChildAt(1).findViewById(R.id.pull_to_refresh_text)).getText().toString()));
        settle();
        assertEquals(RefreshState.None, list.refreshLayout.getState());
        // The empty last page adds no rows, so the count stays at 12.
        assertEquals(12, rows(list.recycler_commodity));

        // The pull below starts a refresh only from the top of the list, so the list scrolls back
        // there first.
        list.recycler_commodity.scrollToPosition(0);
        settle();
        long time = SystemClock.uptimeMillis();
        for (int y : new int[]{100, 160, 400, 700}) {
            // time += 10 moves each touch 10 ms later. y == 100 marks the first touch as DOWN,
            // then MOVEs carry it down 600 pixels.
            list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time += 10, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 100, 700, 0));
        assertEquals(RefreshState.Refreshing, list.refreshLayout.getState());
        // The refresh restarts from page one, so the count drops from 12 back to 10.
        await(() -> rows(list.recycler_commodity) == 10);
    }

    @Test
    public void noShopsNearbyShowsTheEmptyPageAndAFailureItsMessage() {
        // This position returns no shops, so the empty page shows instead of the list.
        DHCC_ElemaTypeListFragment far = show(host, DHCC_ElemaTypeListFragment.newInstance("100101"), 39.9, 116.4);
        await(() -> far.pageLoading.getVisibility() == View.VISIBLE);
        assertEquals("没有找到相关商品", far.pageLoading.msgView.getText().toString());

        // An unknown sub type makes the request fail, and its message fills the same page with a
        // retry button.
        DHCC_ElemaTypeListFragment unknown = show(host, DHCC_ElemaTypeListFragment.newInstance("9999"), 30.2741, 120.1551);
        await(() -> unknown.pageLoading.getVisibility() == View.VISIBLE);
        assertEquals("没有这个分类 9999", unknown.pageLoading.msgView.getText().toString());
        assertEquals("重新加载", unknown.pageLoading.option1.getText().toString());
    }

    @Test
    public void aRowTapAsksForLoginThenOpensTheShopAndItsTagsFoldOut() {
        ActivityInfo login = new ActivityInfo();
        // Registering the login screen with the package manager lets the intent the app starts
        // resolve to this class.
        login.name = DHCC_EmptyViewTest.LoginPage.class.getName();
        login.packageName = host.getPackageName();
        shadowOf(host.getPackageManager()).addOrUpdateActivity(login);
        // Logging out makes the first tap ask for a login instead of opening the shop.
        DHCC_UserManager.getInstance().logout();
        DHCC_ElemaTypeListFragment list = show(host, DHCC_ElemaTypeListFragment.newInstance("100101"), 30.2741, 120.1551);
        await(() -> rows(list.recycler_commodity) == 10);
        // Row 3 is scrolled into view and settled so that its view holder exists.
        list.recycler_commodity.scrollToPosition(3);
        settle();
        View row = list.recycler_commodity.findViewHolderForAdapterPosition(3).itemView;
        row.performClick();
        assertEquals(DHCC_EmptyViewTest.LoginPage.class.getName(), shadowOf(host.getApplication()).getNextStartedActivity().getComponent().getClassName());

        logIn("elema-user");
        // After login the same row view, not rebound, opens the shop's link.
        row.performClick();
        assertEquals("https://shop.example.com/elema/e4", shadowOf(host.getApplication()).getNextStartedActivity().getDataString());

        // e4: its commission rate and three sale tags, folded to three
        TagFlowLayout tags = row.findViewById(R.id.elema_flowLayout);
        // Folded, the flow shows three tags and the arrow marks more. Tapping the root unfolds to
        // four entries, and tapping any tag folds back to three.
        assertEquals(3, tags.getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_tags_arrow).getVisibility());
        row.findViewById(R.id.elema_flowLayout_root).performClick();
        assertEquals(4, tags.getChildCount());
        tags.getChildAt(0).performClick();
        assertEquals(3, tags.getChildCount());
    }
}
