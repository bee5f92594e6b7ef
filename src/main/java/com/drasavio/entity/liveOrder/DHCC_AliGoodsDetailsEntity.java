/*
 * Declares only the nested tag type of the goods-details answer. The type is Serializable, so tags
 * can go into an Intent or a Bundle.
 */
package com.drasavio.entity.liveOrder;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;

/**
 * Goods details; here only its tags (text, text colour and background colour as hex strings).
 */
public class DHCC_AliGoodsDetailsEntity extends DHCC_BaseEntity {

    public static class TagListBean implements Serializable {
        private String text;
        private String color;
        /**
         * Both colours stay strings; they must be parsed before drawing, so a malformed value has
         * to be dealt with where the tag is used.
         */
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
