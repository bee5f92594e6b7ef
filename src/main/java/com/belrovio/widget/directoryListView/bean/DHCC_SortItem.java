/*
 * Plain holder with public fields. Y starts at -1, so only entries given a category index mark the
 * start of a section.
 */
package com.belrovio.widget.directoryListView.bean;

/**
 * An entry of the right grid of DHCC_DirectoryListView: a section title (viewType 0, a whole row)
 * or a category cell with an image (any other viewType, one of three columns).
 */
public class DHCC_SortItem {
    public String name;
    public String imgUrl;
    public int viewType;
    /** The left category whose section starts here, or -1 for every other entry. */
    public int Y = -1;
}
