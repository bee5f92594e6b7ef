/*
 * Gives two read-only links that are independent of each other.
 */
package com.belrovio.entity;

/**
 * A Suning goods link converted by the server: the app deeplink and the (URL-encoded) wap link.
 */
public class DHCC_SuningUrlEntity extends DHCC_BaseEntity {
    private String deeplinkUrl;
    /**
     * Returned exactly as stored, still encoded. The class decodes nothing.
     */
    private String wapExtendUrl;

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getWapExtendUrl() {
        return wapExtendUrl;
    }
}
