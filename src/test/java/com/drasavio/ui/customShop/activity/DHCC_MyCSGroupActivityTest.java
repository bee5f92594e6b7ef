/*
 * Tests the "my group buys" page through the MyCSGroupPage route with a logged-in user. The list
 * loads a first page of 10, and scrolling to the end brings it to 12. The first order shows its
 * state text, and tapping its info opens the order detail route with the order id. logIn and route
 * are public static so that other tests can reuse them.
 */
package com.drasavio.ui.customShop.activity;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_JsonUtils;
import com.drasavio.R;
import com.drasavio.manager.DHCC_PageManager;
import com.didi.drouter.annotation.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHCC_MyCSGroupActivityTest {

    /** The project has no order screen; this one stands at its route. */
    @Router(path = "/android/CustomShopOrderDetailPage")
    public static class OrderDetailPage extends Activity {
    }

    /** Logs in the user the custom-shop pages show, with the given agent level. */
    public static void logIn(int agentLevel) {
        // The user is built from JSON, so its fields are filled as a parsed response would fill
        // them; logIn(1), for example, puts "agent_level":1 into the userinfo.
        DHCC_UserManager.getInstance().setUserEntity(DHCC_JsonUtils.fromJson("{\"userinfo\":{\"user_id\":\"u7\",\"nickname\":\"小美\","
                + "\"avatar\":\"a.png\",\"agent_level\":" + agentLevel + "}}", DHCC_UserEntity.class));
        // The token is a separate field on the manager, so it is set after the entity.
        DHCC_UserManager.getInstance().token = "t7";
    }

    /** Registers the activity at its route, as the manifest would. */
    public static void route(Class<?> page) {
        ActivityInfo info = new ActivityInfo();
        info.name = page.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void myGroupsArePagedAndAnOrderOpensItsDetail() {
        logIn(1);
        // Registered before routing, so the detail intent started by the tap resolves to this
        // class.
        route(OrderDetailPage.class);
        DHCC_PageManager.routeToPage(RuntimeEnvironment.getApplication(), "", "MyCSGroupPage", "", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DHCC_MyCSGroupActivity page = Robolectric.buildActivity(DHCC_MyCSGroupActivity.class, intent).setup().get();
        await(() -> page.recyclerViewHelper.getDataList().size() == 10);
        assertEquals("我的拼团", page.titleBar.getTitleView().getText().toString());

        // Scrolls far past the end to reach the last item, which loads the next page.
        page.recyclerView.scrollBy(0, 100000);
        await(() -> page.recyclerViewHelper.getDataList().size() == 12);

        page.recyclerView.scrollToPosition(0);
        // Scrolling back and idling lays out position 0 again, so its view holder is found.
        shadowOf(page.getMainLooper()).idle();
        TextView state = page.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_other);
        assertEquals("拼团成功", state.getText().toString());
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_order_info).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailPage.class.getName(), detail.getComponent().getClassName());
        // The order id is carried as the "order_id" extra.
        assertEquals("o1", detail.getStringExtra("order_id"));
    }
}
