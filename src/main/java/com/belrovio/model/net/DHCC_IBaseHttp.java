/*
 * The contract the network layer goes through. Entity requests report to a DHCC_SimpleHttpCallback
 * typed by the expected entity, while file downloads report progress and completion to a
 * DHCC_ReqProgressCallBack.
 */
package com.belrovio.model.net;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.model.net.callback.DHCC_SimpleHttpCallback;

/**
 * An HTTP client for requests described by DHCC_HttpRequestParams.
 */
public interface DHCC_IBaseHttp {

    /**
     * Cancels in-flight requests whose params carry this tag.
     */
    void cancelByTag(String tag);

    <T extends DHCC_BaseEntity> void get2(DHCC_HttpRequestParams params, DHCC_SimpleHttpCallback<T> callback);

    <T extends DHCC_BaseEntity> void post2(DHCC_HttpRequestParams params, DHCC_SimpleHttpCallback<T> callback);

    <T extends DHCC_BaseEntity> void upload(DHCC_HttpRequestParams params, DHCC_SimpleHttpCallback<T> callback);

    <T extends DHCC_BaseEntity> void downloadFileWithHeaders(String url, String fileName, String destFileDir, DHCC_ReqProgressCallBack callback);
}
