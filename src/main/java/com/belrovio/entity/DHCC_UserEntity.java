/*
 * Wraps the user in a nested bean that can be replaced whole or read field by field. Only the id
 * and token have setters, so a caller can update those two in place while the rest stay as filled.
 */
package com.belrovio.entity;

/**
 * The logged-in user as the server sends it.
 */
public class DHCC_UserEntity extends DHCC_BaseEntity {

    private UserInfo userinfo;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    /**
     * Replaces the whole bean by reference. Passing null leaves getUserinfo returning null.
     */
    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public static class UserInfo implements java.io.Serializable {
        private String user_id;
        /**
         * Writable, so code holding this bean sees a token change at once.
         */
        private String token;
        private String nickname;
        private String avatar;
        /**
         * An int, so a missing level reads as 0.
         */
        private int agent_level;
        private String invite_code;
        /**
         * Kept apart from invite_code. Either code can be null on its own, so callers choosing one
         * must check the other.
         */
        private String custom_invite_code;
        private String wechat_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAgent_level() {
            return agent_level;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getCustom_invite_code() {
            return custom_invite_code;
        }

        public String getWechat_id() {
            return wechat_id;
        }
    }
}
