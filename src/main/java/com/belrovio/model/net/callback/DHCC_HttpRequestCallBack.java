package com.belrovio.model.net.callback;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;

/**
 * On failure the caller may still receive the parsed body and route info along with the error
 * code.
 */
public interface DHCC_HttpRequestCallBack<T extends DHCC_BaseEntity> {

    /**
     * 成功处理
     */
    void onSuccess(T entity);

    /**
     * 错误处理
     *
     * @param code         错误码
     * @param data         明确返回的数据内容
     * @param msg          明确返回的描述内容
     * @param reCommonInfo 路由信息
     */
    void onFailure(int code, T data, String msg, DHCC_RouteInfoBean reCommonInfo);
}
