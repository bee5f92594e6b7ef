/*
 * These Robolectric tests check HivAddCartHandler on its own. addToCart starts
 * AddCartProxyActivity with the item and biz name, pauses the video of the given DWContext until
 * that proxy page answers, and sends a taoke record to the stub backend. openUri starts nothing
 * until DWGlobalConfig.application is set. Once it is set, openUri sends a trimmed VIEW intent
 * pinned to the app's package unless allow_escape is true. The static application field is shared,
 * so release clears it after each test.
 */
package com.taobao.avplayer.hiv;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belrovio.TestDHCC_BaseApplication;
import com.taobao.avplayer.AddCartProxyActivity;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;
import com.taobao.avplayer.util.DWGlobalConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HivAddCartHandlerTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own handler.
     */
    private final HivAddCartHandler handler = new HivAddCartHandler();

    @After
    public void release() {
        DWGlobalConfig.application = null;
    }

    /**
     * Returns the backend's taoke records as raw JSON text; the checks below match on substrings.
     */
    private static String records() {
        try (InputStream in = new URL(TestDHCC_BaseApplication.backend.url() + "api/video/taokeRecords").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addingToCartOpensTheCartPagePausesUntilItAnswersAndKeepsTheTaokeRecord() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWContext context = new DWContext(activity);
        context.getVideo().playVideo();
        ContentDetailData bean = new ContentDetailData();
        bean.userId = "u-9";
        bean.taokeInfo = new ContentDetailData.TaokeInfo();
        bean.taokeInfo.sourceType = "live";
        bean.taokeInfo.bizType = "video";
        bean.taokeInfo.sourceId = "s-3";

        // The intent carries itemId from the params and bizName from taokeInfo.bizType; the video
        // state then reads 2.
        handler.addToCart(context, Collections.singletonMap("itemId", "55501"), bean);
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCartProxyActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("55501", cart.getStringExtra("itemId"));
        assertEquals("video", cart.getStringExtra("bizName"));
        assertEquals(2, context.getVideo().getVideoState());

        // Building the proxy activity from the started intent stands in for the cart page
        // answering; state 1 is expected afterwards.
        Robolectric.buildActivity(AddCartProxyActivity.class, cart).setup();
        assertEquals(1, context.getVideo().getVideoState());

        // This second add has an empty bean and its proxy never answers; the video is then played
        // and paused by hand.
        handler.addToCart(context, Collections.singletonMap("itemId", "55502"), new ContentDetailData());
        shadowOf(activity).getNextStartedActivity();
        context.getVideo().playVideo();
        context.getVideo().pauseVideo();
        DWContext other = new DWContext(activity);
        other.getVideo().playVideo();
        // Answering the third add's proxy must restore only other, the context that started it;
        // context keeps state 2.
        handler.addToCart(other, Collections.singletonMap("itemId", "55503"), new ContentDetailData());
        Robolectric.buildActivity(AddCartProxyActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(1, other.getVideo().getVideoState());
        assertEquals(2, context.getVideo().getVideoState());

        // The record arrives asynchronously. It must map userId to accountId, leave contentId
        // empty, keep sourceId, and carry a 36-character utdid of hex digits and dashes.
        await(() -> records().contains("\"itemId\":\"55501\""));
        String record = records();
        assertTrue(record, record.contains("\"accountId\":\"u-9\"") && record.contains("\"contentId\":\"\"")
                && record.contains("\"sourceId\":\"s-3\"") && record.matches("(?s).*\"utdid\":\"[0-9a-f-]{36}\".*"));
    }

    @Test
    public void urisOpenInsideTheAppUnlessEscapeIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        // DWGlobalConfig.application is still null here, so nothing is started.
        handler.openUri("https://m.shop.test/item?id=7", null);
        assertNull(shadowOf(app).getNextStartedActivity());

        DWGlobalConfig.application = app;
        // Surrounding spaces are trimmed from the URI, and the intent is pinned to the app
        // package.
        handler.openUri(" https://m.shop.test/item?id=7 ", null);
        Intent inside = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inside.getAction());
        assertEquals("https://m.shop.test/item?id=7", inside.getDataString());
        assertEquals(app.getPackageName(), inside.getPackage());

        // Only allow_escape true leaves the package unset; false behaves like no options at all.
        handler.openUri("https://m.shop.test/item?id=8", Collections.singletonMap("allow_escape", true));
        assertNull(shadowOf(app).getNextStartedActivity().getPackage());
        handler.openUri("https://m.shop.test/item?id=9", Collections.singletonMap("allow_escape", false));
        assertEquals(app.getPackageName(), shadowOf(app).getNextStartedActivity().getPackage());
    }
}
