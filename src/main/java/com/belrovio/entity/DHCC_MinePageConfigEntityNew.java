/*
 * Lists the page's modules with each module's kind and its route entries, plus a small settings
 * block. Every list and bean can be null.
 */
package com.belrovio.entity;

import com.belrovio.entity.common.DHCC_RouteInfoBean;

import java.util.List;

/**
 * The "mine" page's layout: its modules in order (the "header" one holds the top icons) and the
 * page settings.
 */
public class DHCC_MinePageConfigEntityNew extends DHCC_BaseEntity {

    /**
     * Its order is the page's module order, so a caller that sorts this list changes the layout.
     */
    private List<IndexBean> index;
    private CfgBean cfg;

    public List<IndexBean> getIndex() {
        return index;
    }

    public CfgBean getCfg() {
        return cfg;
    }

    /**
     * module_type names the module's kind as text, so a caller matches it by string equality.
     */
    public static class IndexBean {
        private String module_type;
        /**
         * Route entries for the module, such as the header's icons. This is null or empty for
         * modules that carry none.
         */
        private List<DHCC_RouteInfoBean> extend_data;

        public String getModule_type() {
            return module_type;
        }

        public List<DHCC_RouteInfoBean> getExtend_data() {
            return extend_data;
        }
    }

    public static class CfgBean {
        private String partner_switch_icon;

        public String getPartner_switch_icon() {
            return partner_switch_icon;
        }
    }
}
