/*
 * A process-wide singleton that keeps the application context and wraps the Ali member SDK's login
 * service. login reports only success or failure to a two-method callback, logout ends the SDK
 * session, and openUrl fires a view intent for a link.
 */
package com.belrovio.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.belrovio.util.DHCC_AppCheckUtils;

/**
 * Taobao (阿里百川) side of the app: the Taobao login and opening Taobao links, in the Taobao app
 * when it is installed.
 */
public class DHCC_AlibcManager {

    private static DHCC_AlibcManager instance;

    private Context context;

    public static synchronized DHCC_AlibcManager getInstance(Context context) {
        if (instance == null) {
            instance = new DHCC_AlibcManager();
        }
        // Replaced on every call with the application context, so a screen passed in is never
        // held.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Runs the listener once Taobao's side is ready; there is nothing to wait for here.
     */
    public void checkAlibcInit(OnResultListener listener) {
        listener.onResult();
    }

    public void login(OnLoginCallback callback) {
        // The Session the SDK returns is not passed on, and on failure the code and message are
        // dropped: callers learn only the outcome.
        MemberSDK.getService(LoginService.class).auth(new LoginService.LoginCallback() {
            @Override
            public void onSuccess(Session session) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure();
            }
        });
    }

    public void logout() {
        MemberSDK.getService(LoginService.class).logout();
    }

    public void openUrl(String url) {
        // NEW_TASK is needed because startActivity runs on the application context, not on a
        // screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the Taobao app the package stays unset, and the system picks any app that
        // handles the link.
        if (DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.TaoBao)) {
            intent.setPackage(DHCC_AppCheckUtils.PackNameValue.TaoBao);
        }
        context.startActivity(intent);
    }

    public interface OnResultListener {
        void onResult();
    }

    public interface OnLoginCallback {
        void onSuccess();

        void onFailure();
    }
}
