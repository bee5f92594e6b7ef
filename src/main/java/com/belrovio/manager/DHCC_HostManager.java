/*
 * Supplies the base URL that requests and H5 pages are built on. The system property is read on
 * every call, so a changed property takes effect at once.
 */
package com.belrovio.manager;

/**
 * The server's base URL. It is the setting dhcc.host (a system property), by default the backend
 * on this machine's loopback.
 */
public class DHCC_HostManager {

    public static final String HOST_KEY = "dhcc.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8360/";

    private static final DHCC_HostManager INSTANCE = new DHCC_HostManager();

    public static DHCC_HostManager getInstance() {
        return INSTANCE;
    }

    /**
     * Every kind of host is served by the one backend.
     */
    public String getHost(String key, boolean isH5) {
        // key and isH5 are ignored, so every caller gets the same value: the default when
        // dhcc.host is unset.
        return System.getProperty(HOST_KEY, DEFAULT_HOST);
    }
}
