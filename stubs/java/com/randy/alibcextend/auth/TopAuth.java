package com.randy.alibcextend.auth;

import android.app.Activity;
import android.app.AlertDialog;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;

/**
 * Stand-in for the Taobao authorisation (TopAuth) library, not served here. Asks the user, in a
 * dialog, to let the app use the signed-in Taobao member: "授权" reports the member's open id and
 * nick, "取消" reports error "-1", and with no member signed in it reports error "-2".
 */
public class TopAuth {

    /**
     * This stub ignores appKey and reads the member from the signed-in session, while the library
     * authorises the app key with Taobao.
     */
    public static void showAuthDialog(Activity activity, int iconRes, String appName, String appKey, AuthCallback callback) {
        new AlertDialog.Builder(activity)
                .setIcon(iconRes)
                .setTitle(appName)
                .setMessage("授权" + appName + "使用你的淘宝账号")
                .setCancelable(false)
                .setPositiveButton("授权", (dialog, which) -> {
                    Session session = MemberSDK.getService(LoginService.class).getSession();
                    if (session == null) {
                        callback.onError("-2", "未登录淘宝");
                    } else {
                        callback.onSuccess(session.openId, session.nick);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> callback.onError("-1", "取消授权"))
                .show();
    }
}
