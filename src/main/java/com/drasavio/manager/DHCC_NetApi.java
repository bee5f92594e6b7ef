/*
 * Retrofit interface in which each method declares one endpoint relative to the client's base URL.
 * The fields are named in the annotations: form-encoded fields for POST and query parameters for
 * GET. Every method returns a Call whose body is the raw response as a String, so the client needs
 * a converter factory that can produce String. No request is made until the Call is executed or
 * enqueued. A Call runs only once, so a retry needs a clone.
 */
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
     * The custom shop's goods, page by page; custom_params picks the home module's selection.
     */
    @FormUrlEncoded
    @POST("api/customShop/myShopGoods")
    Call<String> getMyShopList(@Field("page") int page, @Field("custom_params") String customParams);

    /**
     * Takes the same two fields as getMyShopList, at its own path.
     */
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

    /**
     * The Java parameter pageSize is sent under the form name size, as getPreSaleList and
     * searchDisclosureGoods send theirs.
     */
    @FormUrlEncoded
    @POST("api/customShop/myGroupList")
    Call<String> getMyGroupList(@Field("page") int page, @Field("size") int pageSize);

    /**
     * The store's settings; an empty store id is the user's own store.
     */
    @FormUrlEncoded
    @POST("api/customShop/storeCfg")
    Call<String> getCustomStoreCfg(@Field("store_id") String storeId);

    /**
     * Sends store_id as getCustomStoreCfg does. A null id is dropped from the body, while an empty
     * string is sent as an empty field.
     */
    @FormUrlEncoded
    @POST("api/customShop/orderNum")
    Call<String> getCustomOrderNum(@Field("store_id") String storeId);


    /**
     * A page of a platform's ranking (0 淘宝, 1 京东, 2 拼多多, 3 唯品会, 4 抖音) by its rank code, within
     * a category ("" for all).
     */
    @FormUrlEncoded
    @POST("api/rank/list")
    Call<String> getRankList(@Field("platform") int platform, @Field("rank") String rank, @Field("cat_id") String catId, @Field("page") int page);

    /**
     * The categories of a platform's rankings.
     */
    @FormUrlEncoded
    @POST("api/rank/categories")
    Call<String> getRankCategories(@Field("platform") int platform);

    /**
     * The 钉钉抢 round running at the time ("yyyy-MM-dd HH:mm:ss"; "" for now), with its day's rounds
     * and its goods.
     */
    @FormUrlEncoded
    @POST("api/ddq/rounds")
    Call<String> getDdqData(@Field("ddq_time") String sfTimes);

    /**
     * A page of the 爆料 goods whose title holds the keyword.
     */
    @FormUrlEncoded
    @POST("api/disclosure/search")
    Call<String> searchDisclosureGoods(@Field("keyword") String keyword, @Field("page") int page, @Field("size") int pageSize);

    /**
     * Taobao goods like the image at imgUrl (an uploaded image's full URL), page by page; the
     * category and the price range (yuan) filter them when not empty.
     */
    @GET("api/search/image")
    Call<String> searchTbImage(@Query("img_url") String imgUrl, @Query("category") String category,
                               @Query("start_price") String startPrice, @Query("end_price") String endPrice,
                               @Query("page") int page, @Query("size") int pageSize);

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
