/*
 * Uses the parent ranking tab unchanged; only newInstance differs, building this subclass with the
 * same arguments.
 */
package com.drasavio.ui.homePage.fragment;

/**
 * One 拼多多 ranking tab.
 */
public class DHCC_NewCrazyBuyPddSubFragment extends DHCC_NewCrazyBuyTBSubFragment {

    public static DHCC_NewCrazyBuyPddSubFragment newInstance(int styleType, int platform, String rankCode) {
        return withArgs(new DHCC_NewCrazyBuyPddSubFragment(), platform, rankCode);
    }
}
