/*
 * Wraps one shared OkHttp client and a Retrofit instance built on it, and offers requests
 * described by JSON, file downloads with progress, line-by-line text fetches and a multipart
 * upload. The constructor sets timeouts, a header interceptor, a logging interceptor, no proxy and
 * HTTP/1.1 only, then points Retrofit at the "common" host with scalar converters. getApi and
 * createApi build service proxies from the current retrofit field. configureCertPinning and
 * disableSslVerification replace both fields, so they affect only proxies created afterwards.
 * startJsRequest is static and builds its own client per call, so none of the shared interceptors
 * or pins apply to it.
 */
package com.belrovio.util.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_CertEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.model.net.DHCC_JsRequestBean;
import com.belrovio.model.net.factory.DHCC_RequestParamsFactory;
import com.belrovio.util.DHCC_Base64;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.DHCC_JsonUtils;
import com.galderel.baselib.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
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
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DHCC_NetManager {
    /**
     * Replaced rather than changed by configureCertPinning and disableSslVerification;
     * OkHttpClient is immutable, so anyone holding an earlier reference keeps the earlier
     * settings.
     */
    public OkHttpClient httpClient;

    /**
     * Each replacement of httpClient is followed by rebuilding this on the new client, keeping
     * getApi() on the same settings as direct httpClient use.
     */
    public Retrofit retrofit;

    public DHCC_NetManager() {
        // Connect and write time out after 60 seconds and reads after 100; startJsRequest builds
        // its own client with the same values.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        // Application interceptors run in the order added, so the logger sees each request after
        // the head interceptor has changed it.
        httpClientBuilder.addInterceptor(new DHCC_HeadInterceptor());
        httpClientBuilder.addInterceptor(new DHCC_SafeHttpLoggingInterceptor());
        // NO_PROXY makes every connection go direct, ignoring any proxy configured on the device.
        httpClientBuilder.proxy(Proxy.NO_PROXY);
        // Limiting the list to HTTP/1.1 keeps OkHttp from negotiating HTTP/2 with servers that
        // offer it.
        httpClientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        httpClient = httpClientBuilder.build();

        // Read once, at construction. Retrofit's baseUrl throws IllegalArgumentException for a
        // value that is not an http(s) URL or whose path does not end in "/", and such a failure
        // happens while the singleton is being created.
        String host = DHCC_HostManager.getInstance().getHost("common", false);
        retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                // Answers come on the main thread, as Retrofit gives them on Android.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static class InstanceFactory {

        /**
         * Created when InstanceFactory is first used; JVM class initialization guarantees a single
         * construction without explicit locking.
         */
        public static DHCC_NetManager instance = new DHCC_NetManager();

        public static DHCC_NetManager getInstance() {
            return instance;
        }
    }

    public static DHCC_NetManager getInstance() {
        return InstanceFactory.getInstance();
    }

    /**
     * Returns null when the TLS context cannot be created or initialised, so callers must check
     * the result before use.
     */
    public static SSLSocketFactory createTrustAllSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustAllCerts trustAllCerts = new TrustAllCerts();
            // Null key managers mean no client certificate is offered. The trust manager is
            // TrustAllCerts, whose checks are defined below.
            sslContext.init(null, new TrustManager[]{trustAllCerts}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Every check is handed to the platform's default X.509 trust manager. If none could be
     * loaded, client and server checks throw and getAcceptedIssuers returns an empty array.
     */
    public static class TrustAllCerts implements X509TrustManager {
        /**
         * Resolved once per instance, when the instance is constructed.
         */
        private final X509TrustManager platformTrustManager = loadPlatformTrustManager();

        private static X509TrustManager loadPlatformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the system's default set of trusted CA
                // certificates.
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    // The first X509TrustManager the factory offers is used, and any others are
                    // ignored.
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Reached when the factory holds no X509TrustManager or its setup threw; the checks
            // above then reject every chain.
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No platform trust manager available");
            }
            platformTrustManager.checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No platform trust manager available");
            }
            platformTrustManager.checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            if (platformTrustManager == null) {
                return new X509Certificate[0];
            }
            return platformTrustManager.getAcceptedIssuers();
        }
    }

    /**
     * 启动js jsJson
     *
     * @param jsJson
     * @param listener
     */
    public static void startJsRequest(String jsJson, StartJsListener listener) {
        // Empty input and a null bean both return without calling the listener, so the caller gets
        // no callback at all.
        if (TextUtils.isEmpty(jsJson)) {
            return;
        }
        DHCC_JsRequestBean requestBean = DHCC_JsonUtils.fromJson(jsJson, DHCC_JsRequestBean.class);
        if (requestBean == null) {
            return;
        }
        String headers = requestBean.getHeaders();
        Map<String, String> headerMap = new HashMap<>();
        String contentType = "";
        // If headers does not parse as a JSON object, the catch leaves headerMap empty or partly
        // filled. A parse failure at the first step adds no default User-Agent and leaves
        // contentType at "".
        try {
            JSONObject jsonObject = new JSONObject(headers);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                headerMap.put(key, jsonObject.getString(key));
            }
            // The default User-Agent is added only when the caller supplied none or an empty one.
            if (TextUtils.isEmpty(headerMap.get("User-Agent"))) {
                headerMap.put("User-Agent", DHCC_CommonConstants.getUserAgent());
            }
            // Null when no Content-Type header was given; TextUtils.equals below handles null
            // without throwing.
            contentType = headerMap.get("Content-Type");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Headers.of throws on names or values containing characters HTTP does not allow, and
        // nothing here catches it, so the exception reaches the caller of startJsRequest.
        Headers requestHeaders = Headers.of(headerMap);

        Request httpRequest;
        //0GET、1POST
        boolean b64RespBody = false;
        // Only type "1" posts; any other value, including null, takes the GET branch.
        if (TextUtils.equals(requestBean.getType(), "1")) {
            RequestBody formBody;
            if (!TextUtils.isEmpty(requestBean.getParams())
            ) {
                // An octet-stream POST carries its body as base64 text in params. The same flag
                // makes the response come back base64-encoded, so binary data crosses the listener
                // as text in both directions.
                if (TextUtils.equals(contentType, "application/octet-stream")) {
                    b64RespBody = true;
                    try {
                        final byte[] bodyByte = DHCC_Base64Utils.decode(requestBean.getParams());
                        formBody = RequestBody.create(MediaType.parse("application/octet-stream"), bodyByte);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // A decoding failure sends an empty body instead of stopping the request.
                        formBody = RequestBody.create(MediaType.parse("application/octet-stream"), "");
                    }
                } else if (requestBean.isJsonBody()) {
                    formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), requestBean.getParams());
                } else {
                    // Each top-level JSON key becomes one form field, and String.valueOf turns
                    // nested values into JSON text. For example, {"a":1,"b":{"c":2}} gives a=1 and
                    // b={"c":2}. If parsing fails, the fields added before the failure are still
                    // sent, possibly none.
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    String params = requestBean.getParams();
                    try {
                        JSONObject jsonObject = new JSONObject(params);
                        Iterator<String> it = jsonObject.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            formBodyBuilder.add(key, String.valueOf(jsonObject.get(key)));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    formBody = formBodyBuilder.build();
                }
            } else {
                // With no params, the POST body is the JSON text "{}".
                formBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "{}");
            }
            // url() throws on a null URL or one that is not http or https, and the exception is
            // not caught here.
            httpRequest = new Request.Builder()
                    .url(requestBean.getUrl())
                    .headers(requestHeaders)
                    .post(formBody)
                    .build();
        } else {
            // Values keep their JSON types (numbers, booleans, nested objects) and are handed to
            // buildGetUrl. Unparseable params give an empty map.
            String params = requestBean.getParams();
            Map<String, Object> paramsMap = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    paramsMap.put(key, jsonObject.get(key));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String newUrl = DHCC_RequestParamsFactory.buildGetUrl(requestBean.getUrl(), paramsMap);
            httpRequest = new Request.Builder()
                    .url(newUrl)
                    .headers(requestHeaders)
                    .get()
                    .build();
        }

        // Built fresh for each call, without httpClient's interceptors or certificate pins.
        // Because retryOnConnectionFailure is false, a dropped connection goes straight to
        // onFailure instead of being retried silently.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        okHttpClientBuilder.proxy(Proxy.NO_PROXY);
        okHttpClientBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        // Copied into an effectively final local so the anonymous callback can read it.
        boolean finalAh64RespBody = b64RespBody;
        okHttpClientBuilder.build().newCall(httpRequest).enqueue(new Callback() {
            // OkHttp runs these callbacks on its own worker thread, so listeners that touch UI
            // must switch threads themselves.
            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                // Every error reaches the listener with code -1; an HTTP status appears only
                // inside the message text.
                listener.onError(-1, "onFailure::" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a 2xx status. Other statuses are reported as "code==message",
                // for example "404==Not Found".
                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        listener.onError(-1, "response.body() == null");
                        return;
                    }
                    final String requestContent;
                    // Taken only for an octet-stream POST with non-empty params; the raw bytes are
                    // base64-encoded before being handed on.
                    if (finalAh64RespBody) {
                        byte[] responseBody = response.body().bytes();
                        requestContent = new String(DHCC_Base64.getInstance().encode(responseBody));
                    } else {
                        // string() reads the whole body into memory and closes it.
                        requestContent = response.body().string();
                    }
                    listener.onSuccess(requestContent);
                } else {
                    listener.onError(-1, response.code() + "==" + response.message());
                }
            }
        });
    }

    /**
     * Both methods are called from an OkHttp worker thread. In the code shown, onError always
     * receives -1.
     */
    public interface StartJsListener {
        /**
         * 成功
         *
         * @param content
         */
        void onSuccess(String content);

        /**
         * 错误
         *
         * @param code
         * @param content
         */
        void onError(int code, String content);
    }

    /**
     * mkdirs is allowed to fail as long as the directory exists afterwards. If it still does not
     * exist, the method returns without calling callBack. The request goes through getApi(), so
     * onResponse below runs on the main-thread executor set in the constructor, and the copy loop
     * and progress calls run there too.
     */
    public <T extends DHCC_BaseEntity> void downloadFile(String url, String name, String path, final ReqProgressCallBack callBack) {
        File fPath = new File(path);
        fPath.mkdirs();
        if (!fPath.exists()) {
            return;
        }
        // FileOutputStream replaces any existing file with this name.
        final File file = new File(path, name);

        Request request = new Request.Builder()
                .addHeader("Accept-Encoding", "identity")
                .addHeader("User-Agent", DHCC_CommonConstants.getUserAgent())
                .url(url)
                .build();
        retrofit2.Call<ResponseBody> call = getApi().download(url);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                InputStream is = null;
                // A 5 MiB buffer is allocated for each response.
                byte[] buf = new byte[1024 * 1024 * 5];
                int len;
                FileOutputStream fos = null;
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // Only status 200 counts. Any other status, including 206, is reported as
                        // a failure whose message is the response body text.
                        if (response.code() == 200) {
                            long total = responseBody.contentLength();//总大小
                            long current = 0L;//当前大小
                            // A length of -1 (unknown) or 0 is treated as a failure, so a response
                            // without a Content-Length cannot be saved by this method.
                            if (total > 0) {
                                is = responseBody.byteStream();
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    current += len;
                                    fos.write(buf, 0, len);
                                    // total is the Content-Length and current is the number of
                                    // bytes written so far. A 10-byte body that arrives in one
                                    // read gives a single call with (10, 10).
                                    callBack.onProgress(call, total, current);
                                }
                                fos.flush();
                                is.close();
                                fos.close();
                                if (callBack != null) {
                                    callBack.onResponse(call, response);
                                }
                            } else {
                                // Calls the anonymous onFailure below, which cancels the call
                                // before forwarding to callBack.
                                onFailure(call, new IOException("下载异常"));
                            }

                        } else {
                            onFailure(call, new IOException(responseBody.string()));
                        }
                    } else {
                        onFailure(call, new IOException("下载异常"));
                    }
                } catch (Exception e) {
                    // Any exception, including a disk write error, ends here. A partly written
                    // file stays on disk.
                    LogUtils.logException(e);
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable throwable) {
                // Cancelling first means callBack always sees call.isCanceled() return true.
                if (!call.isCanceled()) {
                    call.cancel();
                }
                callBack.onFailure(call, throwable);
            }
        });
    }

    /**
     * Uses OkHttp directly instead of Retrofit, so every callback runs on an OkHttp worker thread,
     * not on the main thread. The directory rule matches downloadFile.
     */
    public <T extends DHCC_BaseEntity> void downloadFileAsync(String url, String name, String path, final NewReqProgressCallBack callBack) {
        File fPath = new File(path);
        fPath.mkdirs();
        if (!fPath.exists()) {
            return;
        }
        final File file = new File(path, name);

        String downloadUrl = url;
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        // Goes through httpClient's head interceptor and any pins set by configureCertPinning, but
        // not its body logger, which would read the whole file before any progress (or a cancel)
        // could come. The anonymous callback's own onProgress is never called.
        OkHttpClient.Builder downloadClient = httpClient.newBuilder();
        for (Iterator<Interceptor> it = downloadClient.interceptors().iterator(); it.hasNext(); ) {
            if (it.next() instanceof DHCC_SafeHttpLoggingInterceptor) {
                it.remove();
            }
        }
        // The anonymous object is passed as a plain OkHttp Callback; only its onFailure and
        // onResponse are called by OkHttp.
        downloadClient.build().newCall(request).enqueue(new NewReqProgressCallBack() {
            @Override
            public void onProgress(Call call, long total, long current) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024];
                long len;
                FileOutputStream fos = null;

                try {
                    // A status outside 2xx closes the response and reports "code==message" without
                    // creating the file.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException(response.code() + "==" + response.message()));
                        return;
                    }
                    // contentLength() is -1 when the server sends no length, and that value is
                    // passed through as total, so progress handlers must cope with -1.
                    long total = response.body().contentLength();//总大小
                    long current = 0;//当前大小
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    while ((len = (is.read(buf))) != -1) {
                        current += len;
                        // read returns an int, so narrowing len back to int loses nothing.
                        fos.write(buf, 0, (int) len);
                        callBack.onProgress(call, total, current);
                    }
                    fos.flush();
                    is.close();
                    fos.close();

                    if (callBack != null) {
                        // By this point the body has been read to its end and its stream closed.
                        callBack.onResponse(call, response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }
        });
    }

    /**
     * 读取文本内容
     *
     * @param url      文本url
     * @param listener 监听；
     */
    public void readText(String url, ReadTextListener listener) {
        // An empty URL reports -1 synchronously, on the caller's thread, before any request is
        // made.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError(-1);
            }
            return;
        }
        //添加的是文本文件
        retrofit2.Call<ResponseBody> call = getApi().getText(url);
        // Through the constructor's executor, both callbacks run on the main thread, so the line
        // reading below also runs there.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable throwable) {
                if (listener != null) {
                    listener.onError(-1);
                }
            }

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                ResponseBody body = response.body();
                int code = response.code();
                // Only status 200 is read. Any other status goes to onError with that status, and
                // the body is left unread.
                if (code == 200) {
                    if (listener == null) {
                        return;
                    }
                    if (body == null) {
                        listener.onError(code);
                        return;
                    }

                    try {
                        InputStream inputStream = body.byteStream();
                        // InputStreamReader uses the platform default charset, which is UTF-8 on
                        // Android.
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        List<String> stringList = new ArrayList();
                        StringBuilder stringBuilder = new StringBuilder();
                        String str = null;
                        // Blank lines are dropped and the rest are trimmed, then joined with no
                        // separator. For example, the lines " a ", "" and "b" give the list [a, b]
                        // and the content "ab".
                        while ((str = br.readLine()) != null) {
                            if (TextUtils.isEmpty(str)
                                    || TextUtils.isEmpty(str.trim())) {
                                //过滤空数据
                            } else {
                                stringList.add(str.trim());
                                stringBuilder.append(str.trim());
                            }
                        }
                        br.close();
                        inputStream.close();
                        listener.onSuccess(stringList, stringBuilder.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read error is reported through onSuccess with two nulls, not through
                        // onError, so onSuccess must accept null arguments.
                        listener.onSuccess(null, null);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(code);
                    }
                }
            }
        });
    }

    /**
     * onError receives -1 for an empty URL or a transport failure; otherwise it receives the HTTP
     * status.
     */
    public interface ReadTextListener {
        void onSuccess(List<String> stringList, String strContent);

        void onError(int code);
    }

    /**
     * A Retrofit callback with progress added; downloadFile calls onProgress after every chunk it
     * writes.
     */
    public interface ReqProgressCallBack extends retrofit2.Callback<ResponseBody> {
        void onProgress(retrofit2.Call<ResponseBody> call, long total, long current);
    }

    /**
     * An OkHttp callback with progress added; downloadFileAsync reports progress through the
     * caller's instance of this type.
     */
    public interface NewReqProgressCallBack extends Callback {
        /**
         * 下载进度
         */
        void onProgress(Call call, long total, long current);
    }

    /**
     * A new proxy is created from the current retrofit each time, so it uses whatever client
     * configureCertPinning or disableSslVerification installed last. A proxy kept from an earlier
     * call stays on the earlier client.
     */
    public DHCC_BaseNetApi getApi() {
        return createApi(DHCC_BaseNetApi.class);
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public <T> T createApi(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * 从config中获取证书配置，并且应用在okhttp上
     */
    public boolean configureCertPinning() {
        try {
            DHCC_CertEntity certConfig = DHCC_AppConfigManager.getInstance().getCertConfig();
            // Switch value 1 enables pinning; any other value calls disableSslVerification and
            // returns true.
            if (certConfig.getSwitchX() == 1) {
                List<DHCC_CertEntity.ListBean> shaList = certConfig.getList();
                // With switch 1 and a null list, nothing changes and the method still returns
                // true.
                if (shaList != null) {
                    CertificatePinner.Builder certPinningConfig = new CertificatePinner.Builder();
                    for (DHCC_CertEntity.ListBean item : shaList) {
                        if (!TextUtils.isEmpty(item.getHash())) {
                            // Each pin is "sha256/" plus the configured hash for its domain
                            // pattern, and entries with an empty hash are skipped. A hash that is
                            // not valid base64 makes add throw, and the catch below handles it.
                            certPinningConfig.add(item.getDomain(), "sha256/" + item.getHash());
                        }
                    }

                    // httpClient is replaced and retrofit rebuilt on it, so getApi() calls are pinned too.
                    httpClient = httpClient.newBuilder().certificatePinner(certPinningConfig.build()).build();
                    // certificatePinner replaces any earlier pinner, so calling this again
                    // replaces the pins instead of adding to them.
                    retrofit = retrofit.newBuilder().client(httpClient).build();
                }
            } else {
                disableSslVerification();
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when the code above threw, for example on a null certConfig. The client is
        // rebuilt and false is returned.
        disableSslVerification();
        return false;
    }

    public void disableSslVerification() {
        // Certificates and host names stay checked by the platform's default trust store.
        httpClient = httpClient.newBuilder()
                .build();
        // newBuilder copies every setting, so a certificate pinner installed by an earlier
        // configureCertPinning call carries over into the rebuilt client.
        retrofit = retrofit.newBuilder().client(httpClient).build();
    }

    /**
     * 使用平台默认的主机名校验
     */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Looks up the JVM-wide default verifier on every call, so a later
            // HttpsURLConnection.setDefaultHostnameVerifier changes what this returns.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * @param <T>
     * @param fromtype
     * @param avatar
     * @param callback
     */
    public <T extends DHCC_BaseEntity> void uploadFile(String fromtype, final File avatar, final DHCC_NewSimpleHttpCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The file part is always labelled image/png, whatever the file contains. The file is read
        // only when the request body is written, so a missing or unreadable file surfaces as a
        // failure through the callback, not as an exception here.
        builder.setType(MultipartBody.FORM).addFormDataPart("file", avatar.getName(),
                RequestBody.create(MediaType.parse("image/png"), avatar));
        // Calling setType again with FORM leaves the builder unchanged; this adds the plain-text
        // field "fromtype".
        builder.setType(MultipartBody.FORM).addFormDataPart("fromtype", fromtype);

        MultipartBody requestBody = builder.build();
        DHCC_BaseNetApi api = getApi();
        // The callback goes straight to Retrofit's enqueue, so it receives the result on the main
        // thread through the constructor's executor.
        api.upload(requestBody).enqueue(callback);
    }
}
