/*
 * Checks and requests runtime permissions for one context. Each check calls back at once when the
 * permission is already granted. Otherwise it shows an explanatory dialog and starts a system
 * request, keeping the request code, listener, dialog and denial text in fields. The Activity must
 * forward onRequestPermissionsResult to the very instance that asked, because getInstance creates
 * a new object each time. Only one request can be pending; starting another overwrites the stored
 * state.
 */
package com.belrovio.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belrovio.util.DHCC_ToastUtils;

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
            // Stops at the first permission not granted; an empty array counts as all granted.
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

    /**
     * These request codes tell the storage and camera requests apart when the result comes back.
     */
    private static final int REQUEST_STORAGE = 1001;
    private static final int REQUEST_CAMERA = 1002;
    /**
     * State of the request in flight. It is set by request, and its listener is cleared on the
     * first matching result.
     */
    private int pendingRequest;
    private PermissionResultListener pendingListener;
    private Dialog pendingTip;
    private String pendingDeniedMsg;

    /**
     * Storage for downloads: below Android 13 the write permission is asked for; from 13 on the
     * app's own folders need none.
     */
    public void checkStoragePermission(PermissionResultListener listener) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // TIRAMISU is API 33; on those versions the listener runs without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || hasPermissions(permissions)) {
            listener.onGranted();
            return;
        }
        request(REQUEST_STORAGE, permissions, "我们需要获取存储权限，用于下载安装包。", "未获得存储权限，无法下载", listener);
    }

    /**
     * The camera, for shooting a picture to search with.
     */
    public void checkCameraPermission(PermissionResultListener listener) {
        String[] permissions = {Manifest.permission.CAMERA};
        if (hasPermissions(permissions)) {
            listener.onGranted();
            return;
        }
        // A null denied message means a refused camera request shows no toast.
        request(REQUEST_CAMERA, permissions, "我们需要获取摄像头权限，用于拍摄图片进行搜索。", null, listener);
    }

    /**
     * Asks on the manager's Activity, with the tip showing; the Activity hands the answer to
     * onRequestPermissionsResult.
     */
    private void request(int requestCode, String[] permissions, String tip, String deniedMsg, PermissionResultListener listener) {
        pendingRequest = requestCode;
        pendingListener = listener;
        pendingDeniedMsg = deniedMsg;
        pendingTip = showPermissionTipDialog(tip);
        // Precondition: the manager must have been created with an Activity, or this cast fails.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other codes are ignored, and so is a second delivery, because the listener
        // is cleared on the first.
        if (requestCode != pendingRequest || pendingListener == null) {
            return;
        }
        PermissionResultListener listener = pendingListener;
        pendingListener = null;
        pendingTip.dismiss();
        // Only the first permission's answer decides. An empty result array, which Android
        // delivers when a request is interrupted, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
        } else if (pendingDeniedMsg != null) {
            DHCC_ToastUtils.showShortToast(context, pendingDeniedMsg);
        }
    }

    public interface PermissionResultListener {
        void onGranted();
    }
}
