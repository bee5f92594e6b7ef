package com.drasavio.manager;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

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

    /**
     * The Ele.me shop types with their sub-types; a material id asks for that type alone.
     */
    @GET("api/elema/types")
    Call<String> getElemaTypes(@Query("material_id") String materialId);

    /**
     * A page of the Ele.me shops of a type near the position, nearest first; a keyword keeps the
     * shops whose name holds it. request_id is the one the previous page answered with.
     */
    @GET("api/elema/shops")
    Call<String> getElemaShopList(@Query("keyword") String keyword, @Query("material_id") String materialId,
                                  @Query("request_id") String requestId, @Query("latitude") double latitude,
                                  @Query("longitude") double longitude, @Query("page") int page, @Query("size") int size);
}
