/*
 * Drives the buy and share flows of DHCC_CommodityJumpUtils on a real Robolectric activity, with
 * the test backend answering the link conversion and share requests. Each case builds a goods bean
 * for one web type, marks the named packages installed, starts the jump and then polls the main
 * looper until an activity is started. The started intent's package and data show which target was
 * chosen: the shop's app, its SDK or a web page. Cases with a dialog press one of its buttons
 * through the helper in DHCC_CheckBeiAnUtilsTest before polling.
 */
package com.belrovio.util;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.manager.DHCC_NativeShareManagerTest;
import com.belrovio.util.net.DHCC_NetManager;
import com.kepler.jd.login.KeplerApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CommodityJumpUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Uses a fixed store id and a name built from the id, so the share subject is predictable (id
     * 6001 gives 商品6001). is_pg is 1 only when the first installed package is
     * KeplerApiManager.JD_PACKAGE. Every given package is installed before the utility is created.
     */
    private DHCC_CommodityJumpUtils jumpUtils(int type, String id, String... installed) {
        DHCC_CommodityInfoBean bean = new DHCC_CommodityInfoBean();
        bean.setWebType(type);
        bean.setCommodityId(id);
        bean.setStoreId("0070");
        bean.setName("商品" + id);
        bean.setIs_pg(installed.length > 0 && installed[0].equals(KeplerApiManager.JD_PACKAGE) ? 1 : 0);
        for (String pkg : installed) {
            DHCC_NativeShareManagerTest.install(app, pkg, null);
        }
        return new DHCC_CommodityJumpUtils(activity, bean);
    }

    /** Runs the main looper, its clock included, until an activity is started; null after 3 s of no start. */
    private Intent started() {
        // Runs at most 150 rounds of 100 ms of looper time, each followed by 20 ms of real sleep,
        // so background work such as the server request can post back to the main looper between
        // rounds.
        for (int i = 0; i < 150 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // getNextStartedActivity also removes the intent, so the next call only sees later starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns the package and the data joined by a space. A null package prints as "null", meaning
     * the intent is not bound to any app.
     */
    private String jump(int type, String id, String... installed) {
        jumpUtils(type, id, installed).startJump();
        Intent intent = started();
        return intent.getPackage() + " " + intent.getDataString();
    }

    /** Each shop's link is converted by the server and opens in the shop's app, its SDK or a web page. */
    @Test
    public void buyOpensTheConvertedLinkInTheShopsAppOrAWebPage() throws Exception {
        // A user name built from nanoTime gives each run its own account, and the authorization is
        // uploaded first so the type 1 jump has an authorized user.
        DHCC_CheckBeiAnUtilsTest.logIn("jump-user-" + System.nanoTime());
        DHCC_NetManager.getInstance().getApi().uploadTaobaoAuth("open-1", "nick", "", "nick").execute();
        assertEquals("com.taobao.taobao https://uland.taobao.com/coupon/edetail?itemId=6001&activityId=",
                jump(1, "6001", "com.taobao.taobao"));
        assertEquals("null https://u.jd.com/item/1001?coupon=", jump(3, "1001"));
        // With the JD package installed, the link gains the back-to-app query parameters and is
        // opened in that package; without it the same link stays unbound.
        assertEquals("com.jingdong.app.mall https://u.jd.com/item/1001?coupon=&appName=Drasavio&appSchema=backSdkKEPLER_APP_KEY%3A%2F%2F&appBundleId=com.example.shopapp",
                jump(3, "1001", KeplerApiManager.JD_PACKAGE));
        assertEquals("null https://m.vip.com/product-9001.html", jump(9, "9001"));
        assertEquals("com.kaola https://m-goods.kaola.com/product/1101.html", jump(11, "1101", "com.kaola"));
        assertEquals("null https://m.suning.com/product/0070/1201.html", jump(12, "1201"));
        // Type 12 swaps the https scheme for the app's own scheme when its package is installed,
        // but the intent still names no package.
        assertEquals("null suning://m.suning.com/product/0070/1201.html", jump(12, "1201", "com.suning.mobile.ebuy"));
        assertEquals("null ksnebula://merchant/itemdetail?itemId=2201", jump(22, "2201", "com.kuaishou.nebula"));
        assertEquals("null snssdk1128://ec_goods_detail?promotion_id=2501", jump(25, "2501", "com.ss.android.ugc.aweme"));
    }

    /** PDD asks for filing first; its tip dialog's confirm goes on to the goods page. */
    @Test
    public void pddBuyGoesThroughTheFilingTip() {
        // Type 4 shows the filing tip first, and only its positive button goes on to the goods
        // page.
        jumpUtils(4, "4001").startJump();
        DHCC_CheckBeiAnUtilsTest.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=4001&search_id=", started().getDataString());
    }

    /** Cancelling the coupon dialog stops the jump; a failed conversion tells the server's reason. */
    @Test
    public void cancelledOrFailedJumpOpensNothing() {
        // Pressing the negative button of the dialog shown for these jumps is expected to stop
        // them, so nothing starts within the 3 s poll.
        jumpUtils(11, "1101").startJump();
        DHCC_CheckBeiAnUtilsTest.press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started());
        jumpUtils(3, "1001").startJump();
        DHCC_CheckBeiAnUtilsTest.press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(started());

        // Id 404 makes the backend's conversion fail: no activity starts and the toast carries the
        // server's message.
        jumpUtils(3, "404").startJump();
        assertNull(started());
        assertEquals("商品不存在或已下架", DHCC_NativeShareManagerTest.toast());
    }

    /** Sharing asks the server for the goods' share link and hands it to the share sheet. */
    @Test
    public void shareSendsTheServersLinkToTheShareSheet() {
        // The started intent is a chooser, so the actual send intent is read from its EXTRA_INTENT
        // extra.
        jumpUtils(1, "6001").share("好物推荐");
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the given title, a newline, then the server's share link.
        assertEquals("好物推荐\nhttps://share.example.com/goods?type=1&id=6001", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("商品6001", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
