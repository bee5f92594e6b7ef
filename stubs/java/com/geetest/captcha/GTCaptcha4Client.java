package com.geetest.captcha;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for GeeTest's captcha (v4) client, not served here. No challenge is drawn: a verify
 * answers on the main thread, by default as passed with a result made for this captcha id, or
 * failed with the code that {@link #setOutcome} was given.
 */
public class GTCaptcha4Client {

    public interface OnSuccessListener {
        void onSuccess(boolean isSuccessful, String result);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private static String failCode;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String captchaId;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;

    /**
     * The outcome of the next verifications: null passes, any other value fails with that code.
     */
    public static void setOutcome(String code) {
        failCode = code;
    }

    public static GTCaptcha4Client getClient(Context context) {
        return new GTCaptcha4Client();
    }

    /**
     * The captcha runs in a WebView, which every device this runs on has.
     */
    public static Pair<Boolean, String> isSupportWebView(Context context) {
        // Always reports support in this stub; the GeeTest client checks whether the device can
        // create a WebView.
        return new Pair<>(true, "");
    }

    /**
     * The flag is ignored in this stub; the GeeTest client turns its debug logging on or off with
     * it.
     */
    public GTCaptcha4Client setLogEnable(boolean enable) {
        return this;
    }

    public GTCaptcha4Client init(String captchaId, GTCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public GTCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public GTCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public void verifyWithCaptcha() {
        String code = failCode;
        String id = captchaId;
        handler.post(() -> {
            try {
                if (code == null && successListener != null) {
                    long now = System.currentTimeMillis() / 1000;
                    String lot = UUID.randomUUID().toString().replace("-", "");
                    successListener.onSuccess(true, new JSONObject().put("captcha_id", id).put("lot_number", lot)
                            .put("pass_token", Integer.toHexString((id + lot).hashCode())).put("gen_time", String.valueOf(now))
                            .put("captcha_output", id + "." + lot + "." + now).toString());
                } else if (code != null && failureListener != null) {
                    failureListener.onFailure(new JSONObject().put("code", code).put("msg", "captcha failed").toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Does nothing in this stub; the GeeTest client adjusts its captcha view to the new
     * configuration.
     */
    public void configurationChanged(Configuration newConfig) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        successListener = null;
        failureListener = null;
    }
}
