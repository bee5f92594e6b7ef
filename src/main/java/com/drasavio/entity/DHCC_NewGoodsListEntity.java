/*
 * Response model for one page of disclosure cards. list holds the cards, and each card's fields
 * come straight from the JSON by name. TagListBean serves both the single final-price tag and the
 * row of tags. Nothing is computed here; getters return what was parsed, or null where the server
 * left a key out.
 */
package com.drasavio.entity;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;

import java.util.List;

/**
 * A page of 爆料 (disclosure) goods: each card's picture, title, source, time, views, price and
 * tags, and where a tap leads.
 */
public class DHCC_NewGoodsListEntity extends DHCC_BaseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String image;
        /**
         * Reuses TagListBean, so this single tag has the same text and colour fields as each entry
         * of tag_list.
         */
        private TagListBean gift_final_tag;
        private String title;
        private String tag_title;
        private String type_name;
        /**
         * The time, the view count and the price line are strings, kept as sent.
         */
        private String online_time_txt;
        private String click_num;
        private String final_price_desc;
        private List<TagListBean> tag_list;
        /**
         * The target of a tap on the card, in the shape of DHCC_RouteInfoBean. It is null when the
         * server sends no jump.
         */
        private DHCC_RouteInfoBean jump;

        public String getImage() {
            return image;
        }

        public TagListBean getGift_final_tag() {
            return gift_final_tag;
        }

        public String getTitle() {
            return title;
        }

        public String getTag_title() {
            return tag_title;
        }

        public String getType_name() {
            return type_name;
        }

        public String getOnline_time_txt() {
            return online_time_txt;
        }

        public String getClick_num() {
            return click_num;
        }

        public String getFinal_price_desc() {
            return final_price_desc;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        public DHCC_RouteInfoBean getJump() {
            return jump;
        }
    }

    public static class TagListBean {
        private String text;
        /**
         * Both colours are strings as sent, so parsing, and any fallback for a bad value, happen
         * where the tag is drawn.
         */
        private String color;
        private String bgcolor;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }
}
