package com.drasavio.ui.activities;

import com.galderel.moduletencentad.DHCC_AppUnionAdManager;
import com.galderel.moduletencentad.DHCC_BaseTxAdActivity;

/**
 * The launcher: loads the ad config, then shows the splash ad; the splash leaves when it is over.
 */
public class DHCC_LauncherActivity extends DHCC_BaseTxAdActivity {

    @Override
    public void initData() {
        DHCC_AppUnionAdManager.fetchAdConfig(this, () -> {
            DHCC_AppUnionAdManager.initAdConfigOnce(this);
            showAd();
        });
    }
}
