/*
 * Declares the server endpoints as a Retrofit interface. Each method only describes a request, and
 * its Call does nothing until it is executed or enqueued. Paths are relative and resolve against
 * the base URL of whichever Retrofit instance creates the interface, while download and getText
 * take a full URL through @Url. Most calls are typed to return the body as a String, so parsing is
 * left to the caller. GETs send @Query values in the URL, and FormUrlEncoded POSTs send @Field
 * values as a form body.
 */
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

    /**
     * The caller builds the multipart body with its file parts; the server's reply comes back as a
     * String.
     */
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

    /**
     * Each config call returns raw text, and its type or key argument picks which set the server
     * sends.
     */
    @GET("api/taolijin/config")
    Call<String> getTaoLiJinConfig(@Query("type") String type);

    @GET("api/config/personalize")
    Call<String> getPersonalizeConfig(@Query("type") String type);

    @GET("api/config/app")
    Call<String> getAppConfig();

    @GET("api/config/template")
    Call<String> getAppTemplate();

    @GET("api/beian/check")
    Call<String> checkBeian(@Query("shop_type") String shopType);

    /**
     * The four profile values go as one form; the same null rule applies, so a missing value is
     * omitted rather than sent as empty.
     */
    @FormUrlEncoded
    @POST("api/beian/uploadTaobaoAuth")
    Call<String> uploadTaobaoAuth(@Field("open_id") String openId, @Field("nick_name") String nickName,
                                  @Field("avatar_url") String avatarUrl, @Field("nick") String nick);

    /**
     * is_share and is_tlj are ints and so are always in the query, while any String argument
     * passed as null is left out of the URL.
     */
    @GET("api/link/taobao")
    Call<String> getTaobaoUrl(@Query("biz_scene_id") String bizSceneId, @Query("type") String type, @Query("id") String id,
                              @Query("system") String system, @Query("relation_id") String relationId, @Query("special_id") String specialId,
                              @Query("activity_id") String activityId, @Query("is_share") int isShare, @Query("is_tlj") int isTlj,
                              @Query("coupon_url") String couponUrl, @Query("tlj_id") String tljId, @Query("ext") String ext);

    @GET("api/link/jd")
    Call<String> getJingdongUrl(@Query("id") String id, @Query("coupon_url") String couponUrl, @Query("position_id") String positionId);

    /**
     * Here the search id comes before the goods id, unlike the other link calls, so arguments must
     * follow this order.
     */
    @GET("api/link/pdd")
    Call<String> getPinduoduoUrl(@Query("search_id") String searchId, @Query("id") String id,
                                 @Query("custom_parameters") int customParameters, @Query("need_beian") int needBeian);

    @GET("api/link/vip")
    Call<String> getVipshopUrl(@Query("id") String id);

    @GET("api/link/kaola")
    Call<String> getKaolaGoodsInfo(@Query("id") String id);

    /**
     * store_id goes with the goods id, as it does in getSuningGoodsDetail, and type is an int that
     * is always sent.
     */
    @GET("api/link/suning")
    Call<String> getSuningUrl(@Query("id") String id, @Query("store_id") String storeId, @Query("type") int type);

    /**
     * is_share is an int and is always sent with the goods id.
     */
    @GET("api/link/kuaishou")
    Call<String> getKuaishouUrl(@Query("id") String id, @Query("is_share") int isShare);

    @GET("api/link/douyin")
    Call<String> getDouyinUrl(@Query("id") String id);

    /**
     * Each goods-detail call asks for one item on one platform; they differ in the extra ids that
     * platform's request carries.
     */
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

    /**
     * type is an int and is always sent, and a null id drops its parameter, while an empty string
     * is still sent as an empty value.
     */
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

    // ad union: each provider's ad ids, the slot switches and a slot's preferred provider

    @GET("api/ad/tencentAdId")
    Call<String> getTencentAdId(@Query("type") String type);

    /**
     * Same shape as getTencentAdId: type selects the ad slot, and the reply is raw text.
     */
    @GET("api/ad/kuaishouAdId")
    Call<String> getKuaishouAdId(@Query("type") String type);

    @GET("api/ad/switch")
    Call<String> getAdSwitch(@Query("type") String type);

    /**
     * key names one slot, unlike the type argument of the other ad calls.
     */
    @GET("api/ad/showType")
    Call<String> getAdShowType(@Query("key") String key);

    /**
     * The newest version, judged against the version header that every request carries.
     */
    @GET("api/app/updateInfo")
    Call<String> getAppUpdateInfo(@Query("type") String type);

    // live rooms and videos

    @GET("api/live/roomInfo")
    Call<String> getLiveRoomInfo(@Query("room_id") String roomId);

    /**
     * The user's IM account and signature; an empty account asks for the user's own.
     */
    @GET("api/live/imSign")
    Call<String> getImSign(@Query("account_id") String accountId);

    /**
     * Room calls take room_nid; only getLiveRoomInfo takes room_id, so the two ids are not
     * interchangeable.
     */
    @GET("api/live/goodsList")
    Call<String> getLiveGoodsList(@Query("room_nid") String roomNid);

    /**
     * goods: a JSON array of {goods_id, type}, the anchor's own room's goods.
     */
    @FormUrlEncoded
    @POST("api/live/deleteGoods")
    Call<String> deleteLiveGoods(@Field("goods") String goods);

    /**
     * The goods id is paired with its type, as in deleteLiveGoods's entries.
     */
    @FormUrlEncoded
    @POST("api/live/explainGoods")
    Call<String> explainLiveGoods(@Field("goods_id") String goodsId, @Field("type") int type);

    /**
     * Keyed by room_nid, like the goods list.
     */
    @GET("api/live/robotList")
    Call<String> getLiveRobotList(@Query("room_nid") String roomNid);

    /**
     * Records the anchor's live (type 1: as a playback) between the times; empty times are from
     * now for the 30 minutes allowed.
     */
    @FormUrlEncoded
    @POST("api/live/startRecord")
    Call<String> startLiveRecord(@Field("type") int type, @Field("start_time") String startTime, @Field("end_time") String endTime);

    /**
     * The playback takes the name and cover given, or the room's.
     */
    @FormUrlEncoded
    @POST("api/live/stopRecord")
    Call<String> stopLiveRecord(@Field("task_id") String taskId, @Field("name") String name, @Field("cover_image") String coverImage);

    /**
     * Ends the anchor's live (the room given, or the anchor's own).
     */
    @FormUrlEncoded
    @POST("api/live/end")
    Call<String> endLive(@Field("room_nid") String roomNid);

    /**
     * Anchor calls all take the same anchor_id; following and cancelling are separate posts, so
     * the caller decides which one applies.
     */
    @GET("api/live/anchorInfo")
    Call<String> getAnchorInfo(@Query("anchor_id") String anchorId);

    @FormUrlEncoded
    @POST("api/live/follow")
    Call<String> followAnchor(@Field("anchor_id") String anchorId);

    @FormUrlEncoded
    @POST("api/live/cancelFollow")
    Call<String> cancelFollowAnchor(@Field("anchor_id") String anchorId);

    /**
     * type: 1 a video, 2 a live's playback.
     */
    @GET("api/live/videoDetails")
    Call<String> getVideoDetails(@Query("file_id") String fileId, @Query("type") int type);

    /**
     * type: 1 a live room, 2 a video.
     */
    @FormUrlEncoded
    @POST("api/live/report")
    Call<String> reportLive(@Field("type") int type, @Field("id") String id, @Field("anchor_id") String anchorId,
                            @Field("reason") String reason);

    /**
     * Meituan's provinces and cities with their ids.
     */
    @GET("api/meituan/cityList")
    Call<String> getMeituanCityList();
}
