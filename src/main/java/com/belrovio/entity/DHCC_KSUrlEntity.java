/*
 * Has three read-only links, none with a default. Any one can be null while the others are set.
 */
package com.belrovio.entity;

/**
 * A Kuaishou goods link converted by the server: the Kuaishou and Nebula deeplinks and the web
 * link.
 */
public class DHCC_KSUrlEntity extends DHCC_BaseEntity {
    /**
     * This link and nebulaKwaiUrl are separate values. A caller that tries one app and then the
     * other has to read both.
     */
    private String kwaiUrl;
    private String nebulaKwaiUrl;
    private String linkUrl;

    public String getKwaiUrl() {
        return kwaiUrl;
    }

    public String getNebulaKwaiUrl() {
        return nebulaKwaiUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
