/*
 * Tests DHCC_CustomShopMineFragment attached to a bare AppCompatActivity, checking what it shows
 * from the stub backend and which screens its buttons start. Each test logs in through
 * DHCC_MyCSGroupActivityTest.logIn, builds the activity, attaches the fragment with host, and then
 * polls with await, because the backend-driven views fill in asynchronously. Taps go through
 * click, which drains the main looper before it reads the started intent. The second test changes
 * the login and replaces the order-count route on the shared TestDHCC_BaseApplication.backend, so
 * it registers CustomShopApi again at its end to restore the routes that other tests expect.
 */
package com.drasavio.ui.customShop.fragment;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrovio.TestDHCC_BaseApplication;
import com.drasavio.R;
import com.drasavio.ui.customShop.activity.DHCC_MyCSGroupActivityTest;
import com.didi.drouter.annotation.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.CustomShopApi;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CustomShopMineFragmentTest {

    /** The project has no order, cart or address screens; these stand at their routes. */
    @Router(path = "/android/CustomShopOrderPage")
    public static class OrderPage extends Activity {
    }

    @Router(path = "/android/CustomShopShoppingCartPage")
    public static class CartPage extends Activity {
    }

    @Router(path = "/android/CustomShopAddressListPage")
    public static class AddressPage extends Activity {
    }

    /** The page in a plain activity, as a screen of its own (fromAct) or embedded. */
    private static View host(AppCompatActivity activity, boolean fromAct) {
        // fromAct decides the title bar: the first test passes true and sees mytitlebar VISIBLE,
        // and the second passes false and sees it GONE.
        DHCC_CustomShopMineFragment page = DHCC_CustomShopMineFragment.newInstance(fromAct);
        // commitNow attaches the fragment synchronously, so getView is already non-null when the
        // looper is idled and the method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(activity.getMainLooper()).idle();
        return page.getView();
    }

    /**
     * This throws if the id is missing or is not a TextView, so callers pass only label ids.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * sees only what this tap started, or null if the tap started nothing.
     */
    private static Intent click(AppCompatActivity activity, View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void minePageShowsProfileBadgesAndOpensOrdersCartAddressAndShop() {
        // According to the second test's name, 0 is a user with no agent level. Level 3 is one for
        // whom the store button shows.
        DHCC_MyCSGroupActivityTest.logIn(3);
        // Each class must be routed so the router resolves its path. Without this a tap starts
        // nothing and the intent read back is null.
        for (Class<?> page : new Class<?>[]{OrderPage.class, CartPage.class, AddressPage.class}) {
            DHCC_MyCSGroupActivityTest.route(page);
        }
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = host(activity, true);
        // Both views stay hidden until backend replies arrive, so the assertions that follow would
        // read their defaults without this wait.
        await(() -> page.findViewById(R.id.my_order_no_pay_num).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.ib_custom_shop_store).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mytitlebar).getVisibility());
        assertEquals("小美", text(page, R.id.user_nickname));
        // The four badges are joined in the order to pay, to send, to receive and service, so one
        // assertion checks the counts 2, 1, 3 and 1.
        assertEquals("2 1 3 1", text(page, R.id.my_order_no_pay_num) + " " + text(page, R.id.my_order_no_send_num) + " "
                + text(page, R.id.my_order_no_received_num) + " " + text(page, R.id.my_order_service_num));

        // The to-send entry passes type "0" and tab "2", while the shop-order button below passes
        // type "1" and tab "0". Both are string extras.
        Intent orders = click(activity, page, R.id.ll_my_order_no_send);
        assertEquals(OrderPage.class.getName(), orders.getComponent().getClassName());
        assertEquals("0 2", orders.getStringExtra("type") + " " + orders.getStringExtra("tab"));
        Intent shopOrders = click(activity, page, R.id.ib_custom_shop_order);
        assertEquals("1 0", shopOrders.getStringExtra("type") + " " + shopOrders.getStringExtra("tab"));
        assertEquals(CartPage.class.getName(), click(activity, page, R.id.ib_custom_shop_shopping_cart).getComponent().getClassName());
        // is_select is read as a string extra and carries "false", not a boolean.
        assertEquals("false", click(activity, page, R.id.ib_custom_shop_address).getStringExtra("is_select"));
        // The store link is built on the stub backend's base URL, so it follows whatever port the
        // backend runs on.
        assertEquals(TestDHCC_BaseApplication.backend.url() + "myshop/index.html?xid=u7#/store/personal/?from=native",
                click(activity, page, R.id.ib_custom_shop_store).getDataString());
    }

    @Test
    public void anEmbeddedPageLoadsOnShowAndAPullHidesTheStoreFromAUserWithNoAgentLevel() {
        DHCC_MyCSGroupActivityTest.logIn(3);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View page = host(activity, false);
        await(() -> page.findViewById(R.id.ib_custom_shop_store).getVisibility() == View.VISIBLE
                && page.findViewById(R.id.my_order_no_pay_num).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.mytitlebar).getVisibility());

        // The switch to a level-0 user takes effect only on the next load, which the pull below
        // triggers.
        DHCC_MyCSGroupActivityTest.logIn(0);
        // meanwhile every order to pay has been paid
        TestDHCC_BaseApplication.backend.route("/api/customShop/orderNum", req -> Collections.singletonMap("order_num0", "0"));
        View refresh = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The touches move down from 100 to 600 for a 500-pixel pull. Adding i to the event time
        // keeps every touch later than the one before.
        float[] ys = {100, 150, 300, 600};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 100, 600, 0));
        // Both views hiding proves that the pull reloaded the profile and the counts. A to-pay
        // count of "0" hides its badge instead of showing 0.
        await(() -> page.findViewById(R.id.ib_custom_shop_store).getVisibility() == View.GONE
                && page.findViewById(R.id.my_order_no_pay_num).getVisibility() == View.GONE);
        new CustomShopApi().register(TestDHCC_BaseApplication.backend);
    }
}
