/*
 * Runs an action only when the user manager reports a login; otherwise it starts the routed login
 * page from the application context.
 */
package com.belrovio.util;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.manager.DHCC_UserManager;
import com.didi.drouter.api.DRouter;

/**
 * Runs an action for a logged-in user only; a user who is logged out gets the login page (routed
 * at "/android/LoginPage") instead.
 */
public class DHCC_LoginCheckUtil {

    public static final String LOGIN_PAGE = "/android/LoginPage";

    /**
     * The listener may be null, which only opens the login page when logged out.
     */
    public static void checkLogin(LoginStateListener listener) {
        if (!DHCC_UserManager.getInstance().isLoggedIn()) {
            // The action is dropped, not queued, so after logging in the user has to trigger it
            // again.
            DRouter.build(LOGIN_PAGE).start(DHCC_BaseApplication.getInstance());
        } else if (listener != null) {
            listener.onLogin();
        }
    }

    public interface LoginStateListener {
        void onLogin();
    }
}
