/*
 * Has a single deeplink string, which is null when it was not filled.
 */
package com.belrovio.entity;

/**
 * A Douyin goods link converted by the server.
 */
public class DHCC_DYUrlEntity extends DHCC_BaseEntity {
    private String dy_deeplink;

    public String getDy_deeplink() {
        return dy_deeplink;
    }
}
