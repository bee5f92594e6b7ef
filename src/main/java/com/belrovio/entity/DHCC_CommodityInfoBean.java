package com.belrovio.entity;

import java.io.Serializable;

/**
 * One goods item as the lists and the buy and share actions use it; webType is its platform (1/2
 * Taobao and Tmall, 3/1003 JD, 4 PDD, 9 Vipshop, 11 Kaola, 12 Suning, 22 Kuaishou, 25 Douyin).
 */
public class DHCC_CommodityInfoBean implements Serializable {
    private int webType;
    private String commodityId;
    private String name;
    private String picUrl;
    private String biz_scene_id;
    private String brokerage;
    private String coupon;
    private String couponUrl;
    private String activityId;
    private String search_id;
    private String storeId;
    private String goods_sign;
    private String fan_price_share;
    private int is_pg;

    public int getWebType() {
        return webType;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBiz_scene_id() {
        return biz_scene_id;
    }

    public void setBiz_scene_id(String biz_scene_id) {
        this.biz_scene_id = biz_scene_id;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSearch_id() {
        return search_id;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getGoods_sign() {
        return goods_sign;
    }

    public void setGoods_sign(String goods_sign) {
        this.goods_sign = goods_sign;
    }

    public String getFan_price_share() {
        return fan_price_share;
    }

    public void setFan_price_share(String fan_price_share) {
        this.fan_price_share = fan_price_share;
    }

    public int getIs_pg() {
        return is_pg;
    }

    public void setIs_pg(int is_pg) {
        this.is_pg = is_pg;
    }
}
