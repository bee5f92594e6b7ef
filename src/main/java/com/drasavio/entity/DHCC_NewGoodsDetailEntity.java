/*
 * Declares only the nested coupon type. Its two strings are filled by field name from the server's
 * JSON and read through getters.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * A goods' details; of them, its stacked coupons are shown here.
 */
public class DHCC_NewGoodsDetailEntity extends DHCC_BaseEntity {

    /**
     * One coupon line: its text, and its link when it can be taken.
     */
    public static class OverlayCouponBean {
        private String desc;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }
}
