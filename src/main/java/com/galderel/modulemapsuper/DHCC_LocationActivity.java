/*
 * Activity that returns the shared base_empty layout from getLayoutId and leaves the initView and
 * initData hooks of DHCC_BaseActivity empty.
 */
package com.galderel.modulemapsuper;

import com.belrovio.DHCC_BaseActivity;

public class DHCC_LocationActivity extends DHCC_BaseActivity {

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
