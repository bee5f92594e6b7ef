/*
 * Keeps a static reference to the running Application, set when the process's Application is
 * created, so code without a Context can reach one.
 */
package com.belrovio;

import android.app.Application;

/**
 * The application. Keeps the instance that managers and utils use as their context.
 */
public class DHCC_BaseApplication extends Application {

    private static DHCC_BaseApplication instance;

    public static DHCC_BaseApplication getInstance() {
        // Null until onCreate has run, so a caller that gets here earlier in process start gets
        // nothing.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
