/*
 * Each method writes one debug log line naming its lifecycle event and the page. A page's visit
 * therefore shows in the log as a create, resume, pause and destroy sequence.
 */
package com.belrovio.manager;

import android.content.Context;

import com.galderel.baselib.LogUtils;

/**
 * Page statistics: each page's visits are logged.
 */
public class DHCC_StatisticsManager {

    public static void onCreate(Context context, String page) {
        LogUtils.d("page create " + page);
    }

    public static void onResume(Context context, String page) {
        LogUtils.d("page resume " + page);
    }

    public static void onPause(Context context, String page) {
        LogUtils.d("page pause " + page);
    }

    public static void onDestroy(Context context, String page) {
        LogUtils.d("page destroy " + page);
    }

    /**
     * onPageStart and onPageEnd log separately from the lifecycle hooks, so a page that reports
     * both produces both pairs of lines.
     */
    public static void onPageStart(Context context, String page) {
        LogUtils.d("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        LogUtils.d("page end " + page);
    }
}
