/*
 * Sends HTTP requests through one shared OkHttp client and turns the server's JSON envelope into
 * DHCC_BaseEntity subclasses that are delivered on the Android main thread. post2, get2 and upload
 * build a request from DHCC_HttpRequestParams and enqueue it, and the response goes to
 * parseResponse on an OkHttp worker thread. parseResponse picks a branch by HTTP status,
 * parseEntity decrypts and flattens the envelope, and the deliver methods post the outcome to the
 * main looper. The client field is shared state that configureCertPinning and useTrustAllSsl
 * replace, so their settings reach only calls created afterwards. executeJsRequest and the two
 * download methods give raw text or files to their own listeners instead of entities, and
 * needsErrorLog carries each response's decision to report a failure through uploadErrorLog.
 */
package com.belrovio.model.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_CertEntity;
import com.belrovio.entity.DHCC_ResultJumpEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.model.net.callback.DHCC_HttpRequestCallBack;
import com.belrovio.model.net.callback.DHCC_SimpleHttpCallback;
import com.belrovio.model.net.factory.DHCC_AEsUtils;
import com.belrovio.model.net.factory.DHCC_RequestParamsFactory;
import com.belrovio.util.DHCC_Base64;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_MD5Utils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.gson.DHCC_IntDefault0Adapter;
import com.belrovio.util.net.DHCC_AppErrorUploadManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galderel.baselib.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DHCC_IBaseHttp. getInstance returns a shared instance, but the constructor is public,
 * so other instances can exist, each with its own client and its own needsErrorLog flag.
 */
public class DHCC_OkBaseHttpImpl implements DHCC_IBaseHttp {
    /**
     * Log tag used when post2 or get2 receives null params.
     */
    public static String TAG = "OkBaseHttpImpl";
    /**
     * Envelope keys (code, msg, data, time, encrypt, sign, used_time, reqs) and the rsp_ names
     * that parseEntity copies them to, so that Gson can map them onto entity fields.
     */
    public final String rspMsgKey = "rsp_msg";
    public final String rspCodeKey = "rsp_code";
    public final String rspDataKey = "rsp_data";
    public final String dataKey = "data";
    public final String msgKey = "msg";
    public final String codeKey = "code";
    public final String timeKey = "time";
    public final String encryptKey = "encrypt";
    public final String signKey = "sign";
    public final String usedTimeKey = "used_time";
    public final String reqsKey = "reqs";
    /**
     * Media type for JSON bodies in post2, including the body "{}" that is sent when there are no
     * params.
     */
    public final String jsonContentType = "application/json;charset=UTF-8";
    /**
     * Created by getInstance on first use.
     */
    public static DHCC_OkBaseHttpImpl instance;
    /**
     * Message sent with code -1 for transport failures, and by upload when it has no params.
     */
    public final String errorMessage = "网络异常，请检查网络";
    /**
     * Replaced rather than changed by configureCertPinning and useTrustAllSsl, so calls that are
     * already enqueued keep the client they were created on.
     */
    public OkHttpClient client;
    /**
     * Written by parseResponse on each response and read at its end to decide whether to call
     * uploadErrorLog. Every call on this instance shares it.
     */
    public boolean needsErrorLog = false;

