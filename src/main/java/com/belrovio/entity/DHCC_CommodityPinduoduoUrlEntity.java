/*
 * Offers the converted link in two forms, url and schema_url, beside the filing flag. All three
 * can only be read.
 */
package com.belrovio.entity;

/**
 * A PDD goods link converted by the server; need_beian is 1 while the user has still to file (备案).
 */
public class DHCC_CommodityPinduoduoUrlEntity extends DHCC_BaseEntity {
    private String url;
    private String schema_url;
    /**
     * Because this is an int, a missing value reads as 0, not the 1 that asks for filing.
     */
    private int need_beian;

    public String getUrl() {
        return url;
    }

    public String getSchema_url() {
        return schema_url;
    }

    public int getNeed_beian() {
        return need_beian;
    }
}
