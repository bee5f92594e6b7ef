/*
 * Forwards managers' error messages to the base library's error log through one shared, eagerly
 * created instance.
 */
package com.belrovio.util.log;

import com.galderel.baselib.LogUtils;

/**
 * The log of errors that managers meet.
 */
public class DHCC_XxLogUtils {

    private static final DHCC_XxLogUtils INSTANCE = new DHCC_XxLogUtils();

    public static DHCC_XxLogUtils getInstance() {
        return INSTANCE;
    }

    public void writeLog(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
