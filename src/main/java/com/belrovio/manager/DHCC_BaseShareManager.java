/*
 * A static check run before a share. checkPlatform maps the chosen platform to the app it needs,
 * checks that the phone has it, and when it is missing shows a toast and returns false.
 * ShareActionListener is the callback for when a share finishes.
 */
package com.belrovio.manager;

import android.content.Context;

import com.belrovio.util.DHCC_AppCheckUtils;
import com.belrovio.util.DHCC_ToastUtils;

/**
 * What every share needs: the platform's app on the phone, and a word when the share is over.
 */
public class DHCC_BaseShareManager {

    /**
     * WeChat shares need WeChat and QQ shares need QQ; without it the user is told so and false
     * is returned. The system chooser and email need nothing.
     */
    public static boolean checkPlatform(Context context, DHCC_ShareMedia platform) {
        // Both WeChat targets, friends and moments, need the same WeChat app.
        if (platform == DHCC_ShareMedia.WEIXIN_FRIENDS || platform == DHCC_ShareMedia.WEIXIN_MOMENTS) {
            if (!DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.Weixin)) {
                DHCC_ToastUtils.showShortToast(context, "请先安装微信");
                return false;
            }
        } else if (platform == DHCC_ShareMedia.QQ || platform == DHCC_ShareMedia.QQZONE) {
            if (!DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.QQ)) {
                DHCC_ToastUtils.showShortToast(context, "请先安装QQ");
                return false;
            }
        }
        // Any platform not named above passes.
        return true;
    }

    public interface ShareActionListener {
        void onFinish();
    }
}
