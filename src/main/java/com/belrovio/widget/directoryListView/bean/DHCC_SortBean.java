/*
 * Plain holder with public fields, so any code can change the name or the selection directly.
 */
package com.belrovio.widget.directoryListView.bean;

/**
 * A category in the left column of DHCC_DirectoryListView.
 */
public class DHCC_SortBean {
    public String name;
    /** The row shown as selected; DHCC_LeftAdapter keeps one at a time. */
    public boolean selected;
}
