/*
 * Each slot's switch is an int field. A switch the data leaves out reads as 0, so a missing slot
 * counts as off.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * The switches of the app's ad slots (1 = on).
 */
public class DHCC_TencentAdSwitchEntity extends DHCC_BaseEntity {
    private AdSwitchListBean list;

    public AdSwitchListBean getList() {
        return list;
    }

    /**
     * Serializable, so the switch set can be passed whole. It has one getter per slot and no
     * setters.
     */
    public static class AdSwitchListBean implements Serializable {
        private int good_ad;
        private int open_ad;
        private int point_ad;
        private int point_double_ad;
        private int search_ad;
        private int search_good_ad;
        /**
         * This one and the two after it are insert slots, for the withdraw screen, the my-center
         * screen and the index screen.
         */
        private int tixian_insert_ad;
        private int my_center_insert_ad;
        private int index_insert_ad;

        public int getGood_ad() {
            return good_ad;
        }

        public int getOpen_ad() {
            return open_ad;
        }

        public int getPoint_ad() {
            return point_ad;
        }

        public int getPoint_double_ad() {
            return point_double_ad;
        }

        public int getSearch_ad() {
            return search_ad;
        }

        public int getSearch_good_ad() {
            return search_good_ad;
        }

        public int getTixian_insert_ad() {
            return tixian_insert_ad;
        }

        public int getMy_center_insert_ad() {
            return my_center_insert_ad;
        }

        public int getIndex_insert_ad() {
            return index_insert_ad;
        }
    }
}
