/*
 * Static entry points for an analytics SDK's initialization, user identity, event tracking and
 * page tracking. Every method body here is empty or forwards to one that is, so no call has any
 * effect and getSessionTime returns 0.
 */
package com.galderel.module.reyun;

import android.app.Application;

import java.util.Map;

public class DHCC_BaseReYunManager {


    public static void initSdk(Application application, boolean isTest, String appKey, String channel, String reportUrl) {

    }

    public static void init() {

    }


    public static void register(Application application, String login_id) {

    }

    public static void setDeviceId(String deviceId) {

    }

    public static void setUserId(long id) {

    }

    public static void setUserProperty(String account_id, String level) {

    }

    public static void setUserTag(String tag1, String tag2) {

    }

    /**
     * The numbered event helpers and the change_url and beian helpers pass a fixed name and null
     * params to trackEvent, so callers supply no event data.
     */
    public static void trackEvent2() {
        trackEvent("event_2", null);
    }

    public static void trackEvent3() {
        trackEvent("event_3", null);
    }

    public static void trackEvent4() {
        trackEvent("event_4", null);
    }

    public static void trackEvent(String event_name, Map<String, Object> params) {

    }

    public static void trackNumericEvent(String event_name, float event_value) {

    }

    public static void trackPage(String page_name, long time_span_page) {

    }

    /**
     * The caller's currentTimeMillis is passed on as trackPage's time_span_page argument, and each
     * page helper fixes only the page name.
     */
    public static void trackHomePage(long currentTimeMillis) {
        trackPage("首页", currentTimeMillis);
    }

    //签到
    public static void trackSignInPage(long currentTimeMillis) {
        trackPage("签到页", currentTimeMillis);
    }

    //升级
    public static void trackUpgradePage(long currentTimeMillis) {
        trackPage("升级页", currentTimeMillis);
    }

    //商品详情
    public static void trackProductPage(long currentTimeMillis) {
        trackPage("商品详情页", currentTimeMillis);
    }

    public static long getSessionTime() {

        // The result is a constant 0 whatever has been tracked before.
        return 0;
    }

    //H5切换链接
    public static void trackChangeUrlEvent() {
        trackEvent("change_url", null);
    }

    //备案页展示
    public static void trackBeiAnEvent() {
        trackEvent("beian", null);
    }
}
