package com.belrovio.util.net;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request carries: the user's token, the platform and the user agent.
 */
public class DHCC_HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("token", DHCC_UserManager.getInstance().getToken())
                .header("platform", "android")
                .header("User-Agent", DHCC_CommonConstants.getUserAgent())
                .build();
        return chain.proceed(request);
    }
}
