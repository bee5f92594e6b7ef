/*
 * Sends an SMS code request, either directly or after a verifier checks a user-entered code, and
 * allows only one attempt at a time. A blank code goes straight to the primary gateway. A
 * non-blank code goes to the verifier first. A verifier result is then sent through the secondary
 * gateway together with that result, while a verifier success finishes the attempt with no send.
 * Each attempt takes a new generation number, and callbacks whose number is stale, or that arrive
 * after reset or destroy, are dropped. destroy cancels the in-flight call and tears down the
 * verifier.
 */
package com.drasavio.manager.captcha;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DHCC_SmsVerificationFlow {
    public static final String SERVICE_UNAVAILABLE_MSG = "安全验证服务暂不可用，请稍后重试";

    public interface Gateway {
        Call<String> createCall(DHCC_SmsSendRequest request, DHCC_SmsCaptchaResult result);
    }

    public interface Verifier {
        void verify(String smsCode, VerificationCallback callback);

        void destroy();
    }

    public interface VerificationCallback {
        void onSuccess();

        void onResult(DHCC_SmsCaptchaResult result);

        void onError(String errMsg);
    }

    public interface Listener extends VerificationCallback {
        void onStart();

        void onResponse(Call<String> call, Response<String> response);

        void onFailure(Call<String> call, Throwable t);
    }

    public final Verifier verifier;

    public final Gateway primaryGateway;

    public final Gateway secondaryGateway;

    /**
     * Set when an attempt is accepted and cleared by reset; while true, further startVerification
     * calls are refused.
     */
    public boolean pending;

    /**
     * True only while a verifier callback is awaited, so only the first of onSuccess, onResult or
     * onError acts on the attempt.
     */
    public boolean verifying;

    public boolean destroyed;

    /**
     * Bumped per attempt and on destroy: start makes it 1, destroy makes it 2, so callbacks
     * holding requestId 1 then fail isActiveRequest.
     */
    public long generation;

    public Call<String> activeCall;

    public DHCC_SmsVerificationFlow(Verifier verifier, Gateway primaryGateway, Gateway secondaryGateway) {
        this.verifier = verifier;
        this.primaryGateway = primaryGateway;
        this.secondaryGateway = secondaryGateway;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Returns false, without notifying the listener, when destroyed or already pending; true means
     * the attempt was accepted.
     */
    public boolean startVerification(final DHCC_SmsSendRequest request, String smsCode, final Listener listener) {
        if (destroyed) {
            return false;
        }
        if (pending) {
            return false;
        }

        pending = true;
        generation++;
        final long requestId = generation;
        // A null or blank code such as "  " trims to empty and skips verification.
        String safeSmsCode = smsCode == null ? "" : smsCode.trim();
        if (safeSmsCode.isEmpty()) {
            sendSms(requestId, request, null, primaryGateway, listener);
            return true;
        }

        verifying = true;
        VerificationCallback callback = new VerificationCallback() {
            @Override
            public void onSuccess() {
                if (!isActiveRequest(requestId) || !verifying) {
                    return;
                }
                reset();
                listener.onSuccess();
            }

            @Override
            public void onResult(DHCC_SmsCaptchaResult result) {
                if (!isActiveRequest(requestId) || !verifying) {
                    return;
                }

                // Cleared before notifying so any later verifier callback for this attempt is a
                // no-op.
                verifying = false;
                if (result == null) {
                    notifyError(requestId, listener, "安全验证结果异常，请重试");
                    return;
                }
                listener.onResult(result);
                // The listener may have destroyed the flow inside onResult, so the check is
                // repeated before sending.
                if (!isActiveRequest(requestId)) {
                    return;
                }
                DHCC_SmsVerificationFlow.this.sendSms(requestId, request, result, secondaryGateway, listener);
            }

            @Override
            public void onError(String errMsg) {
                if (!verifying) {
                    return;
                }
                notifyError(requestId, listener, errMsg);
            }
        };
        try {
            verifier.verify(safeSmsCode, callback);
        } catch (RuntimeException e) {
            notifyError(requestId, listener, "安全验证暂不可用，请重试");
        }
        return true;
    }

    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        generation++;
        // Captured before reset nulls activeCall, so the call can still be cancelled.
        Call<String> call = activeCall;
        reset();
        if (call != null) {
            call.cancel();
        }
        verifier.destroy();
    }

    /**
     * A null call or a RuntimeException while building or enqueueing becomes an error. Network
     * callbacks reset state before forwarding, so the listener may start a new attempt from inside
     * them.
     */
    public final void sendSms(final long requestId, DHCC_SmsSendRequest request, DHCC_SmsCaptchaResult result, Gateway gateway, final Listener listener) {
        Call<String> call;
        try {
            call = gateway.createCall(request, result);
            if (call == null) {
                notifyError(requestId, listener, SERVICE_UNAVAILABLE_MSG);
                return;
            }
            activeCall = call;
            listener.onStart();
            // onStart may have destroyed the flow or started over; the call is then cancelled
            // instead of enqueued.
            if (!isActiveRequest(requestId)) {
                call.cancel();
                return;
            }
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (!isActiveRequest(requestId)) {
                        return;
                    }
                    reset();
                    listener.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (!isActiveRequest(requestId)) {
                        return;
                    }
                    reset();
                    listener.onFailure(call, t);
                }
            });
        } catch (RuntimeException e) {
            notifyError(requestId, listener, "验证码发送暂不可用，请稍后重试");
        }
    }

    // Only the latest still-pending request of a live flow may deliver results
    public final boolean isActiveRequest(long requestId) {
        return !destroyed && pending && requestId == generation;
    }

    /**
     * Errors for stale requests are dropped; state is reset before the listener runs.
     */
    public final void notifyError(long requestId, Listener listener, String errMsg) {
        if (!isActiveRequest(requestId)) {
            return;
        }
        reset();
        listener.onError(errMsg);
    }

    /**
     * Leaves generation and destroyed untouched; with pending false, isActiveRequest rejects every
     * outstanding requestId.
     */
    public final void reset() {
        pending = false;
        verifying = false;
        activeCall = null;
    }
}
