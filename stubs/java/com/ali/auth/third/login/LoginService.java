package com.ali.auth.third.login;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

/**
 * Stand-in for Alibaba's member (Taobao login) SDK, not served here: a sign-in service. There is
 * no Taobao account to sign in to, so {@link #auth} signs in at once as a plain member with a new
 * open id, and keeps that member until {@link #logout}.
 */
public class LoginService {

    public interface LoginCallback {
        void onSuccess(Session session);

        void onFailure(int code, String msg);
    }

    private Session session;

    /**
     * The signed-in member, or null.
     */
    public Session getSession() {
        return session;
    }

    /**
     * onFailure is never called here, while the real Taobao sign-in reports failures and
     * cancellations through it.
     */
    public void auth(LoginCallback callback) {
        if (session == null) {
            session = new Session();
            session.openId = UUID.randomUUID().toString().replace("-", "");
            session.nick = "tb_" + session.openId.substring(0, 8);
            session.avatarUrl = "";
        }
        callback.onSuccess(session);
    }

    public void logout() {
        session = null;
    }
}
