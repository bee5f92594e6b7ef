/*
 * Gives read-only goods fields and an image list. It is the only detail class here with a discount
 * field, which is held as text like the prices.
 */
package com.belrovio.entity;

import java.util.List;

/**
 * Vipshop goods details, as the share text is built from them.
 */
public class DHCC_CommodityVipshopDetailsEntity extends DHCC_BaseEntity {
    private String title;
    private String sub_title;
    private String origin_price;
    private String coupon_price;
    /**
     * This is a string, so a caller that computes with it must parse it first and handle null or
     * non-numeric text.
     */
    private String discount;
    private String quan_price;
    private String introduce;
    /**
     * May be null or empty, so check both before use.
     */
    private List<String> images;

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

    public String getDiscount() {
        return discount;
    }

    public String getQuan_price() {
        return quan_price;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<String> getImages() {
        return images;
    }
}
