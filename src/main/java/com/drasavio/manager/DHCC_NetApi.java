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
     * Taobao goods like the image at imgUrl (an uploaded image's full URL), page by page; the
     * category and the price range (yuan) filter them when not empty.
     */
    @GET("api/search/image")
    Call<String> searchTbImage(@Query("img_url") String imgUrl, @Query("category") String category,
                               @Query("start_price") String startPrice, @Query("end_price") String endPrice,
                               @Query("page") int page, @Query("size") int pageSize);
}
