/*
 * Read-only: both fields come only from deserialisation and read null when absent.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * Filing (备案) info already at hand: the platform type and its filing link.
 */
public class DHCC_BeianInfoBean implements Serializable {
    private String platform;
    private String beian_url;

    public String getPlatform() {
        return platform;
    }

    public String getBeian_url() {
        return beian_url;
    }
}
