/*
 * Response model whose nested ListBean holds one goods row. The fields have no setters, so they
 * are filled by reflection, such as a JSON parser matching the snake_case names.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * 口碑 goods.
 */
public class DHCC_KBGoodsListEntity extends DHCC_BaseEntity {

    public static class ListBean {
        private String image_url;
        private String title;
        /**
         * Prices are kept as the strings sent; nothing here parses or formats them.
         */
        private String fan_price;
        private String price;
        private String original_price;

        public String getImage_url() {
            return image_url;
        }

        public String getTitle() {
            return title;
        }

        public String getFan_price() {
            return fan_price;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginal_price() {
            return original_price;
        }
    }
}
