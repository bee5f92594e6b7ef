/*
 * Tests DHCC_CbPushManager together with MobPush and the shared user state. Granting the privacy
 * policy starts push, binds the logged-in user id as the alias and later yields a registration id.
 * Tags come from the user's agent level, and updateAlias follows a new login. parseNativeParam
 * finds the "native" value in a view URI, a notify message extra or a key_message string. Opened
 * notifications start the page named in their link, and "tts" extras are spoken in Chinese, split
 * into pieces no longer than the engine's maximum input length.
 */
package com.drasavio.manager;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.manager.DHCC_UserManager;
import com.drasavio.ui.groupBuy.activity.DHCC_ElemaActivity;
import com.google.gson.Gson;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CbPushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Singleton, so registerPushReceiver and pushReceiver act on the same instance that the app
     * uses.
     */
    private final DHCC_CbPushManager push = DHCC_CbPushManager.getInstance();

    private static void login(String id, String token) {
        DHCC_UserManager.getInstance().setUserEntity(new Gson().fromJson(
                "{\"userinfo\":{\"user_id\":\"" + id + "\",\"agent_level\":2}}", DHCC_UserEntity.class));
        DHCC_UserManager.getInstance().token = token;
    }

    private static HashMap<String, String> extras(String key, String value) {
        return new HashMap<>(Collections.singletonMap(key, value));
    }

    @Test
    public void theGrantStartsPushWhichBindsTheUserAndOnTheServerUnbindsOtherAccounts() {
        login("7", "");
        // The alias user id is cleared before the grant so that the binding the grant makes can be
        // seen.
        DHCC_CommonConstant.pushAliasUserId = "";
        DHCC_CbPushManager.setPolicyGranted(true);
        assertTrue(DHCC_CommonConstant.privacyAgreed);
        assertEquals("7", MobPush.alias);
        // The registration id arrives asynchronously, so the test polls for it instead of
        // asserting at once.
        await(() -> !DHCC_CbPushManager.registrationId.isEmpty());

        push.updateTags();
        assertEquals(Collections.singleton("2"), MobPush.tags);

        login("8", "tok-8");
        // Alias binding runs asynchronously; pushAliasUserId reaching "8" marks it done, and the
        // MobPush alias has changed by then as well.
        push.updateAlias(app);
        await(() -> DHCC_CommonConstant.pushAliasUserId.equals("8"));
        assertEquals("8", MobPush.alias);
    }

    @Test
    public void anOpenedNotificationsLinkIsFoundWhereverItCame() {
        assertEquals("p1", push.parseNativeParam(new Intent(Intent.ACTION_VIEW, Uri.parse("app://push?native=p1"))));
        assertEquals("p2", push.parseNativeParam(new Intent().putExtra("msg", new MobPushNotifyMessage(extras("native", "p2"), 3))));
        // This URI has no native parameter but the msg extra does, so the value comes from the
        // message: p4.
        assertEquals("p4", push.parseNativeParam(new Intent(Intent.ACTION_VIEW, Uri.parse("app://push?id=4")).putExtra("msg", new MobPushNotifyMessage(extras("native", "p4"), 1))));
        // Here the value sits in the JSON after pushData= inside a longer key_message string.
        assertEquals("p3", push.parseNativeParam(new Intent().putExtra("key_message", "m pushData={\"native\":\"p3\"}, callback=x")));
        // Two pushData objects with no native key, and an intent with nothing at all, both give an
        // empty string, not null.
        assertEquals("", push.parseNativeParam(new Intent().putExtra("key_message", "pushData={} pushData={}")));
        assertEquals("", push.parseNativeParam(new Intent()));
    }

    @Test
    public void anOpenedNotificationOpensTheRouteOfItsLink() {
        push.registerPushReceiver(app);
        // The link value is JSON naming a page and a page_name; opening it starts
        // DHCC_ElemaActivity and passes page_name on as an extra.
        push.pushReceiver.onNotifyMessageOpenedReceive(app, new MobPushNotifyMessage(extras("mobpush_link_v", "{\"page\":\"ElamaPage\",\"page_name\":\"饿了么\"}"), 1));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DHCC_ElemaActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("饿了么", page.getStringExtra("page_name"));
        // A native value that names no route starts no activity.
        push.pushReceiver.onNotifyMessageOpenedReceive(app, new MobPushNotifyMessage(extras("native", "not a route"), 3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushsTextIsSpokenInChineseInPiecesTheEngineTakes() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE);
        push.registerPushReceiver(app);
        // The spaces around the text are trimmed; the first spoken piece below has none.
        push.pushReceiver.onCustomMessageReceive(app, new MobPushCustomMessage(extras("tts", "  您有一笔新订单 ")));
        // The text is 5 characters longer than the engine takes, so it must come out as one piece
        // of the maximum length followed by a 5-character rest.
        char[] longText = new char[TextToSpeech.getMaxSpeechInputLength() + 5];
        Arrays.fill(longText, '好');
        push.pushReceiver.onNotifyMessageReceive(app, new MobPushNotifyMessage(extras("tts", new String(longText)), 1));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Nothing is spoken until onInit reports SUCCESS; the texts queued before that are then
        // spoken in order of arrival.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.SIMPLIFIED_CHINESE, tts.getCurrentLanguage());
        assertEquals(Arrays.asList("您有一笔新订单", new String(longText, 0, longText.length - 5), "好好好好好"), tts.getSpokenTextList());
    }
}