    /**
     * Default client: 60 s connect and write timeouts, 100 s read timeout, Proxy.NO_PROXY so that
     * system proxy settings are ignored, and HTTP/1.1 as the only protocol so that HTTP/2 is never
     * negotiated.
     */
    public DHCC_OkBaseHttpImpl() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        builder.proxy(Proxy.NO_PROXY);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        client = builder.build();
    }

    /**
     * Static forwarders used by the anonymous OkHttp callbacks, which pass
     * DHCC_OkBaseHttpImpl.this explicitly. Each one only calls the matching instance method.
     */
    public static void postDeliver(DHCC_OkBaseHttpImpl impl, int code, DHCC_BaseEntity entity, String message,
            DHCC_HttpRequestCallBack callback) {
        impl.deliverCallback(code, entity, message, callback);
    }

    public static void postError(DHCC_OkBaseHttpImpl impl, int code, String message, DHCC_HttpRequestCallBack callback) {
        impl.deliverError(code, message, callback);
    }

    public static void postResponse(DHCC_OkBaseHttpImpl impl, DHCC_HttpRequestParams netRequestParams, Response response,
            DHCC_SimpleHttpCallback callback) {
        impl.parseResponse(netRequestParams, response, callback);
    }

    /**
     * Double-checked creation under the class lock, so that concurrent first calls build a single
     * instance.
     */
    public static DHCC_OkBaseHttpImpl getInstance() {
        if (instance == null) {
            synchronized (DHCC_OkBaseHttpImpl.class) {
                if (instance == null) {
                    instance = new DHCC_OkBaseHttpImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Runs a request described by a JSON string and returns the raw body text, bypassing the
     * envelope parsing in parseResponse. If the input is empty or DHCC_JsonUtils cannot map it,
     * the method returns without ever calling the listener.
     */
    public static void executeJsRequest(String requestData, final StartJsListener listener) {
        if (TextUtils.isEmpty(requestData)) {
            return;
        }
        DHCC_JsRequestBean requestBean = DHCC_JsonUtils.fromJson(requestData, DHCC_JsRequestBean.class);
        if (requestBean == null) {
            return;
        }
        String headersJson = requestBean.getHeaders();
        Map<String, String> headersMap = new HashMap<>();
        String contentType = "";
        try {
            // headers is itself a JSON object string, and every value is read as a string. A parse
            // failure leaves the map with the pairs read so far, leaves contentType empty and adds
            // no User-Agent, because the catch skips the remaining steps.
            JSONObject jsonObject = new JSONObject(headersJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                headersMap.put(key, value);
            }
            // Adds the default User-Agent only when the caller gave none or gave an empty one.
            if (TextUtils.isEmpty(headersMap.get("User-Agent"))) {
                headersMap.put("User-Agent", DHCC_CommonConstants.getUserAgent());
            }
            contentType = headersMap.get("Content-Type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Headers headers = Headers.of(headersMap);
        // 请求体为 Base64 的二进制数据时，响应按 Base64 编码成文本返回
        boolean isOctetStream = false;
        Request request;
        // Type "1" means POST. Any other value, including null, builds a GET.
        if (TextUtils.equals(requestBean.getType(), "1")) {
            RequestBody requestBody;
            if (!TextUtils.isEmpty(requestBean.getParams())) {
                // Octet-stream params arrive as Base64 text and are decoded to bytes here. The
                // flag then makes onResponse Base64-encode the response bytes, so that binary data
                // can go back as a string. If decoding fails, an empty body is sent.
                if (TextUtils.equals(contentType, "application/octet-stream")) {
                    isOctetStream = true;
                    try {
                        byte[] paramBytes = DHCC_Base64Utils.decode(requestBean.getParams());
                        requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), paramBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), "");
                    }
                } else if (requestBean.isJsonBody()) {
                    requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestBean.getParams());
                } else {
                    // Form body: each key of the params JSON object becomes a field holding
                    // String.valueOf its value, so {"a":1,"b":true} gives a=1&b=true. Params that
                    // cannot be parsed give an empty form.
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    String params = requestBean.getParams();
                    try {
                        JSONObject paramsJson = new JSONObject(params);
                        Iterator<String> paramKeys = paramsJson.keys();
                        while (paramKeys.hasNext()) {
                            String key = paramKeys.next();
                            bodyBuilder.add(key, String.valueOf(paramsJson.get(key)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    requestBody = bodyBuilder.build();
                }
            } else {
                // With no params, a POST is still sent, with "{}" as its JSON body.
                requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "{}");
            }
            request = new Request.Builder().url(requestBean.getUrl()).headers(headers).post(requestBody).build();
        } else {
            // GET: the params JSON object is flattened into a map and appended to the URL by
            // buildGetUrl. Params that cannot be parsed give the URL with whatever keys were read
            // before the failure.
            String getParams = requestBean.getParams();
            HashMap<String, Object> getMapData = new HashMap<>();
            try {
                JSONObject getParamsJson = new JSONObject(getParams);
                Iterator<String> getKeys = getParamsJson.keys();
                while (getKeys.hasNext()) {
                    String key = getKeys.next();
                    getMapData.put(key, getParamsJson.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String getUrl = DHCC_RequestParamsFactory.buildGetUrl(requestBean.getUrl(), getMapData);
            Request.Builder builder = new Request.Builder().url(getUrl).headers(headers);
            request = builder.get().build();
        }
        // Builds a fresh client per call with the same timeouts, proxy and protocol as the
        // constructor. Pinning or SSL settings later put on the shared client therefore do not
        // apply here, and cancelByTag cannot see these calls.
        OkHttpClient.Builder builder2 = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        builder2.proxy(Proxy.NO_PROXY);
        builder2.protocols(Collections.<Protocol>singletonList(Protocol.HTTP_1_1));
        final boolean octetStreamResponse = isOctetStream;
        // The listener methods run on the OkHttp callback thread, not on the main thread.
        builder2.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(-1, "onFailure::" + e.getMessage());
            }

            @Override
            public void onResponse(
                    Call call, Response response) throws IOException {
                String result;
                // A non-2xx response reports -1 with "code==message", for example "404==Not
                // Found", and its body is not read.
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        listener.onError(-1, "response.body() == null");
                        return;
                    }
                    if (octetStreamResponse) {
                        byte[] encodedBody = DHCC_Base64.getInstance().encode(response.body().bytes());
                        result = new String(encodedBody);
                    } else {
                        result = response.body().string();
                    }
                    listener.onSuccess(result);
                    return;
                }
                listener.onError(-1, response.code() + "==" + response.message());
            }
        });
    }

    /**
     * Builds a TLS SSLContext whose only TrustManager is TrustAllCerts, so certificate checks go
     * to the platform's default trust manager. Returns null when the context cannot be created or
     * initialised.
     */
    public static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustAllCerts = new TrustManager[]{new TrustAllCerts()};
            sslContext.init(null, trustAllCerts, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void cancelByTag(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            Object tagObj = call.request().tag();
            if (tagObj != null && tagObj instanceof String && String.valueOf(tagObj).equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            Object tagObj = call.request().tag();
            if (tagObj != null && tagObj instanceof String && String.valueOf(tagObj).equals(tag)) {
                call.cancel();
            }
        }
    }

    @Override
    public <T extends DHCC_BaseEntity> void post2(final DHCC_HttpRequestParams netRequestParams, final DHCC_SimpleHttpCallback<T> callback) {
        if (netRequestParams != null) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            RequestBody body = null;
            //设置参数
            if (netRequestParams.getParams() != null) {
                if (netRequestParams.isJsonBody()) {
                    //将参数转化为json
                    String json = new Gson().toJson(netRequestParams.getParams());
                    body = RequestBody.create(MediaType.parse(jsonContentType), json);
                } else {
                    Map<String, Object> map = netRequestParams.getParamsMap();
                    for (String key : map.keySet()) {
                        bodyBuilder.add(key, String.valueOf(map.get(key)));
                    }
                    body = bodyBuilder.build();
                }
            } else {
                body = RequestBody.create(MediaType.parse(jsonContentType), "{}");
            }
            //设置请求头
            Map<String, String> headersMap = buildHeaders(netRequestParams);
            Headers headers = Headers.of(headersMap);
            //post参数
            Request request = new Request.Builder()
                    .url(netRequestParams.getUrl())
                    .headers(headers)
                    .post(body)
                    .tag(netRequestParams.getTag())
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Timeouts are recognised by the exception text containing "timeout" in any
                    // case, as in "java.net.SocketTimeoutException: timeout", and are reported as
                    // -3. Every other transport failure is reported as -1 with errorMessage.
                    if (e.toString().toLowerCase().contains("timeout")) {
                        postError(DHCC_OkBaseHttpImpl.this,-3,"请求超时",callback);
                    }else{
                        postError(DHCC_OkBaseHttpImpl.this,-1, errorMessage, callback);
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if(callback != null) {
                        // Parsing runs here on the OkHttp thread. Only the deliver methods switch
                        // to the main thread.
                        postResponse(DHCC_OkBaseHttpImpl.this, netRequestParams, response,callback);
                    }
                }
            });
        } else {
            LogUtils.e(TAG, ", post(), netRequestParams is null!");
        }
    }

    @Override
    public <T extends DHCC_BaseEntity> void get2(final DHCC_HttpRequestParams netRequestParams, final DHCC_SimpleHttpCallback<T> callback) {
        if (netRequestParams != null) {
            //设置请求头
            Map<String, String> headersMap = buildHeaders(netRequestParams);
            Headers headers = Headers.of(headersMap);
            Request request = new Request.Builder()
                    .url(DHCC_RequestParamsFactory.buildGetUrl(netRequestParams.getUrl(), netRequestParams.getParamsMap()))
                    .headers(headers)
                    .get()
                    .tag(netRequestParams.getTag())
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e.toString().toLowerCase().contains("timeout")) {
                        postError(DHCC_OkBaseHttpImpl.this,-3,"请求超时",callback);
                    }else{
                        postError(DHCC_OkBaseHttpImpl.this,-1, errorMessage, callback);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(callback != null) {
                        postResponse(DHCC_OkBaseHttpImpl.this, netRequestParams, response,callback);
                    }
                }
            });
        } else {
            LogUtils.e(TAG, ", get(), netRequestParams is null!");
        }
    }

    @Override
    public <T extends DHCC_BaseEntity> void downloadFileWithHeaders(String url, final String fileName, final String destFileDir, final DHCC_ReqProgressCallBack callback) {
        File file = new File(destFileDir);
        file.mkdirs();
        if (!file.exists()) {
            return;
        }
        final File destFile = new File(destFileDir, fileName);
        //设置请求头
        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .addHeader("User-Agent", DHCC_CommonConstants.getUserAgent())
                .url(url)
                .build();
        // This wrapper's own onProgress is empty. Progress goes to the caller's callback from
        // onResponse.
        client.newCall(request).enqueue(new DHCC_ReqProgressCallBack() {
            @Override
            public void onProgress(Call call, long contentLength, long current) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Cancels the call if it is not already cancelled, then forwards the failure.
                // Errors raised in onResponse below also pass through here.
                if (!call.isCanceled()) {
                    call.cancel();
                }
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                InputStream is = null;
                // 5 MB read buffer (1024 * 5 * 1024 = 5,242,880 bytes), allocated for every
                // response.
                byte[] buf = new byte[1024 * 5 * 1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (body != null) {
                        int code = response.code();
                        // Only status 200 writes the file. Any other status, 206 or 404 for
                        // example, fails with the body text as the exception message.
                        if (code == 200) {
                            long total = body.contentLength();
                            // Chunked responses report -1 and empty ones report 0. Both count as
                            // failures, before the file is opened.
                            if (total <= 0) {
                                onFailure(call, new IOException("下载异常"));
                                return;
                            }
                            long processed = 0;
                            is = body.byteStream();
                            fos = new FileOutputStream(destFile);
                            // Reports progress after each read with the running total. For
                            // example, with total 12,000,000 and full reads, processed goes
                            // 5,242,880, then 10,485,760, then 12,000,000.
                            while ((len = is.read(buf)) != -1) {
                                processed += len;
                                fos.write(buf, 0, len);
                                callback.onProgress(call, total, processed);
                            }
                            fos.flush();
                            is.close();
                            fos.close();
                            //回调文件已下载到本地目标目录
                            if (callback != null) {
                                // Called after both streams are closed, so the file is complete by
                                // then. The response body has already been consumed.
                                callback.onResponse(call, response);
                            }
                        } else {
                            onFailure(call, new IOException(body.string()));
                        }
                    } else {
                        onFailure(call, new IOException("下载异常"));
                    }
                } catch (IOException e) {
                    if (fos != null) {
                        fos.close();
                    }
                    LogUtils.logException(e);
                    onFailure(call, e);
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            }
        });
    }

    @Override
    public <T extends DHCC_BaseEntity> void upload(final DHCC_HttpRequestParams netRequestParams, final DHCC_SimpleHttpCallback<T> callback) {
        if(netRequestParams == null || netRequestParams.getParams() == null){
            deliverError( -1,errorMessage, callback);
            return;
        }
        // An empty map adds no parts, and MultipartBody.Builder.build() then throws
        // IllegalStateException.
        Map<String,Object> map = netRequestParams.getParamsMap();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        for (String key : map.keySet()) {
            Object object = map.get(key);
            // A File value becomes a file part named by the map key, carrying the file's own name
            // and media type image/png whatever the file holds. Any other value becomes a text
            // part holding String.valueOf(value), so null is sent as "null".
            if (object instanceof File) {
                File file = (File) object;
                multipartBodyBuilder.setType(MultipartBody.FORM)
                        .addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            } else {
                multipartBodyBuilder.setType(MultipartBody.FORM)
                        .addFormDataPart(key, String.valueOf(object));
            }
        }
        //post请求参数
        RequestBody body =  multipartBodyBuilder.build();
        //设置请求头
        Map<String, String> headersMap = buildHeaders(netRequestParams);
        Headers headers = Headers.of(headersMap);
        //post参数
        Request request = new Request.Builder()
                .url(netRequestParams.getUrl())
                .headers(headers)
                .post(body)
                .tag(netRequestParams.getTag())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike post2 and get2, timeouts are not told apart here: every failure is -1.
                postError(DHCC_OkBaseHttpImpl.this,-1, errorMessage, callback);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                if(callback != null) {
                    postResponse(DHCC_OkBaseHttpImpl.this, netRequestParams, response,callback);
                }
            }
        });
    }

    /**
     * Hands a parsed entity to the caller on the main thread.
     * DHCC_NetResponseInterceptor.intercept sees it first, and when it returns true the callback
     * gets nothing. Otherwise rsp_code 1 goes to onSuccess, and any other code goes to onFailure
     * with the entity through deliverCallback. deliverCallback posts again, so that failure
     * arrives one main-loop turn later.
     */
    public final <T extends DHCC_BaseEntity> void deliverResult(final T result, final DHCC_SimpleHttpCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(DHCC_NetResponseInterceptor.intercept(result)){
                    return;
                }
                if (result.getRsp_code() == 1) {
                    callback.onSuccess(result);
                } else {
                    postDeliver(DHCC_OkBaseHttpImpl.this, result.getRsp_code(), result, result.getRsp_msg(), callback);
                }
            }
        });
    }

    /**
     * Failure that carries the parsed entity, used for envelopes whose rsp_code is not 1. A
     * non-empty message is logged before the callback runs.
     */
    public final <T extends DHCC_BaseEntity> void deliverCallback(final int code, final T e, final String message, final DHCC_HttpRequestCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    LogUtils.d(message);
                }
                callback.onFailure(code, e, message, null);
            }
        });
    }

    /**
     * Failure that carries a DHCC_RouteInfoBean and no entity. parseResponse uses it with code
     * -40000 when an error envelope holds jump_config.
     */
    public final void deliverRoute(final int code, final String message, final DHCC_RouteInfoBean routeInfoBean, final DHCC_HttpRequestCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    LogUtils.d(message);
                }
                callback.onFailure(code, null, message, routeInfoBean);
            }
        });
    }

    /**
     * Failure with neither entity nor route, used for transport errors and for responses that
     * cannot be parsed.
     */
    public final void deliverError(final int code, final String message, final DHCC_HttpRequestCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(message)) {
                    LogUtils.d(message);
                }
                callback.onFailure(code, null, message, null);
            }
        });
    }

    /**
     * Same as downloadFileWithHeaders, but it sends no extra headers, uses a 1 KB buffer and
     * accepts any 2xx status. contentLength() may be -1 here, for example when OkHttp decompresses
     * the body itself, and that value is passed to onProgress as it is.
     */
    public <T extends DHCC_BaseEntity> void downloadFile(String url, final String fileName, final String destFileDir, final DHCC_ReqProgressCallBack callback) {
        File file = new File(destFileDir);
        file.mkdirs();
        if (!file.exists()) {
            return;
        }
        final File destFile = new File(destFileDir, fileName);
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new DHCC_ReqProgressCallBack() {
            @Override
            public void onProgress(Call call, long contentLength, long current) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {

                    // A non-2xx status closes the response and fails with "code==message", for
                    // example "403==Forbidden".
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException(response.code() + "==" + response.message()));
                        return;
                    }
                    long processed = 0;
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(destFile);
                    while ((len = is.read(buf)) != -1) {
                        processed += len;
                        fos.write(buf, 0, len);
                        callback.onProgress(call, total, processed);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                    //回调文件已下载到本地目标目录
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }

                } catch (IOException e) {
                    // The failure is forwarded through onFailure once. Unlike
                    // downloadFileWithHeaders, the wrapper here does not cancel the call first.
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }
        });
    }


    /**
     * Copies the request's headers into a new map, or returns an empty map. Unlike
     * executeJsRequest and downloadFileWithHeaders, no default User-Agent is added here.
     */
    public final Map<String, String> buildHeaders(DHCC_HttpRequestParams netRequestParams) {
        Map<String, String> headersMap = new HashMap<String, String>();
        if (netRequestParams.getHeaders() == null ||
                netRequestParams.getHeaders().isEmpty()) {
            return headersMap;
        } else {
            headersMap.putAll(netRequestParams.getHeaders());
        }
        return headersMap;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Returns retData unchanged unless the envelope's encrypt value is 1. In that case the iv is
     * the first 16 characters of DHCC_MD5Utils.getMD5(sign) and the key is the first 16 of
     * getMD5("key_" + time), and both go with retData to DHCC_AEsUtils.decrypt. encrypt must be
     * stored as an integer, because opt's Object is cast straight to int.
     */
    public final String decryptData(JSONObject rootJson, String retData) {
        int encrypt = rootJson.has(encryptKey) ? (int) rootJson.opt(encryptKey) : 0;
        if (encrypt == 1) {
            String time = rootJson.has(timeKey) ? rootJson.opt(timeKey).toString() : "";
            String sign = rootJson.has(signKey) ? rootJson.opt(signKey).toString() : "";
            String iv = DHCC_MD5Utils.getMD5(sign).substring(0, 16);
            String key = DHCC_MD5Utils.getMD5("key_" + time).substring(0, 16);
            retData = DHCC_AEsUtils.decrypt(retData, iv, key);
        }
        return retData;
    }

    /**
     * Reads the whole body, branches on the HTTP status, and ends each path in exactly one deliver
     * call. A missing or empty body returns -4 early, and that early return also skips the
     * error-log step at the end.
     */
    public final <T extends DHCC_BaseEntity> void parseResponse(
            DHCC_HttpRequestParams netRequestParams,
            @NonNull Response resp,
            final DHCC_SimpleHttpCallback<T> callback) {
        String str = "";
        ResponseBody body = resp.body();
        if (body == null) {
            deliverError(-4, "网络请求异常", callback);
            return;
        }
        try {
            byte[] bytes = body.bytes();
            if (bytes == null || bytes.length == 0) {
                deliverError(-4, "网络请求异常", callback);
                return;
            }
            String jsonContent;
            // 404, 500 and 503 skip parsing and report -4, and the log detail text stays empty.
            switch (resp.code()) {
                case 404:
                case 500:
                case 503: {
                    needsErrorLog = true;
                    deliverError(-4, "网络请求异常", callback);
                    break;
                }
                case 200: {
                    jsonContent = new String(bytes, Charset.forName("UTF-8"));
                    JSONObject retJsonObject = new JSONObject(jsonContent);
                    // An envelope whose code is not 1 may carry a jump_config object in its data,
                    // which may be encrypted. If it does, a route failure is delivered with code
                    // -40000 and the envelope's msg, and entity parsing is skipped. Any error in
                    // this check is swallowed, and the normal path runs.
                    if (retJsonObject.optInt(codeKey) != 1) {
                        try {
                            String decryptData = decryptData(retJsonObject, retJsonObject.optString(dataKey));
                            JSONObject retObject = new JSONObject(decryptData);
                            if (null != retObject.optJSONObject("jump_config")) {
                                DHCC_ResultJumpEntity resultJumpEntity = DHCC_JsonUtils.fromJson(decryptData, DHCC_ResultJumpEntity.class);
                                deliverRoute(-40000, retJsonObject.optString(msgKey), resultJumpEntity.getJump_config(), callback);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // When parseEntity yields null, the raw bytes are wrapped by entityFromBytes
                    // instead.
                    T result = parseEntity(jsonContent, netRequestParams, callback);
                    if (result == null) {
                        result = entityFromBytes(bytes);
                    }
                    if (result != null) {
                        // Success clears the shared flag, so a value left by an earlier failure
                        // does not trigger an upload for this response.
                        needsErrorLog = false;
                        deliverResult(result, callback);
                    } else {
                        needsErrorLog = true;
                        str += ("code 1===" + jsonContent);
                        deliverError(-4, "网络请求异常", callback);
                    }
                    break;
                }
                // Other statuses, such as 401 or 502, are still parsed so that the server's
                // message reaches the caller. They always end as a failure, with getRsp_status()
                // as the code and getRsp_msg() as the message.
                default: {
                    needsErrorLog = true;
                    str = "code 2===";
                    jsonContent = new String(bytes, Charset.forName("UTF-8"));
                    T result = parseEntity(jsonContent, netRequestParams, callback);
                    if (result == null) {
                        deliverError(-4, "网络请求异常", callback);
                    } else {
                        deliverError(result.getRsp_status(), result.getRsp_msg(), callback);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Invalid JSON, a failed decrypt or a Gson mismatch lands here, is reported as -2 and
            // is logged with the exception message.
            e.printStackTrace();
            needsErrorLog = true;
            str = "code 3===" + e.getMessage();
            deliverError(-2, "数据请求异常", callback);
        }
        // Reports every failing path after the early returns, with the params map's toString().
        // str holds a tag and detail, for example "code 1===" followed by the body.
        if (needsErrorLog) {
            uploadErrorLog(netRequestParams.getUrl(), netRequestParams.getParamsMap().toString(), DHCC_StringUtils.nullToEmpty(str), resp.code() + "");
        }
    }

    /**
     * Flattens the envelope into one JSON object for Gson. For code 1, or when there is no code,
     * data is decrypted. When it is an object, the envelope fields are copied into it, with msg
     * and code renamed rsp_msg and rsp_code; so {"code":1,"msg":"ok","data":{"id":5}} becomes
     * {"id":5,"rsp_msg":"ok","rsp_code":1}.
     */
    public final <T extends DHCC_BaseEntity> T parseEntity(String json, DHCC_HttpRequestParams netRequestParams, DHCC_SimpleHttpCallback<T> callback) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject rootJson = new JSONObject(json);
        String rawData = "";
        String data = rootJson.has("data") ? rootJson.opt("data").toString() : rawData;
        // For any other code the payload is dropped: org.json's put with a null value removes
        // data, and rawData stays empty, so only the envelope itself is mapped.
        if (!rootJson.has("code") || rootJson.getInt("code") == 1) {
            rawData = data;
        } else {
            rootJson.put("data", null);
        }
        String realData = decryptData(rootJson, rawData);
        LogUtils.d("realData==>" + realData);
        JSONObject dataJsonObject = null;
        if (!TextUtils.isEmpty(realData)) {
            // An array payload is wrapped under data, so [1,2] becomes {"data":[1,2]}. Any other
            // non-empty text, such as a plain string, is stored on the envelope as rsp_data.
            if (realData.startsWith("[")) {
                dataJsonObject = new JSONObject();
                dataJsonObject.put("data", new JSONArray(realData));
            } else if (realData.startsWith("{")) {
                dataJsonObject = new JSONObject(realData);
            } else {
                rootJson.put(rspDataKey, realData);
            }
        }
        String mergedJson;
        // Without an object payload the envelope itself is mapped, with msg and code also copied
        // to rsp_msg and rsp_code.
        if (dataJsonObject == null) {
            if (rootJson.has(msgKey)) {
                rootJson.put(rspMsgKey, rootJson.optString(msgKey));
            }
            if (rootJson.has(codeKey)) {
                rootJson.put(rspCodeKey, rootJson.opt(codeKey));
            }
            mergedJson = rootJson.toString();
        } else {
            if (rootJson.has(timeKey)) {
                dataJsonObject.put("time", rootJson.opt(timeKey));
            }
            if (rootJson.has(msgKey)) {
                dataJsonObject.put(rspMsgKey, rootJson.opt(msgKey));
            }
            if (rootJson.has(codeKey)) {
                dataJsonObject.put(rspCodeKey, rootJson.opt(codeKey));
            }
            if (rootJson.has(encryptKey)) {
                dataJsonObject.put(encryptKey, rootJson.opt(encryptKey));
            }
            if (rootJson.has(signKey)) {
                dataJsonObject.put(signKey, rootJson.opt(signKey));
            }
            if (rootJson.has(usedTimeKey)) {
                dataJsonObject.put(usedTimeKey, rootJson.opt(usedTimeKey));
            }
            if (rootJson.has(reqsKey)) {
                dataJsonObject.put(reqsKey, rootJson.opt(reqsKey));
            }
            mergedJson = dataJsonObject.toString();
        }
        // Integer fields are read through DHCC_IntDefault0Adapter.
        Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new DHCC_IntDefault0Adapter()).create();
        // The target type comes from the callback's class. It is the type argument of the class's
        // first generic interface, or DHCC_BaseEntity when that interface is raw. With no
        // interfaces, it is the first type argument of the generic superclass, so an anonymous
        // subclass declared with <SomeEntity> yields SomeEntity. A superclass without type
        // arguments is used as it is.
        Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
        Type superType = null;
        if (genericInterfaces == null || genericInterfaces.length <= 0) {
            Type genericSuperclass = callback.getClass().getGenericSuperclass();
            superType = genericSuperclass;
            if (genericSuperclass instanceof ParameterizedType) {
                superType = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            }
        } else {
            Type type = genericInterfaces[0];
            if (type instanceof ParameterizedType) {
                superType = ((ParameterizedType) type).getActualTypeArguments()[0];
            } else {
                superType = DHCC_BaseEntity.class;
            }
        }
        // Every "[]" in the text becomes null, so empty arrays deserialize as null: {"list":[]}
        // gives list == null. This includes an array payload wrapped above.
        String finalJson = mergedJson.replace("[]", "null");
        // The callback receives the final JSON on every parse, successful ones included, before
        // Gson runs.
        callback.onErrorMessage(finalJson);
        return (T) gson.fromJson(finalJson, superType);
    }

    /**
     * Wraps the raw body in a plain DHCC_BaseEntity through setImgByteArray, copying the array so
     * that the entity does not share it with the caller. Returns null only for null input.
     */
    public final <T extends DHCC_BaseEntity> T entityFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        DHCC_BaseEntity baseEntity = new DHCC_BaseEntity();
        baseEntity.setImgByteArray(bytes.clone());
        return (T) baseEntity;
    }

    /**
     * Replaces the shared client according to the cert config. switchX 1 pins each listed domain
     * to "sha256/" + hash, skipping entries with an empty hash, and a null list leaves the client
     * unchanged. Any other switch value, or an exception while reading the config, runs
     * useTrustAllSsl. Returns false only in the exception case, and only calls created afterwards
     * see the change.
     */
    public boolean configureCertPinning() {
        try {
            DHCC_CertEntity certConfig = DHCC_AppConfigManager.getInstance().getCertConfig();
            if (certConfig.getSwitchX() == 1) {
                List<DHCC_CertEntity.ListBean> list = certConfig.getList();
                if (list != null) {
                    CertificatePinner.Builder builder = new CertificatePinner.Builder();
                    for (DHCC_CertEntity.ListBean certItem : list) {
                        if (!TextUtils.isEmpty(certItem.getHash())) {
                            builder.add(certItem.getDomain(), "sha256/" + certItem.getHash());
                        }
                    }
                    // newBuilder keeps the current client's timeouts, proxy and protocols and adds
                    // only the pinner.
                    client = client.newBuilder()
                            .certificatePinner(builder.build())
                            .build();
                }
            } else {
                useTrustAllSsl();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            useTrustAllSsl();
            return false;
        }
    }

    /**
     * Skips the error-log endpoint itself, so responses from that path never produce a report of
     * their own.
     */
    public final void uploadErrorLog(String requestUrl, String parameters, String errorMsg, String responseCode) {
        if (requestUrl.contains("/api/error/addAppErrorLog")) {
            return;
        }
        DHCC_AppErrorUploadManager.uploadAppError("", "", "", requestUrl, parameters, errorMsg, responseCode);
    }

    /**
     * Installs an SSL socket factory and a hostname verifier that both defer to the platform
     * defaults, on a client rebuilt from the current one. createTrustAllSocketFactory returns null
     * on failure, and OkHttp rejects a null factory with an exception.
     */
    public void useTrustAllSsl() {
        client = client.newBuilder()
                .sslSocketFactory(createTrustAllSocketFactory(), new TrustAllCerts())
                .hostnameVerifier(new TrustAllHostnameVerifier())
                .build();
    }

    /**
     * 使用系统默认证书校验的 TrustManager。
     */
    public static class TrustAllCerts implements X509TrustManager {
        /**
         * Looked up when the instance is built, so each new TrustAllCerts repeats the lookup.
         */
        private final X509TrustManager delegate = defaultTrustManager();

        /**
         * A null KeyStore makes the factory use the platform's default CA store, and the first
         * X509TrustManager it offers is used. If there is none, or the factory fails, the result
         * is an IllegalStateException.
         */
        private static X509TrustManager defaultTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            throw new IllegalStateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // All three methods delegate unchanged, so rejections from the default manager
            // propagate as CertificateException.
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() { return delegate.getAcceptedIssuers(); }
    }

    /**
     * 使用系统默认域名校验的 HostnameVerifier。
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looks up the current default verifier on every call, so a later
            // HttpsURLConnection.setDefaultHostnameVerifier changes the result.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * JS 请求结果回调。
     */
    public interface StartJsListener {
        /**
         * Called from the OkHttp thread with the body text, or with the Base64 text of the body
         * for octet-stream requests.
         */
        void onSuccess(String response);

        /**
         * Code is always -1. msg carries the exception message, the HTTP code and message, or a
         * note that the body was missing.
         */
        void onError(int code, String msg);
    }

}
