/*
 * Three holders of mutable static fields: the provider ids start empty and the switches false.
 * Every slot therefore reads as having no id and being switched off until something sets it.
 */
package com.belrovio.config;

/**
 * The ad ids of each provider, as the server gives them, and the switches of the app's ad slots.
 */
public class DHCC_AdConstant {

    /**
     * Tencent's ids; only this provider has refresh flags.
     */
    public static class DHCC_TencentAd {
        public static String appId = "";
        public static String splashAdId = "";
        public static String rewardVideoAdId = "";
        public static String nativeHorizontalAdId = "";
        public static String nativeVerticalAdId = "";
        public static String interstitialAdId = "";
        // a cached native ad is fetched again on the next load when set
        public static boolean horizontalAdRefresh;
        /**
         * Same rule as horizontalAdRefresh, for the vertical native slot.
         */
        public static boolean verticalAdRefresh;
    }

    /**
     * Kuaishou's ids, with no refresh flags, unlike the Tencent holder.
     */
    public static class DHCC_KuaishouAd {
        public static String appId = "";
        public static String openAdId = "";
        public static String videoAdId = "";
        public static String nativeHorizontalAdId = "";
        public static String nativeVerticalAdId = "";
        public static String insertAdId = "";
    }

    /**
     * One switch per app slot, each false until set.
     */
    public static class DHCC_UnionAdConfig {
        public static boolean goodAd;
        public static boolean openAd;
        public static boolean pointAd;
        public static boolean pointDoubleAd;
        public static boolean searchAd;
        public static boolean searchGoodAd;
        public static boolean tixianInsertAd;
        public static boolean myCenterInsertAd;
        public static boolean indexInsertAd;
    }
}
