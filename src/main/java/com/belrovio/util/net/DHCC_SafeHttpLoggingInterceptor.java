/*
 * Logs each OkHttp exchange with full bodies, except SMS-send requests, which are logged with
 * headers only. Both loggers share one Logger.
 */
package com.belrovio.util.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * DHCC_SafeHttpLoggingInterceptor
 *
 * @description 使用 OkHttp 的 HttpLoggingInterceptor 记录请求，短信发送接口只记录头部。
 */
final class DHCC_SafeHttpLoggingInterceptor implements Interceptor {
    public final HttpLoggingInterceptor bodyLogger;
    public final HttpLoggingInterceptor headersLogger;

    public DHCC_SafeHttpLoggingInterceptor() {
        this(HttpLoggingInterceptor.Logger.DEFAULT);
    }

    public DHCC_SafeHttpLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        this.bodyLogger = new HttpLoggingInterceptor(logger)
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        //短信接口只记录头部，避免打印手机号、验证码等敏感字段。
        this.headersLogger = new HttpLoggingInterceptor(logger)
                .setLevel(HttpLoggingInterceptor.Level.HEADERS);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The match is case-insensitive on the whole encoded path: /api/sms/send and
        // /goapi/sms/sendnew/ match, but /api/sms/send/extra does not.
        if (chain.request().url().encodedPath().matches("(?i)/(?:api|goapi)/sms/send(?:new)?/?")) {
            return headersLogger.intercept(chain);
        }
        return bodyLogger.intercept(chain);
    }
}
