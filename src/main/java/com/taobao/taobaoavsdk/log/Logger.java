/*
 * Sends log messages to a LogAdapter when one is given. The tag and message-only overloads have
 * empty bodies, so with no adapter nothing is written. The adapter overloads skip empty messages
 * and swallow anything the adapter throws. stackTraceToString turns an exception's stack trace
 * into text.
 */
package com.taobao.taobaoavsdk.log;

import android.text.TextUtils;

import com.taobao.adapter.LogAdapter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    public static final String TAG = "TBDWInstance";

    public static void verbose(String tag, String msg) {

    }

    public static void verbose(String msg) {

    }

    /**
     * Null adapter falls through to the empty overload.
     */
    public static void verbose(LogAdapter adapter, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                if (adapter != null) {
                    adapter.verbose(msg);
                } else {
                    verbose(msg);
                }
            } catch (Throwable e) {

            }
        }
    }

    public static void debug(String tag, String msg) {

    }

    public static void debug(String msg) {

    }

    public static void debug(LogAdapter adapter, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                if (adapter != null) {
                    adapter.debug(msg);
                } else {
                    debug(msg);
                }
            } catch (Throwable e) {

            }
        }
    }

    public static void info(String tag, String msg) {

    }

    public static void info(String msg) {

    }

    public static void info(LogAdapter adapter, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                if (adapter != null) {
                    adapter.info(msg);
                } else {
                    info(msg);
                }
            } catch (Throwable e) {

            }
        }
    }

    public static void warn(String tag, String msg) {

    }

    public static void warn(String msg) {

    }

    public static void warn(LogAdapter adapter, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            try {
                if (adapter != null) {
                    adapter.warn(msg);
                } else {
                    warn(msg);
                }
            } catch (Throwable e) {

            }
        }
    }

    public static void error(String tag, String msg) {

    }

    public static void error(String msg) {

    }

    /**
     * Returns "" for a null exception or any failure.
     */
    public static String stackTraceToString(Exception ex) {
        if (ex == null) {
            return "";
        }
        try {
            StringWriter writer = null;
            PrintWriter print = null;
            try {
                writer = new StringWriter();
                print = new PrintWriter(writer);
                ex.printStackTrace(print);
                print.flush();
                writer.flush();
            } finally {
                // Closing a StringWriter has no effect, so toString still returns the printed
                // trace afterwards.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
                if (print != null) {
                    print.close();
                }
            }

            return writer.toString();
        } catch (Throwable e1) {
        }
        return "";
    }
}
