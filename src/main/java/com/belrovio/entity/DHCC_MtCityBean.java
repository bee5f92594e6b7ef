/*
 * Only pinyin can be read back. Every other field can only be set, so code that groups or sorts
 * cities works from pinyin alone.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * A Meituan city with its province and its pinyin (whole name, and the first letter it sorts by).
 */
public class DHCC_MtCityBean implements Serializable {
    private String id;
    private String name;
    private String pro_id;
    private String pro_name;
    private String pinyin_all;
    /**
     * Holds the value that setPinyin stores unchanged. The class does nothing to ensure it holds
     * the first letter.
     */
    private String pinyin;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public void setPro_name(String pro_name) {
        this.pro_name = pro_name;
    }

    public void setPinyin_all(String pinyin_all) {
        this.pinyin_all = pinyin_all;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
