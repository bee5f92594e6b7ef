/*
 * Tests the top toolbar that DHCC_BaseMineFragment builds in initTopToolbar from the mine-page
 * config. MinePage is a minimal subclass that supplies a list layout and two unattached image
 * views for the setting and switch icons, and does no loading. tapIcon parses a config JSON into
 * DHCC_MinePageConfigEntityNew, builds the toolbar into the page's recycler, taps the first icon
 * and returns the intent it started. Without a header module the toolbar shows two default icons
 * and the setting view. A header module replaces them with its own icons, routed with their extra
 * data, and hides the setting view.
 */
package com.drasavio.ui.mine;

import static com.drasavio.ui.DHCC_PageHost.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.entity.DHCC_MinePageConfigEntityNew;
import com.belrovio.manager.DHCC_UserManager;
import com.didi.drouter.annotation.Router;
import com.drasavio.R;
import com.drasavio.ui.DHCC_PageHost;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHCC_BaseMineFragmentTest {

    @Router(path = "/android/MsgPage")
    public static class MsgPage extends Activity {
    }

    @Router(path = "/android/OrderPage")
    public static class OrderPage extends Activity {
    }

    /** A mine page: the base has none of its own in the app. */
    public static class MinePage extends DHCC_BaseMineFragment {
        /**
         * These views are never added to the layout. Only their visibility and drawable are
         * asserted.
         */
        ImageView setting;
        ImageView change;

        @Override
        public int getLayoutRes() {
            // The layout must contain R.id.recyclerView, since tapIcon builds the toolbar into it.
            return R.layout.dhcc_include_base_list;
        }

        @Override
        public void initView(View view) {
            // mContext comes from the base fragment and is set by the time initView runs.
            setting = new ImageView(mContext);
            change = new ImageView(mContext);
        }

        @Override
        public void initData() {
        }

        @Override
        public void lazyInitData() {
        }
    }

    private final DHCC_PageHost host = new DHCC_PageHost();

    private Intent tapIcon(MinePage page, String config) {
        RecyclerView icons = page.requireView().findViewById(R.id.recyclerView);
        // The toolbar is built by hand here rather than by the page's own loading.
        page.initTopToolbar(new Gson().fromJson(config, DHCC_MinePageConfigEntityNew.class), icons, page.setting, page.change);
        row(icons, 0).performClick();
        // Reading from the activity's shadow returns the intent the tap started, or null if the
        // route did not resolve.
        return shadowOf(host.activity).getNextStartedActivity();
    }

    @Test
    public void withoutHeaderIconsTheMessageAndSettingsIconsShowAndRoute() {
        // The message icon routes here even with no user logged in.
        DHCC_UserManager.getInstance().logout();
        // Without this registration the route to the message page resolves to nothing and msg is
        // null.
        host.register(MsgPage.class);
        MinePage page = host.show(new MinePage());
        // The config has only a banner module and an empty cfg, so the defaults apply.
        Intent msg = tapIcon(page, "{\"index\":[{\"module_type\":\"banner\"}],\"cfg\":{}}");
        assertEquals(MsgPage.class.getName(), msg.getComponent().getClassName());
        assertEquals("消息", msg.getStringExtra("page_name"));
        RecyclerView icons = page.requireView().findViewById(R.id.recyclerView);
        // The defaults are two icons, message first.
        assertEquals(2, icons.getAdapter().getItemCount());
        ImageView first = row(icons, 0).findViewById(R.id.mine_icon);
        assertEquals(R.mipmap.dhcc_icon_mine_tittle_msg, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, page.setting.getVisibility());
        // With no partner_switch_icon in cfg, the switch view gets the built-in drawable.
        assertEquals(R.drawable.dhcc_ic_change_personal, shadowOf(page.change.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void headerIconsFromTheConfigRouteWithTheirData() {
        host.register(OrderPage.class);
        MinePage page = host.show(new MinePage());
        // The entry's page "OrderPage" resolves to the activity registered at
        // "/android/OrderPage". ext_data and ext_array are JSON held as strings.
        Intent order = tapIcon(page, "{\"index\":[{\"module_type\":\"header\",\"extend_data\":[{\"type\":\"native_center\","
                + "\"page\":\"OrderPage\",\"page_name\":\"订单\",\"ext_data\":\"{\\\"tab\\\":1}\",\"ext_array\":\"[1,2]\","
                + "\"image_full\":\"\"}]}],\"cfg\":{\"partner_switch_icon\":\"\"}}");
        assertEquals(OrderPage.class.getName(), order.getComponent().getClassName());
        // Both are passed on unparsed, as the same strings.
        assertEquals("{\"tab\":1}", order.getStringExtra("ext_data"));
        assertEquals("[1,2]", order.getStringExtra("ext_array"));
        // The header's single entry replaces the two default icons, and the setting view is
        // hidden.
        assertEquals(1, ((RecyclerView) page.requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, page.setting.getVisibility());
    }
}
