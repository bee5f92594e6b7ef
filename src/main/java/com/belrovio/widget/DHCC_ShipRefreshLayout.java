/*
 * Subclasses SmartRefreshLayout so that every screen using it gets the app's header and footer
 * without setting them itself.
 */
package com.belrovio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belrovio.widget.refresh.DHCC_ShipRefreshFooter;
import com.belrovio.widget.refresh.DHCC_ShipRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout: a SmartRefreshLayout with the app's own header and footer. A
 * header or footer given as a child in XML takes the place of these.
 */
public class DHCC_ShipRefreshLayout extends SmartRefreshLayout {

    public DHCC_ShipRefreshLayout(Context context) {
        // Goes through the two-argument constructor, so a layout built in code gets the same
        // header and footer.
        this(context, null);
    }

    public DHCC_ShipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshHeader(new DHCC_ShipRefreshHeader(context));
        setRefreshFooter(new DHCC_ShipRefreshFooter(context));
    }
}
