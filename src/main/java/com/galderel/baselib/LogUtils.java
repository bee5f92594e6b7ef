/*
 * Writes to the Android log: d and logException use one fixed tag, while i and e take the caller's
 * tag. String.valueOf turns a null message into the text "null", and logException also passes the
 * throwable so its stack trace is logged.
 */
package com.galderel.baselib;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtils {

    private static final String TAG = "drasavio";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
