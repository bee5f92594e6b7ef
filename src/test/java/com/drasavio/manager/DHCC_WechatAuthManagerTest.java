/*
 * Tests DHCC_WechatAuthManager.start, which sends a SendAuth request with scope snsapi_userinfo
 * and a state to WeChat. The answer comes back through WXEntryActivity, created here from an
 * intent that holds a SendAuth.Resp bundle. The listener writes each outcome into results. An
 * answer whose state does not match is ignored; errCode 0 gives the code, -2 a cancel and -4 an
 * error. With no answer at all, the login ends with a timeout after 180 s.
 */
package com.drasavio.manager;

import static com.belrovio.manager.DHCC_NativeShareManagerTest.installWeChat;
import static com.belrovio.manager.DHCC_NativeShareManagerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.drasavio.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_WechatAuthManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();
    /**
     * onError records the throwable's message, so results holds the same text the user is shown.
     */
    private final DHCC_WechatAuthManager.AuthListener listener = new DHCC_WechatAuthManager.AuthListener() {
        public void onStart() {
            results.add("start");
        }

        public void onSuccess(String code) {
            results.add("code " + code);
        }

        public void onCancel() {
            results.add("cancel");
        }

        public void onError(Throwable throwable) {
            results.add(throwable.getMessage());
        }
    };

    /** Starts a login; the state that went to WeChat. */
    private String login() {
        DHCC_WechatAuthManager.start(activity, listener);
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        // The state is returned so the answer can echo it back; only a matching state is taken as
        // the result.
        return toWeChat.getStringExtra("_wxapi_sendauth_req_state");
    }

    /** WeChat's answer, as it reaches the app's entry screen. */
    private static void answer(String state, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = state;
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Extras that the SDK's message check reads. The checksum is built from the same content,
        // sdkVersion and package values set here.
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("weixin://", 1, "com.tencent.mm"));
        // Only create() runs, because the answer is handled when the entry activity is created.
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    @Test
    public void weChatAnswersWithACodeACancelOrAnError() throws Exception {
        // Without WeChat, start still reports onStart and then an error whose message matches the
        // toast.
        DHCC_WechatAuthManager.start(activity, listener);
        assertEquals("您没有安装微信", toast());

        installWeChat(activity);
        String state = login();
        // A state that doesn't match adds nothing to results; only the answer with the real state
        // gives "code c1".
        answer("other", 0, "c0");
        answer(state, 0, "c1");
        answer(login(), -2, null);
        answer(login(), -4, null);
        assertEquals("微信授权失败，请重试", toast());
        assertEquals(Arrays.asList("start", "您没有安装微信", "start", "code c1", "start", "cancel", "start", "微信授权失败，请重试"), results);
    }

    @Test
    public void aLoginWithNoAnswerEndsAfterThreeMinutes() throws Exception {
        installWeChat(activity);
        login();
        // After 179 s only "start" is recorded; the one more second that reaches 180 s brings the
        // timeout message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertEquals(Arrays.asList("start"), results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("start", "微信授权已超时，请重试"), results);
    }
}
