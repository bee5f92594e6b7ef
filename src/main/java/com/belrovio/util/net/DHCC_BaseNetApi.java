package com.belrovio.util.net;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
}
