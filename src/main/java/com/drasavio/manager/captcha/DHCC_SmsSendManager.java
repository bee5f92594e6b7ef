/*
 * Sends an SMS code for a DHCC_BaseAbActivity, with a captcha step first whenever the app config
 * supplies a captcha id. One manager is kept per activity as a tag on its content view. It wires a
 * Geetest controller and a network gateway into a DHCC_SmsVerificationFlow and tears them down on
 * ON_DESTROY. During a send it disables the given views, remembers their enabled states and
 * restores them on every outcome; it also drives the progress dialog and forwards network results
 * to the caller's Retrofit callback.
 */
package com.drasavio.manager.captcha;

import android.content.res.Configuration;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.widget.DHCC_TimeButton;
import com.drasavio.R;
import com.drasavio.manager.DHCC_NetApi;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DHCC_SmsSendManager {

    public final DHCC_BaseAbActivity activity;
    public final DHCC_SmsVerificationFlow verificationFlow;
    /**
     * Maps each disabled view to its original enabled state. The key check in disableView stops a
     * second disable from recording false as that original state.
     */
    public final Map<View, Boolean> previousEnabled = new LinkedHashMap<>();

    /**
     * Each construction adds a configuration listener and a lifecycle observer to the activity;
     * from keeps this to one manager per activity.
     */
    public DHCC_SmsSendManager(@NonNull DHCC_BaseAbActivity activity) {
        this.activity = activity;
        DHCC_GeetestCaptchaController captchaController = new DHCC_GeetestCaptchaController(activity);
        DHCC_SmsSendGateway gateway = new DHCC_SmsSendGateway(
                DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class));
        verificationFlow = new DHCC_SmsVerificationFlow(captchaController, gateway, gateway);
        // Kept in a variable so that the same instance can be removed on destroy.
        Consumer<Configuration> configChangeListener = captchaController::onConfigurationChanged;
        activity.addOnConfigurationChangedListener(configChangeListener);
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            // On destroy, the listener is removed, the flow is destroyed and the views are
            // re-enabled.
            if (event == Lifecycle.Event.ON_DESTROY) {
                activity.removeOnConfigurationChangedListener(configChangeListener);
                verificationFlow.destroy();
                restoreViewStates();
            }
        });
    }

    @NonNull
    public static DHCC_SmsSendManager from(@NonNull DHCC_BaseAbActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        DHCC_SmsSendManager manager = (DHCC_SmsSendManager) content.getTag(R.id.sms_send_manager);
        if (manager == null) {
            manager = new DHCC_SmsSendManager(activity);
            content.setTag(R.id.sms_send_manager, manager);
        }
        return manager;
    }

    public boolean isVerifying() {
        return verificationFlow.isPending();
    }

    public void sendSms(String mobile,
                        String type,
                        String secretKey,
                        @Nullable View countdownView,
                        @NonNull Callback<String> callback,
                        View... viewsToDisable) {
        // A second call while a flow is pending is dropped, and the callback is never called.
        if (verificationFlow.isPending() || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A DHCC_TimeButton with status 1 stops the send: only the progress dialog is dismissed,
        // and the callback is never called.
        if (countdownView instanceof DHCC_TimeButton && ((DHCC_TimeButton) countdownView).getStatus() == 1) {
            activity.dismissProgressDialog();
            return;
        }

        String captchaId = DHCC_AppConfigManager.getInstance().getAppConfig().getSmsCaptchaId();
        // An empty captcha id means no verification step, and the dialog is not dismissed here.
        // With a captcha, the dialog is dismissed now and shown again from onStart.
        boolean needVerification = !captchaId.isEmpty();
        if (needVerification) {
            activity.dismissProgressDialog();
        }
        // Views are disabled before the flow starts, so every outcome below has to call
        // restoreViewStates.
        disableView(countdownView);
        for (View view : viewsToDisable) {
            disableView(view);
        }

        verificationFlow.startVerification(new DHCC_SmsSendRequest(mobile, type, secretKey),
                captchaId,
                new DHCC_SmsVerificationFlow.Listener() {
                    @Override
                    public void onStart() {
                        if (needVerification) {
                            activity.showProgressDialog();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        restoreViewStates();
                        activity.dismissProgressDialog();
                    }

                    // The captcha result is not used here, and the views stay disabled.
                    @Override
                    public void onResult(DHCC_SmsCaptchaResult result) {
                    }

                    // Errors from the verification step only show a toast; the caller's callback
                    // is not told.
                    @Override
                    public void onError(String message) {
                        restoreViewStates();
                        activity.dismissProgressDialog();
                        DHCC_ToastUtils.showShortToast(activity, message);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        restoreViewStates();
                        activity.dismissProgressDialog();
                        callback.onFailure(call, throwable);
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        restoreViewStates();
                        activity.dismissProgressDialog();
                        callback.onResponse(call, response);
                    }
                });
    }

    /**
     * Null views and views already recorded are skipped.
     */
    public final void disableView(@Nullable View view) {
        if (view == null || previousEnabled.containsKey(view)) {
            return;
        }
        previousEnabled.put(view, view.isEnabled());
        view.setEnabled(false);
    }

    /**
     * Clearing the map afterward lets the next sendSms record fresh states.
     */
    public final void restoreViewStates() {
        for (Map.Entry<View, Boolean> entry : previousEnabled.entrySet()) {
            entry.getKey().setEnabled(entry.getValue());
        }
        previousEnabled.clear();
    }
}
