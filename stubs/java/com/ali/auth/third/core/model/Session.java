package com.ali.auth.third.core.model;

/**
 * Stand-in for Alibaba's member (Taobao login) SDK, not served here: the signed-in member.
 */
public class Session {
    public String openId;
    public String nick;
    public String avatarUrl;
}
