package com.ali.auth.third.core;

import com.ali.auth.third.login.LoginService;

/**
 * Stand-in for Alibaba's member (Taobao login) SDK, not served here: hands out its one service,
 * the {@link LoginService}.
 */
public class MemberSDK {
    private static final LoginService loginService = new LoginService();

    public static <T> T getService(Class<T> type) {
        return type.isInstance(loginService) ? type.cast(loginService) : null;
    }
}
