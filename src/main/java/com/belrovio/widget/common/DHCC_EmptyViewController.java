package com.belrovio.widget.common;

/**
 * Marks a view made to be a list's empty state, as DHCC_ShipListView.setMyEmptyView takes it.
 */
public interface DHCC_EmptyViewController {
}
