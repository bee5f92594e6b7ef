/*
 * Uses the parent ranking tab unchanged; only newInstance differs, building this subclass with the
 * same arguments.
 */
package com.drasavio.ui.homePage.fragment;

/**
 * One 唯品会 ranking tab.
 */
public class DHCC_NewCrazyBuyVipSubFragment extends DHCC_NewCrazyBuyTBSubFragment {

    public static DHCC_NewCrazyBuyVipSubFragment newInstance(int styleType, int platform, String rankCode) {
        return withArgs(new DHCC_NewCrazyBuyVipSubFragment(), platform, rankCode);
    }
}
