package com.taobao.avplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Stand-in for the video SDK's add-to-cart page. No cart service can be had: it announces the
 * item as added to the video layer (a local broadcast) and closes.
 */
public class AddCartProxyActivity extends Activity {

    public static final String ACTION_ADD_CART = "com.taobao.avplayer.DWEventAdapter.addCart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent done = new Intent(ACTION_ADD_CART).putExtra("itemId", getIntent().getStringExtra("itemId"))
                .putExtra("bizName", getIntent().getStringExtra("bizName"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(done);
        finish();
    }
}
