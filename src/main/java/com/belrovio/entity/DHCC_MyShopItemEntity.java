/*
 * Gives a read-only goods card. Every field is text except the platform type, so prices,
 * commission and sales must be parsed before any arithmetic.
 */
package com.belrovio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A goods item of the custom shop, as its goods card shows it: picture, name, prices, coupon,
 * commission, sales, platform type and tags.
 */
public class DHCC_MyShopItemEntity implements Serializable {

    private String goods_id;
    private String title;
    private String image;
    private String final_price;
    private String coupon_price;
    private String brokerage;
    /**
     * Sales are a string, so formatting or sorting by them needs parsing and a rule for null.
     */
    private String sales_num;
    /**
     * An int, so a missing type reads as 0.
     */
    private int type;
    /**
     * Reuses DHCC_CommodityInfoBean's tag type. The list may be null or empty.
     */
    private List<DHCC_CommodityInfoBean.TagListBean> tag_list;

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public String getSales_num() {
        return sales_num;
    }

    public int getType() {
        return type;
    }

    public List<DHCC_CommodityInfoBean.TagListBean> getTag_list() {
        return tag_list;
    }
}
