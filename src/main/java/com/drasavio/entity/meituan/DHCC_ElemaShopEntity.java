/*
 * Response model of DHCC_NetApi.getElemaShopList: one page of shops plus the request_id for the
 * next page. Each ListBean nests a localizationBean of rating and delivery data, which in turn
 * nests tagBean string arrays for the reasons and the sale tags. Every nested type is Serializable
 * and holds only strings, ints or such types, so a whole shop can be written into an Intent or a
 * Bundle.
 */
package com.drasavio.entity.meituan;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of Ele.me shops near the user, nearest first, with the id of the search that the next
 * page's request sends back.
 */
public class DHCC_ElemaShopEntity extends DHCC_BaseEntity {
    /**
     * Sent back as request_id to getElemaShopList for the next page, so it must be kept between
     * page loads.
     */
    private String request_id;
    private List<ListBean> list;

    public String getRequest_id() {
        return request_id;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A shop: distance in metres, monthly sales, commission rate (tkrates, %) and its link.
     */
    public static class ListBean implements Serializable {
        private String pict_url;
        private String usable_shop_name;
        /**
         * Distance, volume and tkrates are kept as the strings sent; nothing here converts them to
         * numbers.
         */
        private String distance;
        private String volume;
        private String tkrates;
        private String item_url;
        /**
         * Null when the server leaves it out, so callers must check it before reading the rating
         * or the delivery data.
         */
        private localizationBean localization_extend;

        public String getPict_url() {
            return pict_url;
        }

        public String getUsable_shop_name() {
            return usable_shop_name;
        }

        public String getDistance() {
            return distance;
        }

        public String getVolume() {
            return volume;
        }

        public String getTkrates() {
            return tkrates;
        }

        public String getItem_url() {
            return item_url;
        }

        public localizationBean getLocalization_extend() {
            return localization_extend;
        }

        /**
         * Rating, delivery (minimum order, fee, type 0 = the platform's own riders) and the tags.
         */
        public static class localizationBean implements Serializable {
            private String user_rating;
            private tagBean recommend_reasons;
            private tagBean sale_tags;
            private String delivery_min_price;
            private String delivery_fee;
            /**
             * Reads 0 when the key is missing, the same value that marks the platform's own
             * riders, so a missing type cannot be told apart from it.
             */
            private int delivery_type;

            public String getUser_rating() {
                return user_rating;
            }

            public tagBean getRecommend_reasons() {
                return recommend_reasons;
            }

            public tagBean getSale_tags() {
                return sale_tags;
            }

            public String getDelivery_min_price() {
                return delivery_min_price;
            }

            public String getDelivery_fee() {
                return delivery_fee;
            }

            public int getDelivery_type() {
                return delivery_type;
            }

            public static class tagBean implements Serializable {
                /**
                 * May be null when the server sends no tags. The getter returns the array itself,
                 * so writes through it change the bean.
                 */
                private String[] strings;

                public String[] getStrings() {
                    return strings;
                }
            }
        }
    }
}
