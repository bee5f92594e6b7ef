/*
 * Serializable and holds a single list, read through getList(), which stays null when no list was
 * filled.
 */
package com.belrovio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The H5 pages that analytics names, read from the ReYun H5 text: each page's link and name.
 */
public class DHCC_ReYunH5Entity implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String url;
        private String name;
    }
}
