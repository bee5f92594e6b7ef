/*
 * The single place that chooses the HTTP client. Actions get the OkHttp-based singleton, so
 * switching clients means changing only getHttp.
 */
package com.belrovio.model.net.factory;

import com.belrovio.model.net.DHCC_IBaseHttp;
import com.belrovio.model.net.DHCC_OkBaseHttpImpl;

/**
 * The HTTP client that actions go through.
 */
public class DHCC_HttpFactory {
    public static DHCC_IBaseHttp getHttp() {
        return DHCC_OkBaseHttpImpl.getInstance();
    }
}
