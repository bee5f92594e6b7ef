/*
 * The outer entity declares no fields of its own. Only the nested point type is given, and it is
 * Serializable so a whole point can be passed along.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A goods item's price history; each sales record is one point of the price chart.
 */
public class DHCC_GoodsHistoryEntity extends DHCC_BaseEntity {

    /**
     * One point: its time label, the final price then and the coupon text that applied.
     */
    public static class SalesRecordBean implements Serializable {
        private String timeX;
        /**
         * Price and time label are both strings, so plotting must parse them and skip points where
         * either is null.
         */
        private String itemendprice;
        private String desc;

        public String getTimeX() {
            return timeX;
        }

        public String getItemendprice() {
            return itemendprice;
        }

        public String getDesc() {
            return desc;
        }
    }
}
