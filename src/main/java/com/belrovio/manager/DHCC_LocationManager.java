/*
 * Single entry point for asking the map module's location manager for a position; callers receive
 * the result through the listener they pass in.
 */
package com.belrovio.manager;

import android.content.Context;

import com.galderel.modulemap.BaiduLocationManager;

/**
 * The app's location: one fix of the device's position, through the map module.
 */
public class DHCC_LocationManager {

    private static final DHCC_LocationManager INSTANCE = new DHCC_LocationManager();

    public static DHCC_LocationManager getInstance() {
        return INSTANCE;
    }

    public void startLocation(Context context, BaiduLocationManager.LocationListener listener) {
        BaiduLocationManager.startLocation(context, listener);
    }
}
