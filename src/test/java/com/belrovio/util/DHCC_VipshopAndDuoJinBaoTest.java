/*
 * Checks two jump helpers. DHCC_VipshopJumpUtils picks the first target it can reach: the app's
 * deeplink when that package is installed, else a WeChat mini program launch through a content
 * provider, else the long web URL. DHCC_DuoJinBaoUtil starts only when the PDD package is
 * installed. It keeps its pati in a static field backed by shared preferences and opens links in
 * that app with a back URL appended.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.entity.DHCC_VipshopUrlEntity;
import com.belrovio.manager.DHCC_NativeShareManagerTest;
import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DHCC_VipshopAndDuoJinBaoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * getNextStartedActivity consumes the intent, so each call only sees starts since the previous
     * call; null means nothing was started.
     */
    private String next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    /** Vipshop opens in its app, else in its WeChat mini program, else as a web page; with nothing to open the user is told. */
    @Test
    public void vipshopGoesToItsAppThenMiniProgramThenWebPage() throws Exception {
        DHCC_VipshopUrlEntity.VipUrlInfo info = new Gson().fromJson("{'deeplinkUrl':'vipshop://goods?id=1',"
                + "'vip_original_id':'gh_vip','vipWxUrl':'pages/goods?id=1','longUrl':'https://m.vip.com/1.html'}", DHCC_VipshopUrlEntity.VipUrlInfo.class);
        // Nothing is installed yet, so the long web URL is opened.
        DHCC_VipshopJumpUtils.openVipshopProduct(app, info);
        assertEquals("https://m.vip.com/1.html", next());

        DHCC_NativeShareManagerTest.installWeChat(app);
        // Registering the provider under the WeChat SDK authority lets the launch query reach
        // WeChatProvider, whose lastQuery then holds the original id and the page path.
        Robolectric.buildContentProvider(DHCC_NativeShareManagerTest.WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        DHCC_VipshopJumpUtils.openVipshopProduct(app, info);
        assertTrue(DHCC_NativeShareManagerTest.WeChatProvider.lastQuery.containsAll(Arrays.asList("gh_vip", "pages/goods?id=1")));
        // The mini program launch goes through the provider query and starts no activity.
        assertNull(next());

        DHCC_NativeShareManagerTest.install(app, "com.achievo.vipshop", null);
        DHCC_VipshopJumpUtils.openVipshopProduct(app, info);
        // With the app installed, its deeplink wins over both the mini program and the web page.
        assertEquals("vipshop://goods?id=1", next());

        // A null info opens nothing and only shows the toast.
        DHCC_VipshopJumpUtils.openVipshopProduct(app, null);
        assertEquals("唯品会详情不存在", DHCC_NativeShareManagerTest.toast());
        // The beian page opens the url nested under beian_urls in the entity.
        DHCC_VipshopJumpUtils.openBeianPage(app, new Gson().fromJson("{'beian_urls':{'url':'https://m.vip.com/beian.html'}}", DHCC_CheckBeianEntity.class));
        assertEquals("https://m.vip.com/beian.html", next());
    }

    /** Jinbao starts only with the PDD app; its pati is kept across restarts, and links then open in PDD. */
    @Test
    public void jinbaoInitKeepsThePatiAndOpensLinksInPdd() {
        // Without the PDD app, init leaves initSuccess false and getPati returns an empty string.
        DHCC_DuoJinBaoUtil.init(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DHCC_DuoJinBaoUtil.initSuccess);
        assertEquals("", DHCC_DuoJinBaoUtil.getPati());

        DHCC_NativeShareManagerTest.install(app, "com.xunmeng.pinduoduo", null);
        DHCC_DuoJinBaoUtil.init(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DHCC_DuoJinBaoUtil.initSuccess);
        String pati = DHCC_DuoJinBaoUtil.pati;
        assertFalse(pati.isEmpty());
        // Clearing the static field makes getPati fall back to the stored preference, which must
        // hold the same value.
        DHCC_DuoJinBaoUtil.pati = null;
        assertEquals(pati, DHCC_DuoJinBaoUtil.getPati());
        assertEquals(pati, DHCC_SPManager.getInstance().getString(DHCC_DuoJinBaoUtil.PATI_SP_KEY, ""));

        DHCC_DuoJinBaoUtil.openPddApp("https://mobile.yangkeduo.com/goods.html?goods_id=1");
        Intent pdd = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xunmeng.pinduoduo", pdd.getPackage());
        // The back_url parameter is appended to the given link, with its value URL-encoded.
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=1&back_url=pddopenYOUR_PDD_APP_ID%3A%2F%2F", pdd.getDataString());
    }
}
