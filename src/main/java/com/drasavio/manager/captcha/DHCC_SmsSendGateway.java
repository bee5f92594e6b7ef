/*
 * Builds the Retrofit call that sends an SMS code. It uses the plain endpoint when there is no
 * captcha result, and the captcha endpoint with the four captcha fields otherwise.
 * DHCC_SmsSendManager passes the same instance twice into the verification flow.
 */
package com.drasavio.manager.captcha;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drasavio.manager.DHCC_NetApi;

import retrofit2.Call;

final class DHCC_SmsSendGateway implements DHCC_SmsVerificationFlow.Gateway {

    public final DHCC_NetApi api;

    public DHCC_SmsSendGateway(@NonNull DHCC_NetApi api) {
        this.api = api;
    }

    @Override
    public Call<String> createCall(@NonNull DHCC_SmsSendRequest request,
                                   @Nullable DHCC_SmsCaptchaResult captchaResult) {
        // The call is only created here; executing it and handling its result happen elsewhere.
        if (captchaResult == null) {
            return api.sendSmsCode(request.getMobile(), request.getType(), request.getSecretKey());
        }
        return api.sendSmsCodeWithCaptcha(request.getMobile(),
                request.getType(),
                request.getSecretKey(),
                captchaResult.getLotNumber(),
                captchaResult.getCaptchaOutput(),
                captchaResult.getPassToken(),
                captchaResult.getGenTime());
    }
}
