/*
 * Reads and writes typed values in the private settings file dhcc_sp through one lazily created
 * instance. Every call looks the file up again through the application context rather than keeping
 * a reference.
 */
package com.belrovio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrovio.DHCC_BaseApplication;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class DHCC_SPManager {

    private static final String SP_NAME = "dhcc_sp";
    private static DHCC_SPManager instance;

    /**
     * synchronized so that two threads can't both see null and create separate instances.
     */
    public static synchronized DHCC_SPManager getInstance() {
        if (instance == null) {
            instance = new DHCC_SPManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return DHCC_BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background. A following get sees
        // the new value, but a process kill right after may lose it.
        sp().edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        // If the key holds a value of a different type, SharedPreferences throws
        // ClassCastException rather than returning def.
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
