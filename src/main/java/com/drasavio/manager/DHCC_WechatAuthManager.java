/*
 * Starts a WeChat login through the open SDK and hands the returned authorization code to an
 * AuthListener. Only one attempt exists at a time, held in the static pending field. start reports
 * any earlier attempt as cancelled, registers lifecycle callbacks and a three-minute timeout, and
 * sends the auth request carrying a random state string. The reply must be passed to
 * onAuthResponse, which matches the state and ends the attempt through finishAuth. finishAuth is
 * the one exit and clears the shared state first, so each attempt reports at most one outcome.
 */
package com.drasavio.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrovio.util.DHCC_ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 微信授权管理类：拉起微信授权页，拿到授权 code 后回调给调用方。
 */
public final class DHCC_WechatAuthManager {

    /**
     * 授权结果回调。
     */
    public interface AuthListener {
        /** 发起授权（即将打开微信）。 */
        void onStart();
        /** 授权成功，返回授权 code。 */
        void onSuccess(String code);
        /** 用户在微信授权页取消。 */
        void onCancel();
        /** 授权失败（含微信未安装、被微信拒绝等）。 */
        void onError(Throwable throwable);
    }

    /**
     * Runs the timeout task. finishAuth and onActivityDestroyed remove it using the same Runnable
     * instance.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Holds the attempt in progress, or null. finishAuth and onActivityDestroyed compare it by
     * identity, so a stale attempt cannot end a newer one.
     */
    public static Pending pending;

    /** 单次授权的全部状态。 */
    public static final class Pending implements Application.ActivityLifecycleCallbacks {

        /** 微信回跳校验用随机串。 */
        public final String state = UUID.randomUUID().toString();

        /**
         * Held weakly so a pending attempt does not keep its activity alive. finishAuth skips all
         * listener calls once the reference is cleared.
         */
        public final WeakReference<Activity> activityRef;
        public final AuthListener listener;
        /**
         * Kept so the callbacks can still be unregistered after the activity itself is gone.
         */
        public final Application application;
        /**
         * Created once so that postDelayed and removeCallbacks see the same object. A fresh method
         * reference at each call would never be removed.
         */
        public final Runnable timeoutTask;

        /**
         * The constructor registers the callbacks, so every Pending has to end through finishAuth
         * or onActivityDestroyed, which unregister it.
         */
        public Pending(@NonNull Activity activity, @NonNull AuthListener listener) {
            this.activityRef = new WeakReference<>(activity);
            this.listener = listener;
            this.application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
            timeoutTask = this::onTimeout;
        }

        /**
         * Reported as an error rather than a cancel. finishAuth ignores it if this attempt has
         * already been replaced or finished.
         */
        public final void onTimeout() {
            completeWith(this, null, new Exception("微信授权已超时，请重试"), false);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        /**
         * Ends the attempt silently when its own activity is destroyed, and the listener hears
         * nothing. Both checks are needed because these callbacks fire for every activity in the
         * app, and a newer attempt may already have replaced this one.
         */
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityRef.get() == activity && getPending() == this) {
                setPending(null);
                getMainHandler().removeCallbacks(timeoutTask);
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static Pending getPending() {
        return pending;
    }

    public static void setPending(Pending p) {
        pending = p;
    }

    public static void completeWith(Pending p, String code, Throwable throwable, boolean cancel) {
        finishAuth(p, code, throwable, cancel);
    }

    /**
     * 启动微信授权。
     *
     * @param activity 用于持有引用、感知生命周期以及展示 Toast 的 Activity
     * @param listener 授权结果回调
     */
    public static void start(Activity activity, @NonNull AuthListener listener) {
        // Returns without any listener call, so the caller gets neither onStart nor an outcome.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The old attempt gets onCancel, if its activity is still alive, before it is replaced.
        Pending prev = getPending();
        if (prev != null) {
            finishAuth(prev, null, null, true);
        }

        Pending p = new Pending(activity, listener);
        setPending(p);
        // onStart fires before WeChat is checked, so a listener can receive onStart followed at
        // once by onError.
        listener.onStart();

        try {
            String appId = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
            if (!api.isWXAppInstalled()) {
                throw new Exception("您没有安装微信");
            }
            api.registerApp(appId);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // This same random string must come back in the response and is matched in
            // onAuthResponse.
            req.state = p.state;

            // 3 * 60 * 1000 = 180000 ms. The task is posted before sendReq; if the send fails,
            // finishAuth in the catch removes it again.
            getMainHandler().postDelayed(p.timeoutTask, 3 * 60 * 1000);
            if (!api.sendReq(req)) {
                throw new Exception("无法打开微信授权，请重试");
            }
        } catch (Exception e) {
            // Every failure here, including a missing WeChat app, is shown as a toast and reported
            // through onError.
            finishAuth(p, null, e, false);
        }
    }

    /**
     * The identity check turns repeated or stale calls into no-ops. Cleanup of pending, the
     * timeout and the lifecycle callbacks happens before the activity check, so it runs even when
     * the listener is skipped. cancel takes precedence over throwable, and throwable over code.
     */
    public static void finishAuth(Pending p, String code, Throwable throwable, boolean cancel) {
        if (getPending() != p) {
            return;
        }
        setPending(null);
        getMainHandler().removeCallbacks(p.timeoutTask);
        p.application.unregisterActivityLifecycleCallbacks(p);

        Activity activity = p.activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (cancel) {
            p.listener.onCancel();
        } else if (throwable != null) {
            // The toast shows the exception message, so the messages thrown in start and
            // onAuthResponse are what the user sees.
            DHCC_ToastUtils.showShortToast(activity, throwable.getMessage());
            p.listener.onError(throwable);
        } else {
            p.listener.onSuccess(code);
        }
    }

    /**
     * 查询本地是否已安装微信。
     */
    public static boolean isWechatInstalled(@NonNull Context context) {
        // Creates its own API object on each call and shares no state with start.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        return api.isWXAppInstalled();
    }

    /**
     * 处理微信回传的授权结果。
     */
    public static void onAuthResponse(@NonNull SendAuth.Resp resp) {
        // Replies with no pending attempt or a different state are dropped, such as a late reply
        // to an attempt that was replaced.
        Pending p = getPending();
        if (p == null || !TextUtils.equals(p.state, resp.state)) {
            // 没有正在进行的授权，或 state 不匹配
            return;
        }

        int errCode = resp.errCode;
        if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            finishAuth(p, null, null, true);
        } else if (errCode == BaseResp.ErrCode.ERR_OK && !TextUtils.isEmpty(resp.code)) {
            finishAuth(p, resp.code, null, false);
        } else {
            // Any other errCode ends as the same generic error.
            finishAuth(p, null, new Exception("微信授权失败，请重试"), false);
        }
    }
}
