/*
 * Serves as the verifier for SMS sending: it shows a Geetest captcha in the given activity and
 * reports the outcome through a VerificationCallback. Each verify call takes a new request number,
 * and the SDK listeners carry that number. Their work runs on the main thread only while the
 * number is still current, the controller is not destroyed and the activity is alive. Running a
 * result increments requestId first, so each request delivers at most one callback. destroy and
 * each new verify both make older requests stale and drop the existing client.
 */
package com.drasavio.manager.captcha;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrovio.DHCC_CommonConstant;
import com.geetest.captcha.GTCaptcha4Client;
import com.geetest.captcha.GTCaptcha4Config;

import java.util.Collections;

import org.json.JSONObject;

final class DHCC_GeetestCaptchaController implements DHCC_SmsVerificationFlow.Verifier {

    /**
     * This is the share of the screen width, in dp, given to the captcha. For a 1080 px screen at
     * density 3.0, that is 360 × 0.75 = 270, which is sent as "270px".
     */
    public static final float widthRatio = 0.75f;

    public final Activity activity;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public GTCaptcha4Client captchaClient;
    /**
     * Counter for the current request. Any increment silences callbacks tagged with an older
     * value.
     */
    public long requestId;
    public boolean destroyed;

    public DHCC_GeetestCaptchaController(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void verify(@Nullable String captchaId, @NonNull DHCC_SmsVerificationFlow.VerificationCallback callback) {
        // Returns silently, with no callback at all, after destroy or on a finishing activity.
        if (destroyed || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!DHCC_CommonConstant.privacyAgreed) {
            callback.onError("请先阅读并同意隐私政策");
            return;
        }
        if (captchaId == null || captchaId.trim().isEmpty()) {
            callback.onError("安全验证暂不可用，请稍后重试");
            return;
        }
        // Incremented before destroyClient so that the previous client's listeners are already
        // stale.
        long currentRequest = ++requestId;
        destroyClient();
        try {
            // A null first element counts as unsupported. This error is reported directly, without
            // posting and without changing requestId.
            if (!Boolean.TRUE.equals(GTCaptcha4Client.isSupportWebView(activity).first)) {
                callback.onError("当前设备暂不支持安全验证，请升级系统或稍后重试");
                return;
            }
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = Math.round((metrics.widthPixels / metrics.density) * widthRatio);
            GTCaptcha4Config config = new GTCaptcha4Config.Builder()
                    .setDebug(false)
                    .setLanguage("zh")
                    .setTimeOut(10000)
                    .setCanceledOnTouchOutside(true)
                    .setParams(Collections.singletonMap("nextWidth", width + "px"))
                    .build();
            captchaClient = GTCaptcha4Client.getClient(activity);
            captchaClient.setLogEnable(false);
            // The listener lambdas capture currentRequest, the value belonging to this call.
            captchaClient.init(captchaId, config)
                    .addOnSuccessListener((isSuccessful, result) -> onVerifySuccess(currentRequest,
                            callback,
                            isSuccessful,
                            result))
                    .addOnFailureListener(error -> onVerifyFailure(currentRequest,
                            callback,
                            error))
                    .verifyWithCaptcha();
        } catch (RuntimeException | LinkageError e) {
            // SDK load errors become a generic message on the main thread, but only if this
            // request is still current.
            postIfCurrent(currentRequest, () -> reportLoadFailure(callback));
        }
    }

    @Override
    public void destroy() {
        // destroyed blocks later verify calls and runIfSameRequest. Bumping requestId and clearing
        // the handler queue drops anything already posted.
        destroyed = true;
        requestId++;
        mainHandler.removeCallbacksAndMessages(null);
        destroyClient();
    }

    /**
     * The request is invalidated just before the action runs, so a second SDK callback for the
     * same request does nothing.
     */
    public final void postIfCurrent(long currentRequest, @NonNull Runnable action) {
        dispatchOnMain(currentRequest, () -> invalidateAndRun(action));
    }

    public final void dispatchOnMain(long expectedRequest, @NonNull Runnable action) {
        Runnable checked = () -> runIfSameRequest(expectedRequest, action);
        // On the main thread the check and action run inline; from other threads they are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            checked.run();
        } else {
            mainHandler.post(checked);
        }
    }

    public final void invalidateAndRun(@NonNull Runnable action) {
        requestId++;
        action.run();
    }

    public final void runIfSameRequest(long expectedRequest, @NonNull Runnable action) {
        if (!destroyed && requestId == expectedRequest
                && !activity.isFinishing() && !activity.isDestroyed()) {
            action.run();
        }
    }

    public final void onVerifySuccess(long currentRequest,
                                      @NonNull DHCC_SmsVerificationFlow.VerificationCallback callback,
                                      boolean isSuccessful,
                                      @Nullable String result) {
        // A callback reporting no success is ignored and leaves the request open.
        if (!isSuccessful) {
            return;
        }
        postIfCurrent(currentRequest, () -> {
            DHCC_SmsCaptchaResult captchaResult;
            try {
                // Missing or blank result fields become a user message instead of an exception.
                captchaResult = DHCC_SmsCaptchaResult.parse(result);
            } catch (IllegalArgumentException e) {
                callback.onError("安全验证结果异常，请重试");
                return;
            }
            callback.onResult(captchaResult);
        });
    }

    public final void onVerifyFailure(long currentRequest,
                                      @NonNull DHCC_SmsVerificationFlow.VerificationCallback callback,
                                      @Nullable String error) {
        postIfCurrent(currentRequest, () -> {
            // The code "-14460" from the failure JSON is reported through onSuccess. Every other
            // code, including unparseable input, gives the generic error.
            if ("-14460".equals(parseCode(error))) {
                callback.onSuccess();
            } else {
                callback.onError("验证加载失败，请稍后重试");
            }
        });
    }

    public final void reportLoadFailure(@NonNull DHCC_SmsVerificationFlow.VerificationCallback callback) {
        // The client is dropped before the error is reported.
        destroyClient();
        callback.onError("验证加载失败，请稍后重试");
    }

    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        // Forwards configuration changes to the live captcha. Nothing is forwarded once destroyed
        // or when no client exists.
        if (!destroyed && captchaClient != null) {
            captchaClient.configurationChanged(newConfig);
        }
    }

    /**
     * Exceptions from the SDK's destroy are swallowed and the field is still cleared, so a second
     * call does nothing.
     */
    public final void destroyClient() {
        if (captchaClient != null) {
            try {
                captchaClient.destroy();
            } catch (RuntimeException | LinkageError ignored) {
            }
            captchaClient = null;
        }
    }

    /**
     * Returns "-1" for null, non-JSON input, a missing code, or anything other than 1 to 10 digits
     * with an optional minus. For example, {"code":"-14460"} gives "-14460" and {"code":"abc"}
     * gives "-1".
     */
    public static String parseCode(@Nullable String error) {
        try {
            String code = new JSONObject(error).optString("code", "-1");
            return code.matches("-?\\d{1,10}") ? code : "-1";
        } catch (Exception ignored) {
            return "-1";
        }
    }
}
