/*
 * Response model of DHCC_NetApi.getDdqData. It holds the round asked about, every round of that
 * day, and that round's goods, all filled by field name.
 */
package com.drasavio.entity.home;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钉钉抢 (timed flash sale): the round that the answer is about (its start, "yyyy-MM-dd HH:mm:ss"),
 * all rounds of that day and the round's goods.
 */
public class DHCC_DDQEntity extends DHCC_BaseEntity {

    private String ddqTime;
    /**
     * Declared as an ArrayList, so it also fits where DDQListEntity takes a List of rounds.
     */
    private ArrayList<RoundsListBean> roundsList;
    private List<GoodsListBean> goodsList;

    public String getDdqTime() {
        return ddqTime;
    }

    public ArrayList<RoundsListBean> getRoundsList() {
        return roundsList;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public static class RoundsListBean {
        /**
         * A round carries only its start time.
         */
        private String ddqTime;

        public String getDdqTime() {
            return ddqTime;
        }
    }

    public static class GoodsListBean {
        /**
         * Here a goods entry carries only an id and a title.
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
