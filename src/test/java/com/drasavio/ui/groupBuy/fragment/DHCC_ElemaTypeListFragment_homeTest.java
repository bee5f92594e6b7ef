/*
 * Tests DHCC_ElemaTypeListFragment_home, a compact block that lists only the three nearest shops
 * and reuses the list-test helpers. Without a position it shows the location error, and its button
 * locates and loads. The block reloads when the shared static position changes and the
 * "meituan_location_change" event is posted on DHCC_EventBusManager. A row tap goes through a
 * filing check tied to DHCC_CommonConstants.alibcBeianChecked before the Elema screen opens.
 */
package com.drasavio.ui.groupBuy.fragment;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static com.drasavio.ui.groupBuy.fragment.DHCC_ElemaTypeListFragmentTest.rows;
import static com.drasavio.ui.groupBuy.fragment.DHCC_ElemaTypeListFragmentTest.shopName;
import static com.drasavio.ui.groupBuy.fragment.DHCC_ElemaTypeListFragmentTest.show;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.drasavio.ui.groupBuy.activity.DHCC_ElemaActivity;
import com.drasavio.ui.groupBuy.activity.DHCC_ElemaActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ElemaTypeListFragment_homeTest {

    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void withoutThePermissionItAsksThenShowsTheThreeNearestAndReloadsWhenThePositionChanges() {
        // Passing 0, 0 with no permission granted means the error text is already set on return,
        // so no await is needed.
        DHCC_ElemaTypeListFragment_home block = show(host, DHCC_ElemaTypeListFragment_home.newInstance("1001"), 0, 0);
        assertEquals("获取不到位置,附近商家无法正常显示。请开启定位权限", block.pageLoading.msgView.getText().toString());

        DHCC_ElemaActivityTest.locateAt(30.2741, 120.1551);
        block.pageLoading.getOptionButton().performClick();
        await(() -> rows(block.recycler_commodity) == 3);
        assertEquals("老杭州片儿川", shopName(block.recycler_commodity, 0));
        // Locating writes the found position into the shared static field.
        assertEquals(120.1551, DHCC_CommonConstants.DHCC_MeituanLocation.longitude, 1e-9);

        // The block reads the static position on reload, so it is set before the event is posted.
        // For example, moving to 30.3013, 120.1183 makes a different shop come first.
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = 30.3013;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = 120.1183;
        DHCC_EventBusManager.getInstance().post(new DHCC_EventBusBean("meituan_location_change"));
        await(() -> "喜茶".equals(shopName(block.recycler_commodity, 0)));
    }

    @Test
    public void aCompactRowTapChecksTheFilingThenOpensTheElemePage() throws Exception {
        // nanoTime makes the user unique, so backend records from other tests cannot apply to this
        // one.
        DHCC_ElemaTypeListFragmentTest.logIn("elema-home-" + System.nanoTime());
        // execute runs the call on this thread, so the backend has it before the block loads and
        // the row is tapped.
        DHCC_NetManager.getInstance().getApi().uploadTaobaoAuth("open-1", "nick", "", "nick").execute();
        // The flag is static, so it is reset to keep a value left by another test from changing
        // the path this tap takes.
        DHCC_CommonConstants.alibcBeianChecked = false;
        DHCC_ElemaTypeListFragment_home block = show(host, DHCC_ElemaTypeListFragment_home.newInstance("1001"), 30.2741, 120.1551);
        await(() -> rows(block.recycler_commodity) == 3);
        block.recycler_commodity.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda store the intent. The tap's check finishes
        // asynchronously, so polling waits for the start.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null);
        assertEquals(DHCC_ElemaActivity.class.getName(), opened[0].getComponent().getClassName());
    }
}
