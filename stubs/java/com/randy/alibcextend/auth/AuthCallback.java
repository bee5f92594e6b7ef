package com.randy.alibcextend.auth;

/**
 * Stand-in for the Taobao authorisation (TopAuth) library, not served here: its result.
 */
public interface AuthCallback {
    void onSuccess(String openId, String nickName);

    void onError(String code, String msg);
}
