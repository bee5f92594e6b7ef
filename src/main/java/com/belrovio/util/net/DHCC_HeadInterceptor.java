/*
 * OkHttp interceptor that copies every outgoing request, sets four headers on the copy and passes
 * it down the chain. header() replaces any earlier value of the same name. The version name is
 * read from the package manager on each request, and a missing one is sent as empty.
 */
package com.belrovio.util.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.manager.DHCC_UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers every request carries: the user's token, the platform, the user agent and the
 * app's version (which the update check is judged by).
 */
public class DHCC_HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Request is immutable, so newBuilder makes a changed copy. The token is read when the
        // request is sent, so a login or logout applies to the very next request; OkHttp rejects a
        // null header value, so getToken must not return null.
        Request request = chain.request().newBuilder()
                .header("token", DHCC_UserManager.getInstance().getToken())
                .header("platform", "android")
                .header("User-Agent", DHCC_CommonConstants.getUserAgent())
                .header("version", versionName())
                .build();
        return chain.proceed(request);
    }

    private static String versionName() {
        Context context = DHCC_BaseApplication.getInstance();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
