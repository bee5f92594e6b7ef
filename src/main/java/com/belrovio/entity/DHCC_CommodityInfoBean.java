/*
 * A plain holder that the goods screens fill and read. Most fields have a getter and setter pair
 * and some only a setter. activityId and goods_sign have only a getter, so those two come solely
 * from deserialisation. Money values are strings as sent, so any sum or comparison needs parsing
 * first. The item can also carry a shop entity of either kind next to the goods fields, and
 * viewType is a bare int with no meaning fixed here.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A goods item as the lists, the detail page and the buy jumps pass it on: ids, prices, coupon,
 * shop, platform (webType) and the tags shown on its card.
 */
public class DHCC_CommodityInfoBean implements Serializable {

    /**
     * Null until set; the bean checks no value it is given.
     */
    private String commodityId;
    private String biz_scene_id;
    private String name;
    private String subTitle;
    private String picUrl;
    private String introduce;
    /**
     * brokerage, fan_price_share and subsidy_price are text, not numbers, so "12.5" and "12.50"
     * differ as strings.
     */
    private String brokerage;
    private String fan_price_share;
    private String subsidy_price;
    private String coupon;
    /**
     * Prices stay text as well; originalPrice and realPrice have setters only here.
     */
    private String originalPrice;
    private String realPrice;
    private String salesNum;
    /**
     * webType, is_pg, is_lijin and is_custom are ints that read 0 when never set.
     */
    private int webType;
    private int is_pg;
    private int is_lijin;
    private String subsidy_amount;
    /**
     * False until setCollect is called.
     */
    private boolean collect;
    private String storeName;
    private String storeId;
    private String couponUrl;
    /**
     * Coupon times are kept as the text given, with no format checked.
     */
    private String couponStartTime;
    private String couponEndTime;
    /**
     * Handed back through getSearch_id exactly as set.
     */
    private String search_id;
    private int is_custom;
    /**
     * The three upgrade strings have setters only.
     */
    private String upgrade_go;
    private String upgrade_money;
    private String upgrade_msg;
    /**
     * Defaults to 0; getViewType returns it as set.
     */
    private int viewType;
    /**
     * No setter: these two are filled only by deserialisation and read null otherwise.
     */
    private String activityId;
    private String goods_sign;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getBiz_scene_id() {
        return biz_scene_id;
    }

    public void setBiz_scene_id(String biz_scene_id) {
        this.biz_scene_id = biz_scene_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public String getFan_price_share() {
        return fan_price_share;
    }

    public void setFan_price_share(String fan_price_share) {
        this.fan_price_share = fan_price_share;
    }

    public void setSubsidy_price(String subsidy_price) {
        this.subsidy_price = subsidy_price;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public int getWebType() {
        return webType;
    }

    public void setWebType(int webType) {
        this.webType = webType;
    }

    public int getIs_pg() {
        return is_pg;
    }

    public void setIs_pg(int is_pg) {
        this.is_pg = is_pg;
    }

    public void setIs_lijin(int is_lijin) {
        this.is_lijin = is_lijin;
    }

    public void setSubsidy_amount(String subsidy_amount) {
        this.subsidy_amount = subsidy_amount;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getSearch_id() {
        return search_id;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }

    public void setIs_custom(int is_custom) {
        this.is_custom = is_custom;
    }

    public void setUpgrade_go(String upgrade_go) {
        this.upgrade_go = upgrade_go;
    }

    public void setUpgrade_money(String upgrade_money) {
        this.upgrade_money = upgrade_money;
    }

    public void setUpgrade_msg(String upgrade_msg) {
        this.upgrade_msg = upgrade_msg;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getGoods_sign() {
        return goods_sign;
    }

    /**
     * A tag on the goods card: its text and colours (hex strings, any may be empty).
     */
    public static class TagListBean implements Serializable {
        private String tag_name;
        private String tag_text_color;
        private String tag_bg_color;
        private String tag_border_color;

        public String getTag_name() {
            return tag_name;
        }

        public String getTag_text_color() {
            return tag_text_color;
        }

        public String getTag_bg_color() {
            return tag_bg_color;
        }

        public String getTag_border_color() {
            return tag_border_color;
        }
    }

    /**
     * Declared below the nested class; both are null until set, and nothing here keeps them in
     * step with the goods fields.
     */
    private DHCC_MyShopItemEntity myShopItemEntity;
    private DHCC_ShopItemEntity shopItemEntity;

    public int getViewType() {
        return viewType;
    }

    public DHCC_MyShopItemEntity getMyShopItemEntity() {
        return myShopItemEntity;
    }

    public void setMyShopItemEntity(DHCC_MyShopItemEntity myShopItemEntity) {
        this.myShopItemEntity = myShopItemEntity;
    }

    public DHCC_ShopItemEntity getShopItemEntity() {
        return shopItemEntity;
    }

    public void setShopItemEntity(DHCC_ShopItemEntity shopItemEntity) {
        this.shopItemEntity = shopItemEntity;
    }
}
