package com.belrovio.manager;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 运行时权限：检查是否已授权，申请前弹出权限说明
 */
public class DHCC_PermissionManager {

    private final Context context;

    private DHCC_PermissionManager(Context context) {
        this.context = context;
    }

    /**
     * The manager works on the given context; the tip dialog needs an Activity.
     */
    public static DHCC_PermissionManager getInstance(Context context) {
        return new DHCC_PermissionManager(context);
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示权限说明弹窗，由调用方在申请结束后关闭
     */
    public Dialog showPermissionTipDialog(String msg) {
        Dialog dialog = new AlertDialog.Builder(context).setTitle("权限说明").setMessage(msg).create();
        dialog.show();
        return dialog;
    }

    private static final AtomicInteger requestCount = new AtomicInteger();

    /**
     * Calls onGranted once the camera may be used: at once when it already may, else after the
     * user allows it; the tip explains the need while the system asks. The context must be a
     * screen.
     */
    public void checkCameraPermission(PermissionResultListener listener) {
        String[] permissions = {Manifest.permission.CAMERA};
        if (hasPermissions(permissions)) {
            listener.onGranted();
            return;
        }
        Dialog tip = showPermissionTipDialog("我们需要获取摄像头权限，用于拍摄图片进行搜索。");
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register("DHCC_PermissionManager#" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    tip.dismiss();
                    launcher[0].unregister();
                    if (hasPermissions(permissions)) {
                        listener.onGranted();
                    }
                });
        launcher[0].launch(permissions);
    }

    public interface PermissionResultListener {
        void onGranted();
    }
}
