/*
 * Sends an app error report to the error-log API, attaching the phone model, channel, system
 * version, machine code, network type and fixed version strings, with the error text
 * Base64-encoded. uploadError is a shortcut that fills every other field with an empty string.
 */
package com.belrovio.util.net;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.util.DHCC_Base64Utils;
import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_AppErrorUploadManager {

    /**
     * 上传错误信息
     */
    public static void uploadError(String errorText) {
        uploadAppError("","","","","",errorText,"");
    }
    
    public static void uploadAppError(String errorType, String userId, String errorTitle, String url, String method, String errorText,String sourceCode) {

        // Skips failures of the error-log endpoint itself, which would otherwise report themselves
        // again; the empty url from uploadError does not match, so those reports go through.
        if (url.contains("/api/error/addAppErrorLog")) {//上传错误的这个接口不统计
            return;
        }
        String systemModel = DHCC_CommonUtils.getPhoneModel();//手机型号
        String appChannel = DHCC_CommonUtils.getChannel();
        String systemVersion = DHCC_CommonUtils.getSystemVersion();
        String machineCode = DHCC_CommonUtils.getMachineCode(DHCC_BaseApplication.getInstance());//机器码
        // Both version strings are literals, not read from the package, so they do not follow the
        // installed build.
        String appVersionName = "8.1.6";//app版本名
        String appVersionCode = "v4.3.4.20261109";//app版本号
        String systemType = "android";
        String isWeb = "false";

        String systemNetType = DHCC_CommonUtils.getNetworkType(DHCC_BaseApplication.getInstance());

        // The call is enqueued, so this method returns before the upload finishes.
        DHCC_NetManager.getInstance().getApi().addAppErrorLog(errorType, userId, errorTitle,
                machineCode, appVersionName, appVersionCode, systemModel, systemVersion, isWeb,
                systemNetType,
                "",
                systemType, appChannel,
                "", "", url, method, DHCC_Base64Utils.encode(errorText), sourceCode)
                .enqueue(new DHCC_NewSimpleHttpCallback<>(DHCC_BaseApplication.getInstance()));
    }
}
