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
}
