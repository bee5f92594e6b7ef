/*
 * Read-only fields on top of the response envelope. An absent int reads 0, so a missing status
 * means no update and a missing force means the user may skip it.
 */
package com.belrovio.entity;

/**
 * The update check's answer: status 1 when a newer version is out; force (1 = the user can't
 * skip it), the release notes, and where to get it: update_type "2" is a store page to open,
 * otherwise source_url is the APK to download.
 */
public class DHCC_AppUpdateBean extends DHCC_BaseEntity {
    private int status;
    private int force;
    private String content;
    private String source_url;
    /**
     * A String, compared as text: null or any value other than "2" means source_url is the
     * download.
     */
    private String update_type;

    public int getStatus() {
        return status;
    }

    public int getForce() {
        return force;
    }

    public String getContent() {
        return content;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getUpdate_type() {
        return update_type;
    }
}
