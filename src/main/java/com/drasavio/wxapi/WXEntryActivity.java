/*
 * Receives WeChat's callbacks: each intent that starts or reaches the activity goes to the WeChat
 * API, which calls onReq or onResp. A login response goes to the auth manager, any other response
 * goes to the share manager, and the screen finishes either way.
 */
package com.drasavio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrovio.manager.DHCC_NativeShareManager;
import com.drasavio.manager.DHCC_WechatAuthManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat answers to: a login's result goes to DHCC_WechatAuthManager, a share's to
 * DHCC_NativeShareManager; then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this callback rather than
        // the one that first started the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false when the intent holds no callback it can handle; then no
        // onReq or onResp follows, so the activity closes here instead of staying open and empty.
        if (!DHCC_NativeShareManager.createWxApi(this).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            DHCC_WechatAuthManager.onAuthResponse((SendAuth.Resp) resp);
        } else {
            DHCC_NativeShareManager.onWxResp(resp);
        }
        finish();
    }
}
