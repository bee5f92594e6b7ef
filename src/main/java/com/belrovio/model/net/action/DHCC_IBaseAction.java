/*
 * Each action builds its own request description, and the proxy reads it through getParams.
 */
package com.belrovio.model.net.action;

import com.belrovio.model.net.DHCC_HttpRequestParams;

/**
 * A request to send through DHCC_HttpRequestProxy.
 */
public interface DHCC_IBaseAction {
    DHCC_HttpRequestParams getParams();
}
