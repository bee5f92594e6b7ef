/*
 * Holds the notice bar shown on a goods detail page as the server describes it: colour strings, an
 * optional image, text, a button label and a jump route. hasContent decides whether there is
 * anything to show by checking the image, the text and the button text in that order. The colours
 * and the jump on their own never count.
 */
package com.belrovio.entity;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

import java.io.Serializable;

/**
 * 商品详情提示条
 */
public class DHCC_GoodsNoticeBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bg_color;
    private String btn_bg_color;
    private String btn_text;
    private String btn_text_color;
    private String img_url;
    /**
     * Null until set; none of the checks below look at it.
     */
    private DHCC_RouteInfoBean jump;
    private String text;
    private String text_color;

    public String getBg_color() {
        return bg_color;
    }

    public String getBtn_bg_color() {
        return btn_bg_color;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getBtn_text_color() {
        return btn_text_color;
    }

    public String getImg_url() {
        return img_url;
    }

    public DHCC_RouteInfoBean getJump() {
        return jump;
    }

    public String getText() {
        return text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBtn_bg_color(String btn_bg_color) {
        this.btn_bg_color = btn_bg_color;
    }

    public void setBtn_text(String btn_text) {
        this.btn_text = btn_text;
    }

    public void setBtn_text_color(String btn_text_color) {
        this.btn_text_color = btn_text_color;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setJump(DHCC_RouteInfoBean jump) {
        this.jump = jump;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    /**
     * Both null and "" count as no image, while a string of spaces counts as an image.
     */
    public boolean hasImage() {
        return img_url != null && !img_url.isEmpty();
    }

    public boolean hasContent() {
        // Returns at the first non-empty field: with no image but text "x" it gives true without
        // looking at the button.
        if (hasImage()) {
            return true;
        }
        if (text != null && !text.isEmpty()) {
            return true;
        }
        if (btn_text != null && !btn_text.isEmpty()) {
            return true;
        }
        return false;
    }
}
