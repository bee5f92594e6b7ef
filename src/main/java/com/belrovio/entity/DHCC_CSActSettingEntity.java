/*
 * Adds one image field to the response envelope; it reads null when the server leaves it out.
 */
package com.belrovio.entity;

/**
 * The custom shop's activity-page settings: the banner at the top of the limited-time sale page.
 */
public class DHCC_CSActSettingEntity extends DHCC_BaseEntity {

    private String shop_limittimesale_top_bg;

    public String getShop_limittimesale_top_bg() {
        return shop_limittimesale_top_bg;
    }
}
