/*
 * Reports the H5 host and the user's id through a listener, synchronously, before getH5Host
 * returns.
 */
package com.belrovio.util;

import android.content.Context;

import com.belrovio.manager.DHCC_HostManager;
import com.belrovio.manager.DHCC_UserManager;

/**
 * The host of the server's H5 pages (ending with "/") and the user's id on them (xid).
 */
public class DHCC_BaseWebUrlHostUtils {

    public interface GetH5HostListener {
        void onHostResult(String h5Host, String xid);
    }

    public static void getH5Host(Context context, GetH5HostListener listener) {
        // The host comes from DHCC_HostManager, so it is the dhcc.host setting or its default.
        listener.onHostResult(DHCC_HostManager.getInstance().getHost("h5", true), DHCC_UserManager.getInstance().getUserId());
    }
}
