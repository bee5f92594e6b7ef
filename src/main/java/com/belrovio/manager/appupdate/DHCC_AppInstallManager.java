/*
 * Installs a downloaded APK through the system package installer, first checking on Android 8.0
 * and later that this app may install packages. install stores the directory and file name. If the
 * permission has to be granted in system settings, onInstallResult can then repeat the same
 * install once the caller forwards the activity result.
 */
package com.belrovio.manager.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_ToastUtils;

import java.io.File;

public class DHCC_AppInstallManager {

    private Activity activity;
    private String apkDir;
    private String apkName;
    public DHCC_AppInstallManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 安装apk
     */
    public void install(String apkDir, String apkName) {
        // Stored before the permission check so a retry from onInstallResult targets the same
        // file.
        this.apkDir = apkDir;
        this.apkName = apkName;
        // 检查安装权限 (Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasPermission = activity.getPackageManager().canRequestPackageInstalls();
            // Without the permission the flow stops here and resumes only through onInstallResult
            // after the settings screen returns.
            if (!hasPermission) {
                showInstallPermissionDialog();
                return;
            }
        }

        //检查安装包是否存在
        File apkFile = new File(apkDir, apkName);
        if(!apkFile.exists()){
            DHCC_ToastUtils.showShortToast(activity, "安装包文件不存在！");
            return;
        }

        installApk(apkFile);
    }

    /**
     * 安装apk返回结果
     *
     * @param requestCode
     * @param resultCode
     */
    public void onInstallResult(int requestCode, int resultCode) {
        // -1 is Activity.RESULT_OK and 10086 is the request code used by openInstallSettings, so
        // only a successful return from that screen retries; all other results are ignored.
        if (resultCode == -1) {
            if (requestCode == 10086) {
                // 从系统设置中返回，重新尝试安装
                install(apkDir, apkName);
            }
        }
    }

    /**
     * 提示开启安装权限 (Android 8.0+)
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showInstallPermissionDialog() {
        // No dialog is shown for a missing or finishing activity; declining in the dialog does
        // nothing, so the install is not attempted again.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DHCC_DialogManager.getInstance(activity).showConfirmDialog(
                "应用安装",
                "非应用商店下载需要打开应用内安装权限，请在设置中点击开启",
                "",
                "开启",
                new DHCC_DialogManager.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        openInstallSettings();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }
        );
    }

    /**
     * 打开应用安装设置页面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallSettings() {
        // The package: URI opens the unknown-sources setting for this app only.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(intent, 10086);
    }

    /**
     * 安装apk
     *
     * @param apkFile
     */
    private void installApk(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match this app's declared FileProvider; getUriForFile throws for
            // files outside its configured paths, and that lands in the catch below.
            Uri uri = FileProvider.getUriForFile(activity, DHCC_CommonUtils.getAppPackageName(activity) + ".fileprovider", apkFile);
            // Grants the installer read access to the content URI, which it could not open
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DHCC_ToastUtils.showShortToast(activity, "安装错误");
        }
    }


}
