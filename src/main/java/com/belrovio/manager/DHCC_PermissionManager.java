package com.belrovio.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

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
}
