package com.belrovio.util.net;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The base library's server calls.
 */
public interface DHCC_BaseNetApi {

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

    @GET
    Call<ResponseBody> getText(@Url String url);

    @POST("api/file/upload")
    Call<String> upload(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("api/error/addAppErrorLog")
    Call<String> addAppErrorLog(@Field("error_type") String errorType, @Field("user_id") String userId,
                                @Field("error_title") String errorTitle, @Field("machine_code") String machineCode,
                                @Field("app_version_name") String appVersionName, @Field("app_version_code") String appVersionCode,
                                @Field("system_model") String systemModel, @Field("system_version") String systemVersion,
                                @Field("is_web") String isWeb, @Field("net_type") String netType,
                                @Field("web_version") String webVersion, @Field("system_type") String systemType,
                                @Field("channel") String channel, @Field("page_name") String pageName,
                                @Field("page_path") String pagePath, @Field("url") String url,
                                @Field("method") String method, @Field("error_text") String errorText,
                                @Field("source_code") String sourceCode);

    // share, buy jumps, filing check, cash gift and custom texts

    @GET("api/taolijin/info")
    Call<String> getTaoLiJinInfo(@Query("item_id") String itemId);

    @GET("api/taolijin/config")
    Call<String> getTaoLiJinConfig(@Query("type") String type);

    @GET("api/config/personalize")
    Call<String> getPersonalizeConfig(@Query("type") String type);

    @GET("api/beian/check")
    Call<String> checkBeian(@Query("shop_type") String shopType);

    @FormUrlEncoded
    @POST("api/beian/uploadTaobaoAuth")
    Call<String> uploadTaobaoAuth(@Field("open_id") String openId, @Field("nick_name") String nickName,
                                  @Field("avatar_url") String avatarUrl, @Field("nick") String nick);

    @GET("api/link/taobao")
    Call<String> getTaobaoUrl(@Query("biz_scene_id") String bizSceneId, @Query("type") String type, @Query("id") String id,
                              @Query("system") String system, @Query("relation_id") String relationId, @Query("special_id") String specialId,
                              @Query("activity_id") String activityId, @Query("is_share") int isShare, @Query("is_tlj") int isTlj,
                              @Query("coupon_url") String couponUrl, @Query("tlj_id") String tljId, @Query("ext") String ext);

    @GET("api/link/jd")
    Call<String> getJingdongUrl(@Query("id") String id, @Query("coupon_url") String couponUrl, @Query("position_id") String positionId);

    @GET("api/link/pdd")
    Call<String> getPinduoduoUrl(@Query("search_id") String searchId, @Query("id") String id,
                                 @Query("custom_parameters") int customParameters, @Query("need_beian") int needBeian);

    @GET("api/link/vip")
    Call<String> getVipshopUrl(@Query("id") String id);

    @GET("api/link/kaola")
    Call<String> getKaolaGoodsInfo(@Query("id") String id);

    @GET("api/link/suning")
    Call<String> getSuningUrl(@Query("id") String id, @Query("store_id") String storeId, @Query("type") int type);

    @GET("api/link/kuaishou")
    Call<String> getKuaishouUrl(@Query("id") String id, @Query("is_share") int isShare);

    @GET("api/link/douyin")
    Call<String> getDouyinUrl(@Query("id") String id);

    @GET("api/goods/taobao")
    Call<String> getTaobaoGoodsDetail(@Query("id") String id, @Query("system") String system, @Query("page") String page,
                                      @Query("biz_scene_id") String bizSceneId, @Query("coupon") String coupon, @Query("ext") String ext);

    @GET("api/goods/jd")
    Call<String> getJingdongGoodsDetail(@Query("id") String id, @Query("url") String url, @Query("page") String page, @Query("ext") String ext);

    @GET("api/goods/pdd")
    Call<String> getPinduoduoGoodsDetail(@Query("id") String id, @Query("search_id") String searchId);

    @GET("api/goods/vip")
    Call<String> getVipshopGoodsDetail(@Query("id") String id);

    @GET("api/goods/kaola")
    Call<String> getKaolaGoodsDetail(@Query("id") String id);

    @GET("api/goods/suning")
    Call<String> getSuningGoodsDetail(@Query("id") String id, @Query("store_id") String storeId);

    @GET("api/goods/kuaishou")
    Call<String> getKsGoodsDetail(@Query("id") String id);

    @GET("api/goods/douyin")
    Call<String> getDouyinGoodsDetail(@Query("id") String id);

    @GET("api/goods/shareInfo")
    Call<String> getGoodsShareInfo(@Query("type") int type, @Query("id") String id, @Query("goods_sign") String goodsSign,
                                   @Query("biz_scene_id") String bizSceneId, @Query("activity_id") String activityId,
                                   @Query("search_id") String searchId, @Query("store_id") String storeId);

    /**
     * After a login: the server unbinds every other account from this device's push id.
     */
    @FormUrlEncoded
    @POST("api/push/cleanOtherAlias")
    Call<String> cleanOtherAlias(@Field("registration_id") String registrationId);

    /**
     * Meituan's provinces and cities with their ids.
     */
    @GET("api/meituan/cityList")
    Call<String> getMeituanCityList();
}
