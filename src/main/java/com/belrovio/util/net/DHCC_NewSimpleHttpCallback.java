/*
 * Turns a Retrofit string response into a typed entity and delivers every outcome on the main
 * thread. onResponse reads the body, falling back to the error body, and branches on the HTTP
 * status. It then checks for a server jump configuration and calls parseResponse, which decrypts
 * the data field, reshapes the envelope and deserializes it with Gson. Results go out through
 * postError, postJump or dispatchEntity, which post to the main looper. There onSuccess or
 * onFailure check that the context is still alive before calling the overridable hooks onReady,
 * onEntity and showErrorToast.
 */
package com.belrovio.util.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_ResultJumpEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.model.net.DHCC_NetResponseInterceptor;
import com.belrovio.model.net.callback.DHCC_HttpRequestCallBack;
import com.belrovio.model.net.factory.DHCC_AEsUtils;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_MD5Utils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.gson.DHCC_IntDefault0Adapter;
import com.didi.drouter.api.DRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galderel.baselib.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DHCC_NewSimpleHttpCallback<T extends DHCC_BaseEntity>
        implements Callback<String>, DHCC_HttpRequestCallBack<T> {
    /**
     * Held weakly; onFailure and onSuccess drop the result once this has been cleared or the
     * Activity is finishing.
     */
    public WeakReference<Context> contextRef;

    public final String rspMsgKey = "rsp_msg";  //响应信息
    public final String rspCodeKey = "rsp_code";   //响应码
    public final String rspDataKey = "rsp_data";  //响应数据
    public final String dataKey = "data";   //数据key
    public final String msgKey = "msg";  //返回信息
    public final String codeKey = "code";  //返回码
    public final String timeKey = "time";  //时间戳
    public final String encryptKey = "encrypt";  //是否加密
    public final String signKey = "sign";  //签名字段
    public final String usedTimeKey = "used_time";  //使用时间
    public final String reqsKey = "reqs";
    public final String jsonContentType = "application/json;charset=UTF-8";
    public final String networkErrorMsg = "网络异常，请检查网络";
    /**
     * Instance state written during onResponse and read at its end to decide whether to upload an
     * error log, so it is shared by every call using the same callback object.
     */
    public boolean logOnError = false;
    /**
     * Codes matched by isIgnoredCode, for which showErrorToast shows nothing; this includes -4 and
     * -2, which onResponse posts itself, so those local errors stay silent.
     */
    public final List<Integer> successCodes = Arrays.asList(
            401,
            -1006,
            0,
            -4,
            10000,
            502,
            504,
            -2
    );

    public DHCC_NewSimpleHttpCallback(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        String tString = t.toString();

        // Classifies by the throwable's text in any case, so a SocketTimeoutException
        // ("sockettimeoutexception" contains "timeout") maps to -3 and anything else to -1.
        if (tString.toLowerCase().contains("timeout")) {
            postError(-3, "请求超时", this);
        } else {
            postError(-1, networkErrorMsg, this);
        }
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        String logString = "";
        String body = response.body();
        // Retrofit leaves body() null for non-2xx responses, so the error body is read to let the
        // status switch below still parse the server's message.
        if (body == null && response.errorBody() != null) {
            try {
                body = response.errorBody().string();
            } catch (Exception e) {
                body = null;
            }
        }
        if (body == null) {
            postError(-4, "网络请求异常", this);
            return;
        }
        try {
            // The bytes are kept for the UTF-8 re-decode in the default branch and for
            // wrapRawBytes.
            byte[] bytes = body.getBytes();
            if (bytes == null || bytes.length == 0) {
                postError(-4, "网络请求异常", this);
                return;
            }
            int status = response.code();
            // Every exit from this block uses break handled, so control always reaches the
            // error-log upload after the try.
            handled:
            {
                switch (status) {
                    // These statuses are reported as -4 without looking at the body.
                    case 500:
                    case 503:
                    case 404:
                        logOnError = true;
                        postError(-4, "网络请求异常", this);
                        break handled;
                    case 200:
                        //success
                        break;
                    // Any other non-200 status, for example 401, is parsed so the server's own
                    // rsp_status and rsp_msg are posted; a null parse falls back to -4.
                    default:
                        logOnError = true;
                        logString = "code 2===";
                        DHCC_BaseEntity dhcc_baseEntity;
                        body = new String(bytes, Charset.forName("UTF-8"));
                        dhcc_baseEntity = parseResponse(body, this);
                        if (dhcc_baseEntity == null) {
                            postError(-4, "网络请求异常", this);
                        } else {
                            postError(dhcc_baseEntity.getRsp_status(), dhcc_baseEntity.getRsp_msg(), this);
                        }
                        break handled;
                }

                JSONObject jsonObject = new JSONObject(body);
                // A code other than 1 is a failure; if its decrypted data holds a jump_config
                // object, -40000 is posted with that route, which onFailure turns into navigation.
                // Parse errors here are swallowed so normal parsing still runs.
                if (jsonObject.optInt(codeKey) != 1) {
                    try {
                        String jsonDate = decryptData(jsonObject, jsonObject.optString(dataKey));
                        JSONObject jsonDateObj = new JSONObject(jsonDate);
                        Object jump_config = jsonDateObj.optJSONObject("jump_config");
                        if (jump_config != null) {
                            DHCC_ResultJumpEntity resultJumpEntity = DHCC_JsonUtils.fromJson(jsonDate, DHCC_ResultJumpEntity.class);
                            postJump(-40000, jsonObject.optString(msgKey), resultJumpEntity.getJump_config(), this);
                            break handled;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // parseResponse returns null only for an empty body; the raw bytes are then
                // wrapped into a plain entity instead.
                DHCC_BaseEntity dhcc_baseEntity = parseResponse(body, this);
                if (dhcc_baseEntity == null) {
                    dhcc_baseEntity = wrapRawBytes(bytes);
                }
                if (dhcc_baseEntity == null) {
                    logOnError = true;
                    logString = "code 1===" + body;
                    postError(-4, "网络请求异常", this);
                    break handled;
                }
                // Reset so a failure from an earlier call on this instance does not trigger an
                // upload.
                logOnError = false;
                dispatchEntity(dhcc_baseEntity, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logOnError = true;
            logString = "code 3===" + e.getMessage();
            e.toString();
            postError(-2, "数据请求异常", this);
        }
        if (logOnError) {
            // The upload carries the request URL, the request body's toString, the logString tag
            // and the HTTP status.
            String params = call.request().body() == null ? "" : call.request().body().toString();
            uploadErrorLog(call.request().url().toString(), params, DHCC_StringUtils.toStringOrEmpty(logString), "" + response.code());
        }
    }

    @Override
    public void onFailure(int code, T baseEntity, String msg, DHCC_RouteInfoBean route) {
        Context context = contextRef.get();
        if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return;
        }
        if (context instanceof DHCC_BaseAbActivity) {
            ((DHCC_BaseAbActivity) context).dismissProgressDialog();
        }
        // 服务端下发跳转配置
        if (code == -40000) {
            if (route != null) {
                int wait = route.getWait();
                if (wait * 1000 > 0) {
                    DHCC_ToastUtils.showMessageToastSafe(context, msg, Toast.LENGTH_LONG);
                    // new Handler() binds to the current looper, which is the main one because
                    // this method is posted there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DRouter.build(DHCC_ICommonRouterService.class).getService().navigate(route);
                        }
                    }, wait * 1000);
                } else {
                    DRouter.build(DHCC_ICommonRouterService.class).getService().navigate(route);
                }
            }
        } else {
            // Code 0 is in the ignored list, so it never toasts but still reaches onEntity with
            // the entity.
            showErrorToast(code, msg);
            if (0 == code) {
                onEntity(code, baseEntity);
            }
        }
    }

    @Override
    public final void onSuccess(T baseEntity) {
        Context context = contextRef.get();
        if (context == null || ((context instanceof Activity) && ((Activity) context).isFinishing())) {
            return;
        }
        onReady(baseEntity);
    }

    /**
     * Posts to the main looper, where DHCC_NetResponseInterceptor may consume the entity;
     * otherwise rsp_code 1 goes to onSuccess and any other code to onFailure.
     */
    public final <T extends DHCC_BaseEntity> void dispatchEntity(final T entity,
                                                                 final DHCC_NewSimpleHttpCallback listener) {
        if (listener == null) {
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (DHCC_NetResponseInterceptor.intercept(entity)) {
                    return;
                }
                if (entity.getRsp_code() == 1) {
                    listener.onSuccess(entity);
                } else {
                    // Goes through postResult, a second post, so the failure arrives one main-loop
                    // turn after this runnable.
                    dispatchResult(DHCC_NewSimpleHttpCallback.this, entity.getRsp_code(), entity, entity.getRsp_msg(), listener);
                }
            }
        });
    }

    public final <T extends DHCC_BaseEntity> void postResult(final int result, final T entity,
                                                             final String msg, final DHCC_HttpRequestCallBack listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    LogUtils.d(msg);
                }
                listener.onFailure(result, entity, msg, null);
            }
        });
    }

    public final void postJump(final int result, final String msg, final DHCC_RouteInfoBean route, final DHCC_HttpRequestCallBack listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    LogUtils.d(msg);
                }
                listener.onFailure(result, null, msg, route);
            }
        });
    }

    /**
     * Every error path funnels through here so onFailure always runs on the main thread; a
     * non-empty message is logged first.
     */
    public final void postError(final int result, final String msg, final DHCC_HttpRequestCallBack listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    LogUtils.d(msg);
                }
                listener.onFailure(result, null, msg, null);
            }
        });
    }

    public static void dispatchResult(DHCC_NewSimpleHttpCallback simpleHttpCallback, int result, DHCC_BaseEntity entity,
                                      String msg, DHCC_HttpRequestCallBack listener) {
        simpleHttpCallback.postResult(result, entity, msg, listener);
    }

    public void onReady(T baseEntity) {

    }

    /**
     * Called by parseResponse with the reshaped JSON, after "[]" is replaced and just before Gson
     * parsing.
     */
    public void onRawJson(String json) {
    }

    /**
     * Invoked only from onFailure for code 0, with whatever entity was posted.
     */
    public void onEntity(int nCode, T t) {

    }

    /**
     * 通用的错误提示处理方式
     */
    public void showErrorToast(int code, String msg) {
        if (!isIgnoredCode(code)) {
            DHCC_ToastUtils.showShortToast(DHCC_BaseApplication.getInstance(), msg);
        }
    }

    /**
     * Empty arrays become null first. When encrypt is 1, the two 16-character arguments to
     * DHCC_AEsUtils.decrypt are the first 16 characters of MD5(sign) and of MD5("key_" + time),
     * with a missing sign or time taken as empty. encrypt must be a JSON integer, or the cast
     * throws.
     */
    public final String decryptData(JSONObject result, String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            jsonData = jsonData.replace("[]", "null");
        }
        int encrypt = 0;
        if (result.has(encryptKey)) {
            encrypt = (int) result.opt(encryptKey);
        }
        String time = "";
        if (result.has(timeKey)) {
            time = result.opt(timeKey).toString();
        }
        String sign2 = "";
        if (result.has(signKey)) {
            sign2 = result.opt(signKey).toString();
        }
        if (encrypt == 1) {
            int MAX_BLOCK_SIZE = 16;
            String part1 = DHCC_MD5Utils.getMD5(sign2).substring(0, MAX_BLOCK_SIZE);
            String part2 = DHCC_MD5Utils.getMD5("key_" + time).substring(0, MAX_BLOCK_SIZE);
            jsonData = DHCC_AEsUtils.decrypt(jsonData, part1, part2);
        }
        return jsonData;
    }

    public final boolean isIgnoredCode(int code) {
        return successCodes.contains(code);
    }

    /**
     * Rebuilds the server envelope into the flat shape the entities expect. For example
     * {"code":1,"msg":"ok","data":{"id":5},"time":"t"} becomes
     * {"id":5,"time":"t","rsp_msg":"ok","rsp_code":1}. Array data [1,2] becomes
     * {"data":[1,2],...}, and scalar data "abc" stays on the envelope as rsp_data. When code is
     * not 1, the data is dropped.
     */
    public final <T extends DHCC_BaseEntity> T parseResponse(String json, DHCC_NewSimpleHttpCallback<T> listener) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject result = new JSONObject(json);

        String jsonData = "";
        if (result.has(dataKey)) {
            jsonData = result.opt(dataKey).toString();
        }
        jsonData = decryptData(result, jsonData);

        LogUtils.d("realData==>" + jsonData);

        if (result.has(codeKey)) {
            int code = result.getInt(codeKey);
            if (code != 1) {
                // Failure data is discarded unless it is an object containing beian_info.
                if (jsonData == null || TextUtils.equals("null", jsonData) || !jsonData.startsWith("{")) {
                    result.put(dataKey, null);
                    jsonData = "";
                } else {
                    JSONObject dataJo = new JSONObject(jsonData);
                    if (dataJo.has("beian_info")) {
                        //如果是备案信息 使用
                        result.put(codeKey, 1);
                    } else {
                        result.put(dataKey, null);
                        jsonData = "";
                    }
                }
            }
        }

        //"data": {}, or "data" : []
        JSONObject newJsonData = null;
        if (!TextUtils.isEmpty(jsonData)) {
            if (jsonData.startsWith("[")) {
                newJsonData = new JSONObject();
                newJsonData.put(dataKey, new JSONArray(jsonData));
            } else if (jsonData.startsWith("{")) {
                newJsonData = new JSONObject(jsonData);
            } else {
                //如果是基础的返回类型
                result.put(rspDataKey, jsonData);
            }
        }

        // No object data, so the envelope itself is parsed, with msg and code copied under the
        // rsp_ names.
        if (newJsonData == null) {
            //如果是data字段是基础数据类型
            if (result.has(msgKey)) {
                result.put(rspMsgKey, result.optString(msgKey));
            }

            if (result.has(codeKey)) {
                result.put(rspCodeKey, result.opt(codeKey));
            }
            json = result.toString();
        } else {
            if (result.has(timeKey)) {
                newJsonData.put(timeKey, result.opt(timeKey));
            }
            if (result.has(msgKey)) {
                newJsonData.put(rspMsgKey, result.opt(msgKey));
            }
            if (result.has(codeKey)) {
                newJsonData.put(rspCodeKey, result.opt(codeKey));
            }
            if (result.has(encryptKey)) {
                newJsonData.put(encryptKey, result.opt(encryptKey));
            }
            if (result.has(signKey)) {
                newJsonData.put(signKey, result.opt(signKey));
            }
            if (result.has(usedTimeKey)) {
                newJsonData.put(usedTimeKey, result.opt(usedTimeKey));
            }
            if (result.has(reqsKey)) {
                newJsonData.put(reqsKey, result.opt(reqsKey));
            }
            json = newJsonData.toString();
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Integer.class, new DHCC_IntDefault0Adapter());
        Gson gson = gsonBuilder.create();

        // The entity type comes from the first type argument of the listener's first generic
        // interface, or else of its generic superclass. An anonymous new
        // DHCC_NewSimpleHttpCallback<FooEntity>(ctx){} declares no interfaces itself, so FooEntity
        // comes from the superclass. A non-parameterized superclass leaves the raw class as the
        // target.
        Type type;
        Type[] genericInterfaces = listener.getClass().getGenericInterfaces();
        if (genericInterfaces != null && genericInterfaces.length > 0) {
            Type genericInterface = genericInterfaces[0];
            if (genericInterface instanceof ParameterizedType) {
                type = ((ParameterizedType) genericInterface).getActualTypeArguments()[0];
            } else {
                type = DHCC_BaseEntity.class;
            }
        } else {
            type = (listener.getClass().getGenericSuperclass());
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        // Every "[]" in the text becomes null, so empty arrays reach entities as null fields.
        String simpleJson = json.replace("[]", "null");
        listener.onRawJson(simpleJson);
        return gson.fromJson(simpleJson, type);
    }

    public final <T extends DHCC_BaseEntity> T wrapRawBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        DHCC_BaseEntity entity = new DHCC_BaseEntity();
        // The clone gives the entity its own copy of the buffer.
        entity.setImgByteArray(bytes.clone());
        return (T) entity;
    }

    public final void uploadErrorLog(String api, String params, String errorMesage, String errorCode) {
        // Failures of the error-log endpoint itself are not reported, so an upload failure cannot
        // cause another upload.
        if (api.contains("/api/error/addAppErrorLog")) {
            return;
        }
        DHCC_AppErrorUploadManager.uploadAppError("", "", "", api, params, errorMesage, errorCode);
    }
}
