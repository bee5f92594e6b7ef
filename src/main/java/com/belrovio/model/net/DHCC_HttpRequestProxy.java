/*
 * Sends a request described by a DHCC_IBaseAction to the HTTP client from DHCC_HttpFactory,
 * choosing the client call by the request method in its params, and cancels requests by tag
 * through that same client.
 */
package com.belrovio.model.net;

import com.belrovio.model.net.action.DHCC_IBaseAction;
import com.belrovio.model.net.callback.DHCC_SimpleHttpCallback;
import com.belrovio.model.net.factory.DHCC_HttpFactory;
import com.galderel.baselib.LogUtils;

public class DHCC_HttpRequestProxy {

    public static final String TAG = "HttpRequestProxy";

    /**
     * 取消请求
     *
     * @param tag 请求的Tag
     */
    public static void cancelRequest(String tag) {
        DHCC_HttpFactory.getHttp().cancelByTag(tag);
    }

    /**
     * 请求网络
     *
     * @param baseAction BaseAction对象
     */
    public static void request(DHCC_IBaseAction baseAction, DHCC_SimpleHttpCallback simpleHttpCallback) {
        LogUtils.i(TAG, "request()");
        // A missing action or params is only logged; the callback is never called in that case.
        if (baseAction == null || baseAction.getParams() == null) {
            LogUtils.e(TAG, "request(), baseAction or baseAction.getParams is null");
            return;
        }
        DHCC_IBaseHttp baseHttp = DHCC_HttpFactory.getHttp();
        switch (baseAction.getParams().getRequestMethod()) {
            case GET:
                baseHttp.get2(baseAction.getParams(), simpleHttpCallback);
                break;
            // default falls through into the POST case, so any method other than GET and
            // UPLOAD_POST is sent with post2.
            default:
            case POST:
                baseHttp.post2(baseAction.getParams(), simpleHttpCallback);
                break;
            case UPLOAD_POST:
                baseHttp.upload(baseAction.getParams(), simpleHttpCallback);
                break;
        }
    }
}
