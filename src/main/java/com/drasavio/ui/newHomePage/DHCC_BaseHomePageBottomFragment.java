package com.drasavio.ui.newHomePage;

import com.belrovio.base.DHCC_BasePageFragment;

/**
 * Base of the lists at the bottom of the home page: a page that the home page can send back to
 * its top.
 */
public abstract class DHCC_BaseHomePageBottomFragment extends DHCC_BasePageFragment {

    /**
     * Scrolls the list to its first row; false when it can't now.
     */
    public abstract boolean scrollToTop();
}
