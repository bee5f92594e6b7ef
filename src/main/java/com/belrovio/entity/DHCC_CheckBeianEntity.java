/*
 * Extends the response envelope with the filing check's result: a flag, one filing link, a set of
 * alternative links and vip_original_id, all read-only.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * Whether the user has still to file (备案) with a platform: need_beian 0 = no, 1 = yes, with the
 * filing links.
 */
public class DHCC_CheckBeianEntity extends DHCC_BaseEntity {
    /**
     * 0 by default, so a missing key reads as no filing needed.
     */
    private int need_beian;
    private String beian_url;
    /**
     * Null when absent; each link inside it may be null too.
     */
    private BeianUrlsBean beian_urls;
    private String vip_original_id;

    public int getNeed_beian() {
        return need_beian;
    }

    public String getBeian_url() {
        return beian_url;
    }

    public BeianUrlsBean getBeian_urls() {
        return beian_urls;
    }

    public String getVip_original_id() {
        return vip_original_id;
    }

    /**
     * Several forms of the filing link; this class does not choose between them.
     */
    public static class BeianUrlsBean implements Serializable {
        private String schema_url;
        private String short_url;
        private String deeplinkUrl;
        private String vipWxUrl;
        private String url;

        public String getSchema_url() {
            return schema_url;
        }

        public String getShort_url() {
            return short_url;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getVipWxUrl() {
            return vipWxUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
