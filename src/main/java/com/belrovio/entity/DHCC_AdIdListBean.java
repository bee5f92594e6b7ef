/*
 * Read-only holder of one provider's ids: with no setters or constructor, the fields are set only
 * by deserialisation, and a slot missing from the data reads null.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A provider's ad id for each slot.
 */
public class DHCC_AdIdListBean implements Serializable {
    private String open_ad;
    private String video_ad;
    private String native_horizontal_ad;
    private String native_vertical_ad;
    private String insert_screen_ad;

    public String getOpen_ad() {
        return open_ad;
    }

    public String getVideo_ad() {
        return video_ad;
    }

    public String getNative_horizontal_ad() {
        return native_horizontal_ad;
    }

    public String getNative_vertical_ad() {
        return native_vertical_ad;
    }

    public String getInsert_screen_ad() {
        return insert_screen_ad;
    }
}
