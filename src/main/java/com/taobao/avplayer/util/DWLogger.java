/*
 * Logging front end for the player. When DWGlobalConfig reports debug off, each level method
 * forwards the tag and message to the TLog adapter, using TBDWInstance when the tag is null. In
 * debug mode each method takes a stack trace, and captureCaller stores the caller's file, method
 * and line in static fields. prefixMessage then builds a prefixed message from those fields. wtf
 * writes that prefixed message through Log.wtf.
 */
package com.taobao.avplayer.util;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

public class DWLogger {


    public static final String defaultTag = "TBDWInstance";


    //调用具体的实现进行打印，这样可以屏蔽掉logger 的栈，日志中信息可以快速定位到原调用栈
    private static String stackFileName = "";
    private static String stackMethodName = "";
    private static int stackLineNumber = 0;


    private static String prefixMessage(String message){
        // 填充信息头
        StringBuffer buffer = new StringBuffer();
        buffer.append("[").append(stackFileName)
                .append("-").append(stackMethodName)
                .append(":").append(stackLineNumber)
                .append("]");
        buffer.append(message);
        return buffer.toString();
    }

    /**
     * Branches on isEnabled: in debug mode the caller is captured and the prefix is built,
     * otherwise the message goes to AdapterForTLog.logi. The level methods below follow the same
     * shape with their own adapter call.
     */
    public static void info(String targetTag, String message) {
        if(isEnabled()) {
            StackTraceElement[] stackTrace =  (new Throwable()).getStackTrace();
            captureCaller(stackTrace);
            prefixMessage(message);
        } else {
            AdapterForTLog.logi(targetTag == null ? "TBDWInstance" : targetTag, message);
        }

    }

    public static void debug(String targetTag, String message) {
        if(isEnabled()) {
            StackTraceElement[] stackTrace =  (new Throwable()).getStackTrace();
            captureCaller(stackTrace);
            prefixMessage(message);
        } else {
            AdapterForTLog.logd(targetTag == null? "TBDWInstance" :targetTag, message);
        }

    }

    public static void verbose(String targetTag, String message) {
        if(isEnabled()) {
            StackTraceElement[] stackTrace =  (new Throwable()).getStackTrace();
            captureCaller(stackTrace);
            prefixMessage(message);
        } else {
            AdapterForTLog.logv(targetTag == null ? "TBDWInstance" : targetTag, message);
        }

    }

    public static void warn(String targetTag, String message) {
        if(isEnabled()) {
            StackTraceElement[] stackTrace =  (new Throwable()).getStackTrace();
            captureCaller(stackTrace);
            prefixMessage(message);
        } else {
            AdapterForTLog.logw(targetTag == null ? "TBDWInstance" : targetTag, message);
        }
    }

    public static void error(String targetTag, String message) {
        if(isEnabled()) {
            StackTraceElement[] stackTrace =  (new Throwable()).getStackTrace();
            captureCaller(stackTrace);
            prefixMessage(message);
        } else {
            AdapterForTLog.loge(targetTag == null ? "TBDWInstance" : targetTag, message);
        }
    }

    /**
     * When debug is off, the message goes to AdapterForTLog.loge, the same call that error uses.
     * In debug mode it is prefixed and sent to Log.wtf under the given tag, or TBDWInstance when
     * the tag is null.
     */
    public static void wtf(String targetTag, String message) {
        if(isEnabled()) {
            StackTraceElement[] stackTrace =  (new Throwable()).getStackTrace();
            captureCaller(stackTrace);
            message = prefixMessage(message);
            Log.wtf(targetTag == null ? "TBDWInstance" : targetTag, message);
        } else {
            AdapterForTLog.loge(targetTag == null ? "TBDWInstance" : targetTag, message);
        }
    }


    /**
     * Reads DWGlobalConfig.isDebug() on every call, so changing it at runtime changes the branch
     * taken by the next log call.
     */
    public static boolean isEnabled() {
        return DWGlobalConfig.isDebug();
    }



    /**
     * Frame 0 is the DWLogger level method that created the Throwable, so index 1 is the code that
     * called DWLogger. A trace without that frame leaves the previous caller fields unchanged.
     */
    private static void captureCaller(StackTraceElement[] stackTrace) {
        if (stackTrace != null && stackTrace.length > 1) {
            stackFileName = stackTrace[1].getFileName();
            stackMethodName = stackTrace[1].getMethodName();
            stackLineNumber = stackTrace[1].getLineNumber();
        }
    }
}
