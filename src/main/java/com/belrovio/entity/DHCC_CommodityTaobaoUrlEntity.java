/*
 * Has two independent read-only strings, the link and its password. Either may be null on its own.
 */
package com.belrovio.entity;

/**
 * A Taobao goods link converted by the server: the coupon link and its Taobao password.
 */
public class DHCC_CommodityTaobaoUrlEntity extends DHCC_BaseEntity {
    private String coupon_click_url;
    private String tbk_pwd;

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getTbk_pwd() {
        return tbk_pwd;
    }
}
