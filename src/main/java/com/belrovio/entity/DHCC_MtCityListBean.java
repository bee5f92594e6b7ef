/*
 * Both setters store the given list by reference, with no copy and no sorting. A caller must pass
 * all_List already in pinyin order, and later edits to that list show here.
 */
package com.belrovio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every Meituan city in pinyin order, and the hot cities.
 */
public class DHCC_MtCityListBean implements Serializable {
    private List<DHCC_MtCityBean> all_List;
    private List<DHCC_MtCityBean> hot_List;

    public void setAll_List(List<DHCC_MtCityBean> all_List) {
        this.all_List = all_List;
    }

    public void setHot_List(List<DHCC_MtCityBean> hot_List) {
        this.hot_List = hot_List;
    }
}
