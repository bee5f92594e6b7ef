/*
 * Flat model of one ranking row, filled from the server's JSON by field name and read only through
 * getters. It is Serializable, so a whole row can be put into an Intent or a Bundle. Money and
 * sales figures stay as the strings sent, while the flags are ints.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_UpgradeEarnMsgBean;

import java.io.Serializable;

/**
 * One goods row of a ranking (超值购 list): the goods, its prices and the sales figures that the
 * ranking shows.
 */
public class DHCC_NewCrazyBuyListEntity implements Serializable {

    private String origin_id;
    private String biz_scene_id;
    private String title;
    private String sub_title;
    private String image;
    private String introduce;
    /**
     * All the price fields are strings, so an empty or non-numeric value is kept as sent.
     * DHCC_AppConstants.isValidPrice rejects text that does not parse to a number above 0.
     */
    private String fan_price;
    private String fan_price_share;
    private String subsidy_price;
    private String subsidy_amount;
    private String coupon_price;
    private String origin_price;
    private String final_price;
    private String discount;
    /**
     * The sales figures are strings too; nothing here does arithmetic on them.
     */
    private String sales_num;
    private String two_hours_sales;
    private String daily_sales;
    private String hot_push;
    private String shop_title;
    private String shop_id;
    /**
     * The coupon link and its start and end times are kept as text; nothing here compares the
     * times.
     */
    private String coupon_link;
    private String coupon_start_time;
    private String coupon_end_time;
    private String search_id;
    /**
     * The int fields read 0 when the JSON leaves them out, so 0 also stands for a flag that is
     * missing.
     */
    private int type;
    private int is_collect;
    private int is_pg;
    private int is_lijin;
    private int is_custom;
    /**
     * Serializing the row also writes this object, so DHCC_UpgradeEarnMsgBean must be Serializable
     * whenever this field is set. Otherwise writing the row throws NotSerializableException.
     */
    private DHCC_UpgradeEarnMsgBean upgrade_earn_msg;

    public String getOrigin_id() {
        return origin_id;
    }

    public String getBiz_scene_id() {
        return biz_scene_id;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getFan_price() {
        return fan_price;
    }

    public String getFan_price_share() {
        return fan_price_share;
    }

    public String getSubsidy_price() {
        return subsidy_price;
    }

    public String getSubsidy_amount() {
        return subsidy_amount;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getDiscount() {
        return discount;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getTwo_hours_sales() {
        return two_hours_sales;
    }

    public String getDaily_sales() {
        return daily_sales;
    }

    public String getHot_push() {
        return hot_push;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getCoupon_link() {
        return coupon_link;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getSearch_id() {
        return search_id;
    }

    public int getType() {
        return type;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_pg() {
        return is_pg;
    }

    public int getIs_lijin() {
        return is_lijin;
    }

    public int getIs_custom() {
        return is_custom;
    }

    public DHCC_UpgradeEarnMsgBean getUpgrade_earn_msg() {
        return upgrade_earn_msg;
    }
}
