/*
 * Unlike the other detail classes, this one carries both the goods details and the converted link.
 * A single answer therefore gives both the share text and where it points.
 */
package com.belrovio.entity;

import java.util.List;

/**
 * Kaola goods details and its converted link (zkTargetUrl).
 */
public class DHCC_KaoLaGoodsInfoEntity extends DHCC_BaseEntity {
    /**
     * The converted link. It is null when the data has none, even though the goods text may still
     * be set.
     */
    private String zkTargetUrl;
    private String title;
    private String sub_title;
    private String origin_price;
    private String coupon_price;
    /**
     * fan_price appears only in this detail class and is kept as text like the other prices.
     */
    private String fan_price;
    private String introduce;
    /**
     * May be null or empty, so check both before taking an image.
     */
    private List<String> images;

    public String getZkTargetUrl() {
        return zkTargetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getFan_price() {
        return fan_price;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<String> getImages() {
        return images;
    }
}
