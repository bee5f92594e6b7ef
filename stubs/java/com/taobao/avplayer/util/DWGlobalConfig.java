package com.taobao.avplayer.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the video SDK's global settings: the host sets the application when it starts the
 * SDK; debug follows the application's debuggable flag.
 */
public class DWGlobalConfig {

    public static Application application;

    public static boolean isDebug() {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
