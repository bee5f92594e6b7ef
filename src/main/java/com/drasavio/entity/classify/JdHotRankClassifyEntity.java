/*
 * Response model of the ranking categories; list holds one ListDTO per category.
 */
package com.drasavio.entity.classify;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * The categories of JD's hot rankings.
 */
public class JdHotRankClassifyEntity extends DHCC_BaseEntity {

    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        /**
         * A string, matching the cat_id form field of DHCC_NetApi.getRankList, where "" asks for
         * all categories.
         */
        private String catId;
        private String catName;

        public String getCatId() {
            return catId;
        }

        public String getCatName() {
            return catName;
        }
    }
}
