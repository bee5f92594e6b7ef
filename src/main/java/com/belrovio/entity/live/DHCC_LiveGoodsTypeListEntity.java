/*
 * Holds a room's goods list and the item under explanation; both are read-only here. The nested
 * GoodsInfoBean is the single goods record shared by the goods adapter, the video details entity
 * and the details page route.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * A live room's goods, with the one its anchor explains now (or none).
 */
public class DHCC_LiveGoodsTypeListEntity extends DHCC_BaseEntity {
    private List<GoodsInfoBean> list;
    private GoodsInfoBean explainGoods;

    public List<GoodsInfoBean> getList() {
        return list;
    }

    public GoodsInfoBean getExplainGoods() {
        return explainGoods;
    }

    /**
     * A goods item of a room or video: its id there, the kind of goods (live_goods_type), title,
     * picture and sale price.
     */
    public static class GoodsInfoBean {
        /**
         * Kept as text. The goods adapter passes it unchanged to the explain call and the details
         * page, and turns it into a number only for the explain listener.
         */
        private String id;
        private int live_goods_type;
        private String subject;
        private String image;
        /**
         * Kept as text and formatted for display by the goods adapter, not parsed here.
         */
        private String salePrice;

        public String getId() {
            return id;
        }

        public int getLive_goods_type() {
            return live_goods_type;
        }

        public String getSubject() {
            return subject;
        }

        public String getImage() {
            return image;
        }

        public String getSalePrice() {
            return salePrice;
        }
    }
}
