/*
 * An immutable value object for one SMS code request. Its three fields are public and final, and
 * each getter returns the matching field, so callers can use either.
 */
package com.drasavio.manager.captcha;

/**
 * One SMS code request: the mobile, the code's type (what it is for) and the secret key sent with
 * it.
 */
public final class DHCC_SmsSendRequest {

    public final String mobile;
    public final String type;
    public final String secretKey;

    /**
     * Does no checking; every value, null included, is stored as given.
     */
    public DHCC_SmsSendRequest(String mobile, String type, String secretKey) {
        this.mobile = mobile;
        this.type = type;
        this.secretKey = secretKey;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
