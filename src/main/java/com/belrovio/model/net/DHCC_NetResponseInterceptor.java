/*
 * A single static hook called with each parsed answer. Its only side effect is DHCC_UserManager's
 * logout for an expired login, and intercept always returns false.
 */
package com.belrovio.model.net;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.manager.DHCC_UserManager;

/**
 * Looks at every parsed answer before its callback does. An answer with code 401 means the
 * login has expired, so the saved login is cleared; the answer still reaches its callback.
 */
public class DHCC_NetResponseInterceptor {

    public static final int CODE_LOGIN_EXPIRED = 401;

    /**
     * True when the answer must not reach its callback.
     */
    public static boolean intercept(DHCC_BaseEntity entity) {
        // entity must be non-null. Any other code, for example 200, leaves the login untouched.
        if (entity.getRsp_code() == CODE_LOGIN_EXPIRED) {
            DHCC_UserManager.getInstance().logout();
        }
        return false;
    }
}
