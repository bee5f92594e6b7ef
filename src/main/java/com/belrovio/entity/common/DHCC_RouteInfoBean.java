/*
 * Carries where a route leads (type, page, its name, extra data and a delay) plus either a local
 * icon id or a full image. The icon constructor builds an entry in code; nothing in this class
 * sets the fields that constructor leaves out.
 */
package com.belrovio.entity.common;

import java.io.Serializable;

/**
 * Where a tap or a server answer leads: the route type and page, with the page's name and extra
 * data, and the seconds to wait before going.
 */
public class DHCC_RouteInfoBean implements Serializable {

    private String type;
    private String page;
    private String page_name;
    private String ext_data;
    private int wait;

    public String getType() {
        return type;
    }

    public String getPage() {
        return page;
    }

    public String getPage_name() {
        return page_name;
    }

    public String getExt_data() {
        return ext_data;
    }

    public int getWait() {
        return wait;
    }

    /**
     * Only the icon constructor sets iconId. After the no-argument constructor it stays 0, which
     * getIconId reads as meaning the image_full picture.
     */
    private int iconId;
    private String image_full;
    private String ext_array;

    public DHCC_RouteInfoBean() {
    }

    /**
     * A route shown as a local icon. The second value is not kept: nothing reads it.
     */
    public DHCC_RouteInfoBean(int iconId, int unused, String type, String page, String page_name) {
        // wait, image_full and ext_array are left at 0 and null by this constructor.
        this.iconId = iconId;
        this.type = type;
        this.page = page;
        this.page_name = page_name;
    }

    /**
     * The local icon's resource id; 0 when the icon is the image_full picture.
     */
    public int getIconId() {
        return iconId;
    }

    public String getImage_full() {
        return image_full;
    }

    public String getExt_array() {
        return ext_array;
    }
}
