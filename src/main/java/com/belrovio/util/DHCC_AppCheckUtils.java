/*
 * Asks the package manager whether a package is installed, and keeps the package-name constants
 * used with that check.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether another app is installed, by its package name.
 */
public class DHCC_AppCheckUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which becomes
            // false. On Android 11 and later, a package the app isn't allowed to see through its
            // manifest queries is also reported as absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Package names of the apps the buy and share actions hand over to.
     */
    public static class PackNameValue {
        /**
         * Plain string constants passed as packageName to isAppInstalled; a new target app needs a
         * constant here before it can be checked.
         */
        public static final String TaoBao = "com.taobao.taobao";
        public static final String PDD = "com.xunmeng.pinduoduo";
        public static final String Vipshop = "com.achievo.vipshop";
        public static final String Weixin = "com.tencent.mm";
        public static final String QQ = "com.tencent.mobileqq";
        public static final String DOU_YIN = "com.ss.android.ugc.aweme";
        public static final String KuaiShou = "com.smile.gifmaker";
        public static final String NebulaKuaiShou = "com.kuaishou.nebula";
        public static final String KaoLa = "com.kaola";
        public static final String Suning = "com.suning.mobile.ebuy";
    }
}
