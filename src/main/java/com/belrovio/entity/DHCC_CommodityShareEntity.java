/*
 * Gathers one share into a single object. The caller fills the goods side through setters.
 * share_url has a getter and no setter, so it only holds a value if the field is filled some other
 * way than this class's methods. title, des and img can be written and read back. id, type,
 * commission, fanPriceShare, coupon, activityId, search_id, supplier_code, inviteCode and
 * commodityInfo can only be written here.
 */
package com.belrovio.entity;

/**
 * What a goods share carries: the link the server made for it (share_url) and the goods, price and
 * inviter that the share page shows.
 */
public class DHCC_CommodityShareEntity extends DHCC_BaseEntity {
    private String share_url;
    private String id;
    /**
     * Because this is an int, leaving setType uncalled means the type is 0.
     */
    private int type;
    private String title;
    private String des;
    private String img;
    private String commission;
    private String fanPriceShare;
    private String coupon;
    private String activityId;
    private String search_id;
    private String supplier_code;
    private String inviteCode;
    /**
     * Holds the bean passed to setCommodityInfo by reference, with no copy. Later changes to that
     * bean therefore show through here.
     */
    private DHCC_CommodityInfoBean commodityInfo;

    /**
     * Returns null until the field has been filled.
     */
    public String getShare_url() {
        return share_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setFanPriceShare(String fanPriceShare) {
        this.fanPriceShare = fanPriceShare;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setSearch_id(String search_id) {
        this.search_id = search_id;
    }

    public void setSupplier_code(String supplier_code) {
        this.supplier_code = supplier_code;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setCommodityInfo(DHCC_CommodityInfoBean commodityInfo) {
        this.commodityInfo = commodityInfo;
    }
}
