/*
 * Activity returning base_empty with empty initView and initData hooks; its TAG holds the same
 * "LocationActivity" text as DHCC_LocationActivity's.
 */
package com.galderel.modulemapsuper;

import com.belrovio.DHCC_BaseActivity;

public class DHCC_MeituanCheckLocationActivity extends DHCC_BaseActivity {

    public static final String TAG = "LocationActivity";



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
