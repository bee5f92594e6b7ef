/*
 * Activity declaring public string keys LON, LAT and ADDRESS, returning base_empty from
 * getLayoutId and leaving the initView and initData hooks of DHCC_BaseActivity empty.
 */
package com.galderel.modulemapsuper;

import com.belrovio.DHCC_BaseActivity;

public class DHCC_MapNavigationActivity extends DHCC_BaseActivity {

    public static final String LON = "lon";
    public static final String LAT = "lat";
    public static final String ADDRESS = "address";
    @Override
    public int getLayoutId() {
        return R.layout.base_empty;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
