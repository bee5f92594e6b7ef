/*
 * Response model of DHCC_NetApi.getMyGroupList; list holds one page of group-buy rows, each filled
 * by field name.
 */
package com.drasavio.entity.customShop;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's group-buy records.
 */
public class DHCC_MyGroupEntity extends DHCC_BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One group buy: its order, goods and state (0 grouping, 1 done, 2 failed).
     */
    public static class ListBean implements Serializable {
        /**
         * The row is Serializable, and every field is a String or an Integer, both Serializable,
         * so a row can go into an Intent or a Bundle.
         */
        private String order_id;
        private String goods_title;
        private String goods_image;
        private String price;
        /**
         * An Integer rather than an int, so a missing state stays null instead of reading as 0,
         * which means grouping. Unboxing it to an int while it is null throws
         * NullPointerException.
         */
        private Integer group_status;

        public String getOrder_id() {
            return order_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getPrice() {
            return price;
        }

        public Integer getGroup_status() {
            return group_status;
        }
    }
}
