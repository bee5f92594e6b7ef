package com.drasavio;

/**
 * A hook the custom-shop list calls around each request. Its callers hand it nothing and read
 * nothing back, and no file says what it should do, so it does nothing.
 */
public class WQPluginUtil {

    public static void invoke() {
    }
}
