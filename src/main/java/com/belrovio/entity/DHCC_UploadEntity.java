/*
 * Gives one read-only string, which is null if the answer omitted it.
 */
package com.belrovio.entity;

/**
 * The answer to a file upload: where the stored file is served.
 */
public class DHCC_UploadEntity extends DHCC_BaseEntity {

    /** The file's full URL. */
    private String url_full;

    public String getUrl_full() {
        return url_full;
    }
}
