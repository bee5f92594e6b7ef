/*
 * Response model of the category list; each BigCommodityInfo pairs an id with the title shown for
 * it.
 */
package com.drasavio.entity.classify;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * Goods categories: the big categories with their ids and titles.
 */
public class DHCC_CommodityClassifyEntity extends DHCC_BaseEntity {

    private List<BigCommodityInfo> list;

    public List<BigCommodityInfo> getList() {
        return list;
    }

    public static class BigCommodityInfo {
        /**
         * The id is kept as a string, as the server sends it.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
