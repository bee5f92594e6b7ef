package com.belrovio.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.belrovio.manager.DHCC_NativeShareManager;
import com.belrovio.manager.DHCC_PermissionManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of every screen: the loading dialog that requests show and dismiss.
 */
public abstract class DHCC_BaseAbActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        showProgressDialog(false);
    }

    public void showProgressDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * A QQ share's result comes back here and is handed to the share that asked for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DHCC_NativeShareManager.onQqActivityResult(requestCode, resultCode, data);
    }

    private final List<Consumer<Configuration>> configurationListeners = new CopyOnWriteArrayList<>();

    /**
     * Told of each configuration change that the screen handles itself.
     */
    public void addOnConfigurationChangedListener(Consumer<Configuration> listener) {
        configurationListeners.add(listener);
    }

    public void removeOnConfigurationChangedListener(Consumer<Configuration> listener) {
        configurationListeners.remove(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Consumer<Configuration> listener : configurationListeners) {
            listener.accept(newConfig);
        }
    }

    /**
     * Runtime permissions asked for on this screen.
     */
    public DHCC_PermissionManager getPermissionManager() {
        return DHCC_PermissionManager.getInstance(this);
    }
}
