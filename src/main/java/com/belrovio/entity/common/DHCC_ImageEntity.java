/*
 * A serializable holder for one image's address, read back through its only getter.
 */
package com.belrovio.entity.common;

import java.io.Serializable;

/**
 * An image of a banner (DHCC_ShipImageViewPager): where to load it from.
 */
public class DHCC_ImageEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
