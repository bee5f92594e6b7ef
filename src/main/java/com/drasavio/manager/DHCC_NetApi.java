package com.drasavio.manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server calls.
 */
public interface DHCC_NetApi {

    @FormUrlEncoded
    @POST("api/sms/send")
    Call<String> sendSmsCode(@Field("mobile") String mobile, @Field("type") String type, @Field("secret_key") String secretKey);

    /**
     * The same send, after the security check: the four fields of its result go with it.
     */
    @FormUrlEncoded
    @POST("api/sms/sendWithCaptcha")
    Call<String> sendSmsCodeWithCaptcha(@Field("mobile") String mobile, @Field("type") String type, @Field("secret_key") String secretKey,
                                        @Field("lot_number") String lotNumber, @Field("captcha_output") String captchaOutput,
                                        @Field("pass_token") String passToken, @Field("gen_time") String genTime);
}
