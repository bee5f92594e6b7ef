/*
 * Tests DHCC_SmsSendManager.sendSms with a DHCC_TimeButton and a Retrofit callback that records
 * answers and starts the countdown. With no Geetest id in the app config, the code is sent right
 * away and the answer says verified false. With an id set, privacy consent is required first, and
 * the GTCaptcha4Client outcome decides whether the code is sent with verified true, a load-failure
 * toast is shown, or nothing happens. DHCC_SmsCaptchaResult.parse accepts only JSON with four
 * non-blank string fields.
 */
package com.drasavio.manager.captcha;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static com.belrovio.manager.DHCC_NativeShareManagerTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrovio.DHCC_CommonConstant;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.widget.DHCC_TimeButton;
import com.geetest.captcha.GTCaptcha4Client;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DHCC_SmsSendManagerTest {

    /**
     * An empty subclass, so the manager gets a real DHCC_BaseAbActivity to work with.
     */
    public static class CodeActivity extends DHCC_BaseAbActivity {
    }

    private final CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
    private final DHCC_TimeButton button = new DHCC_TimeButton(activity);
    private final List<String> answers = new ArrayList<>();
    /** As a login page does: it keeps the answer and starts the countdown. */
    private final Callback<String> callback = new Callback<String>() {
        public void onResponse(Call<String> call, Response<String> response) {
            answers.add(response.body());
            button.start();
        }

        public void onFailure(Call<String> call, Throwable t) {
            answers.add(t.toString());
        }
    };

    /**
     * Runs both before and after each test, so the static captcha id, captcha outcome and privacy
     * flag never carry from one test into another.
     */
    @Before
    @After
    public void reset() {
        captchaId(null);
        GTCaptcha4Client.setOutcome(null);
        DHCC_CommonConstant.privacyAgreed = false;
    }

    /**
     * Replaces the Geetest config on the shared app config; a null id means no captcha is set up.
     */
    private static void captchaId(String id) {
        DHCC_AppCfgEntity.GeetestConfigBean config = new DHCC_AppCfgEntity.GeetestConfigBean();
        config.setGeetest_android_id(id);
        DHCC_AppConfigManager.getInstance().getAppConfig().setGeetest_config(config);
    }

    private DHCC_SmsSendManager send() {
        DHCC_SmsSendManager manager = DHCC_SmsSendManager.from(activity);
        manager.sendSms("13800000000", "login", "k", button, callback);
        return manager;
    }

    @Test
    public void withoutCaptchaTheCodeIsSentAndTheCountdownBlocksAnother() {
        DHCC_SmsSendManager manager = send();
        // The button is disabled at once and the manager reports that it is verifying until the
        // answer arrives.
        assertFalse(button.isEnabled());
        assertTrue(manager.isVerifying());
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).contains("\"code\":1") && answers.get(0).contains("\"verified\":false"));
        // 1 is the status after the callback's button.start().
        assertEquals(1, button.getStatus());
        assertFalse(manager.isVerifying());

        // A second send while the countdown runs starts no verification.
        send();
        assertFalse(manager.isVerifying());
    }

    @Test
    public void aPassedCaptchaGoesWithTheCode() {
        captchaId("gt-1");
        // The captcha runs only with privacy consent, so the flag is set here.
        DHCC_CommonConstant.privacyAgreed = true;
        send();
        await(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).contains("\"code\":1") && answers.get(0).contains("\"verified\":true"));
    }

    @Test
    public void aFailedOrClosedCaptchaOrNoPrivacyConsentSendsNothing() {
        captchaId("gt-1");
        send();
        // Without consent a toast is shown, nothing is sent and the button stays enabled.
        assertEquals("请先阅读并同意隐私政策", toast());
        assertTrue(button.isEnabled());

        DHCC_CommonConstant.privacyAgreed = true;
        GTCaptcha4Client.setOutcome("-1");
        send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证加载失败，请稍后重试", toast());

        // The toast is cleared so that the null check below sees only toasts from this send.
        ShadowToast.reset();
        GTCaptcha4Client.setOutcome("-14460");
        DHCC_SmsSendManager manager = send();
        // For the "-14460" outcome the button is disabled while the captcha runs and enabled again
        // after the looper idles, with no toast and no answer.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertTrue(button.isEnabled());
        assertFalse(manager.isVerifying());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aCaptchaResultNeedsItsFourFieldsAsText() {
        DHCC_SmsCaptchaResult result = DHCC_SmsCaptchaResult.parse(
                "{\"lot_number\":\"l\",\"captcha_output\":\"o\",\"pass_token\":\"p\",\"gen_time\":\"1\"}");
        assertEquals("l|o|p|1", result.getLotNumber() + "|" + result.getCaptchaOutput() + "|" + result.getPassToken() + "|" + result.getGenTime());
        // Null, broken JSON, an array, a missing gen_time, a blank captcha_output and a numeric
        // gen_time must each throw IllegalArgumentException; fail(bad) runs only if parse returns.
        for (String bad : new String[]{null, "{", "[]", "{\"lot_number\":\"l\",\"captcha_output\":\"o\",\"pass_token\":\"p\"}",
                "{\"lot_number\":\"l\",\"captcha_output\":\" \",\"pass_token\":\"p\",\"gen_time\":\"1\"}",
                "{\"lot_number\":\"l\",\"captcha_output\":\"o\",\"pass_token\":\"p\",\"gen_time\":1}"}) {
            try {
                DHCC_SmsCaptchaResult.parse(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
