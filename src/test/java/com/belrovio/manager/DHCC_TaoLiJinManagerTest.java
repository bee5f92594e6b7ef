/*
 * Checks DHCC_TaoLiJinManager's item lookup against the stub backend. fetchGoodsInfo reports
 * either a page URL or a failure to its listener, and lookUp waits on the looper for that answer.
 */
package com.belrovio.manager;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DHCC_TaoLiJinManagerTest {

    /**
     * "failure" stands for onFailure, so one string covers both outcomes.
     */
    private String lookUp(String itemId, boolean isTLJ) {
        AtomicReference<String> result = new AtomicReference<>();
        new DHCC_TaoLiJinManager().fetchGoodsInfo(RuntimeEnvironment.getApplication(), itemId, isTLJ,
                new DHCC_TaoLiJinManager.OnGetGoodsInfoListener() {
                    public void onFailure() { result.set("failure"); }
                    public void onSuccess(String url) { result.set(url); }
                });
        await(() -> result.get() != null);
        return result.get();
    }

    /** An item with a cash gift, or the cash gift page itself, leads to the native page; status 3 or an unknown item fails. */
    @Test
    public void cashGiftLeadsToTheNativePageUnlessTheItemHasNone() {
        assertEquals("https://pages.example.com/taolijin", lookUp("6001", false));
        // With isTLJ set, no item id is needed.
        assertEquals("https://pages.example.com/taolijin", lookUp("", true));
        assertEquals("failure", lookUp("6002", false));
        assertEquals("failure", lookUp("404", false));
    }
}
