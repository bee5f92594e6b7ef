/*
 * Runs three startup loads strictly in order: the app config, then the app template, then the ad
 * config, and finally the splash ad from DHCC_BaseTxAdActivity. Each step starts the next one from
 * both its success callback and its error callback. A failure therefore never stops the chain; it
 * only skips saving that result. Each fetched bean is stored in DHCC_AppConfigManager before the
 * next request begins.
 */
package com.drasavio.ui.activities;

import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.DHCC_AppTemplateEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.galderel.moduletencentad.DHCC_AppUnionAdManager;
import com.galderel.moduletencentad.DHCC_BaseTxAdActivity;

/**
 * The launcher: loads the app config and its template, then the ad config, then shows the splash
 * ad; the splash leaves when it is over. A failed fetch keeps what was saved before.
 */
public class DHCC_LauncherActivity extends DHCC_BaseTxAdActivity {

    @Override
    public void initData() {
        DHCC_NetManager.getInstance().getApi().getAppConfig().enqueue(new DHCC_NewSimpleHttpCallback<DHCC_AppCfgEntity>(this) {
            @Override
            public void onReady(DHCC_AppCfgEntity bean) {
                super.onReady(bean);
                DHCC_AppConfigManager.getInstance().setAppConfig(bean);
                loadTemplate();
            }

            @Override
            public void showErrorToast(int code, String errorToast) {
                // super is not called here, so the base error handling is skipped and the launch
                // simply moves on to the template.
                loadTemplate();
            }
        });
    }

    private void loadTemplate() {
        DHCC_NetManager.getInstance().getApi().getAppTemplate().enqueue(new DHCC_NewSimpleHttpCallback<DHCC_AppTemplateEntity>(this) {
            @Override
            public void onReady(DHCC_AppTemplateEntity bean) {
                super.onReady(bean);
                DHCC_AppConfigManager.getInstance().setAppTemplate(bean);
                loadAdConfig();
            }

            @Override
            public void showErrorToast(int code, String errorToast) {
                // Likewise skips the base error handling and moves on to the ad config.
                loadAdConfig();
            }
        });
    }

    private void loadAdConfig() {
        // initAdConfigOnce and showAd run only inside the fetch callback, after the ad config has
        // come back.
        DHCC_AppUnionAdManager.fetchAdConfig(this, () -> {
            DHCC_AppUnionAdManager.initAdConfigOnce(this);
            showAd();
        });
    }
}
