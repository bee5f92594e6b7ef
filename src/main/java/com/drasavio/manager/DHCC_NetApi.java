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

    /**
     * The custom shop's goods, page by page; custom_params picks the home module's selection.
     */
    @FormUrlEncoded
    @POST("api/customShop/myShopGoods")
    Call<String> getMyShopList(@Field("page") int page, @Field("custom_params") String customParams);

    @FormUrlEncoded
    @POST("api/customShop/shopList")
    Call<String> getShopList(@Field("page") int page, @Field("custom_params") String customParams);

    /**
     * The limited-time sale's goods of the type: status 1 those on sale, 0 those still to start.
     */
    @FormUrlEncoded
    @POST("api/customShop/preSaleList")
    Call<String> getPreSaleList(@Field("type") int type, @Field("status") int status, @Field("keyword") String keyword,
                                @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("api/customShop/myGroupList")
    Call<String> getMyGroupList(@Field("page") int page, @Field("size") int pageSize);

    /**
     * The store's settings; an empty store id is the user's own store.
     */
    @FormUrlEncoded
    @POST("api/customShop/storeCfg")
    Call<String> getCustomStoreCfg(@Field("store_id") String storeId);

    @FormUrlEncoded
    @POST("api/customShop/orderNum")
    Call<String> getCustomOrderNum(@Field("store_id") String storeId);
}
