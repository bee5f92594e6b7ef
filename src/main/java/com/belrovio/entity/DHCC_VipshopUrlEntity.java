/*
 * The outer entity only reads its info bean. The bean's four links can be read and also replaced
 * through setters, so code holding it can change a link in place.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A Vipshop goods link converted by the server: app deeplink, WeChat mini program (original id and
 * path) and web link.
 */
public class DHCC_VipshopUrlEntity extends DHCC_BaseEntity {
    private VipUrlInfo urlInfo;

    public VipUrlInfo getUrlInfo() {
        return urlInfo;
    }

    /**
     * Serializable and mutable. Every link has both a getter and a setter.
     */
    public static class VipUrlInfo implements Serializable {
        private String deeplinkUrl;
        /**
         * Pairs with vipWxUrl: the original id and the path together make the mini program target.
         */
        private String vip_original_id;
        private String vipWxUrl;
        private String longUrl;

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        /**
         * Replaces the stored link directly, with no check, so null is accepted.
         */
        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        public String getVip_original_id() {
            return vip_original_id;
        }

        public void setVip_original_id(String vip_original_id) {
            this.vip_original_id = vip_original_id;
        }

        public String getVipWxUrl() {
            return vipWxUrl;
        }

        public void setVipWxUrl(String vipWxUrl) {
            this.vipWxUrl = vipWxUrl;
        }

        public String getLongUrl() {
            return longUrl;
        }

        public void setLongUrl(String longUrl) {
            this.longUrl = longUrl;
        }
    }
}
