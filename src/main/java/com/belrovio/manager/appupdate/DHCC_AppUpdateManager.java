/*
 * Checks the server for a newer app version and runs the update chosen in the update dialog.
 * checkForUpdate only reports the result to a listener. checkAndDownloadUpdate opens
 * DHCC_AppUpdateDialog when status is 1 and passes the source URL and update type to an
 * OnAppUpdateDownListener. downloadUpdate either opens a store page or downloads the APK into the
 * update path, reports 0 to 100 progress to the dialog and hands the file to
 * DHCC_AppInstallManager. The downloading flag, weak activity reference, dialog and install
 * manager live in the one shared instance across these calls.
 */
package com.belrovio.manager.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belrovio.entity.DHCC_AppUpdateBean;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.belrovio.widget.DHCC_AppUpdateDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class DHCC_AppUpdateManager {

    /**
     * 版本升级检查监听
     */
    public interface OnAppUpdateListener {
        /**
         * 发现新版本
         */
        void onUpdateFound(String s);

        /**
         * 暂时无更新版本
         */
        void onUpdateNotFound(String s);
    }

    /**
     * Receives the dialog's update click with the same source URL and update type that
     * downloadUpdate accepts.
     */
    public interface OnAppUpdateDownListener {
        /**
         *   请求下载更新包
         * @param sourceUrl
         * @param updateType
         */
        void onDownloadRequested(String sourceUrl, String updateType);
    }

    private static class InstanceFactory {

        private static DHCC_AppUpdateManager instance = new DHCC_AppUpdateManager();

        static DHCC_AppUpdateManager getInstance() {
            return instance;
        }
    }

    /**
     * 下载目录
     */
    private static String downloadDir = "";
    /**
     * 安装包文件名
     */
    private static final String apkFileName = "wq.apk";
    /**
     * Makes checkAndDownloadUpdate show a notice instead of a second check while an update runs;
     * set only in downloadUpdate and cleared on errors, no-update results, dialog cancel, download
     * failure and completion.
     */
    private boolean downloading = false;
    /**
     * Set by both check methods and read by every later callback; openStoreUrl and
     * showUpdateDialog rely on a check having stored it first.
     */
    private WeakReference<Activity> activityRef;
    private DHCC_AppUpdateDialog updateDialog;
    private DHCC_AppInstallManager installManager;

    private DHCC_AppUpdateManager() {
        // Fills the static downloadDir from the update APK path, so getDownloadDir only returns
        // that path after getInstance has run.
        downloadDir = DHCC_FilePathManager.getInstance().getUpdateApkPath();
    }

    public static DHCC_AppUpdateManager getInstance() {
        return InstanceFactory.getInstance();
    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    /**
     * *******************************************************************************************
     * <p>
     * <p>
     * Download seciton .
     * <p>
     * <p>
     * *******************************************************************************************
     */

    /**
     * 关闭升级dialog
     */
    private void dismissDialog() {
        // Only dismisses a showing dialog, so calling it twice does nothing more.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * 开始（重新）升级
     *
     * @param sourceUrl
     */
    public void downloadUpdate(String sourceUrl, String updateType) {
        // Update type 2 skips the download and opens sourceUrl in another app; the flag and the
        // dialog are left unchanged in that case.
        if (TextUtils.equals(updateType, "2")) {
            openStoreUrl(sourceUrl);
            return;
        }

        // Resets the dialog instead of closing it, so it stays on screen to show download
        // progress.
        closeUpdateDialog();

        downloading = true;

        DHCC_NetManager.getInstance().downloadFileAsync(sourceUrl, apkFileName, downloadDir, new DHCC_NetManager.NewReqProgressCallBack() {

            @Override
            public void onProgress(Call call, final long total, final long done) {
                final Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Real progress fills the whole bar here: done 250 of total 1000 gives 25.
                        int p = (int) (done * 100 / total);
                        updateDialogProgress(p);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage();
                downloading = false;
                // Clearing the flag lets the next check run; the raw error message is shown as the
                // toast text.
                dismissDialog();

                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                DHCC_ToastUtils.showShortToast(activity, msg);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (updateDialog != null && updateDialog.isShowing()) {
                    // Binds the dialog's execute click so the user can start installation again
                    // from the dialog, while installApk also runs once right away.
                    updateDialog.bindExecuteClick();
                }
                downloading = false;
                installApk();
            }
        });

    }

    /**
     * 安装apk
     */
    private void installApk() {
        // Returns without installing when the activity is gone, leaving the file in the download
        // directory.
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Kept in installManager so onInstallResult can retry after the install permission
                // screen.
                installManager = new DHCC_AppInstallManager(activity);
                installManager.install(getDownloadDir(), apkFileName);
            }
        });
    }

    /**
     * 判断是否是应用商店的URL
     *
     * @param url 要检查的URL
     * @return true 是应用商店URL，false 不是
     */
    public boolean isAppStoreUrl(String url) {
        // Null or empty URLs never count as store links; otherwise a plain substring match against
        // two fixed patterns decides, without parsing the URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 检查是否包含商店域名
        return url.contains("qq.com/webapp/homepage/index.html#/appDetail")
                || url.contains("app.qq.com/o/simple.jsp?pkgname");
    }

    public void onInstallResult(int requestCode, int resultCode) {
        if (installManager != null) {
            installManager.onInstallResult(requestCode, resultCode);
        }
    }

    /**
     * 打开应用商店
     *
     * @param sourceUrl
     */
    public void openStoreUrl(String sourceUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sourceUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception, such as no app handling the URI or a cleared activity reference, is
            // swallowed without feedback.
            activityRef.get().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 检查是否需要升级
     *
     * @param downloadListener
     */
    public void checkAndDownloadUpdate(Activity activity, OnAppUpdateDownListener downloadListener) {
        activityRef = new WeakReference<Activity>(activity);
        // A running update only shows a notice; no new request is made.
        if (downloading) {
            DHCC_ToastUtils.showShortToast(activity, "升级中");

        } else {

            DHCC_NetManager.getInstance().getApi().getAppUpdateInfo("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_AppUpdateBean>(activity) {

                @Override
                public void showErrorToast(int code, String msg) {
                    super.showErrorToast(code, msg);
                    // Errors clear the flag so a later check can run.
                    downloading = false;
                }

                @Override
                public void onReady(DHCC_AppUpdateBean bean) {
                    // Status 1 means an update exists and opens the dialog; any other status only
                    // clears the flag.
                    if (bean.getStatus() == 1) {
                        showUpdateDialog(bean, downloadListener);
                    } else {
                        downloading = false;
                    }
                }
            });
        }
    }

    /**
     * 检查是否需要升级
     *
     * @param updateListener
     */
    public void checkForUpdate(Activity activity, OnAppUpdateListener updateListener) {
        activityRef = new WeakReference<Activity>(activity);
        DHCC_NetManager.getInstance().getApi().getAppUpdateInfo("").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_AppUpdateBean>(activity) {

            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                // A failed request is reported as no update, so the listener cannot tell an error
                // from an up-to-date app.
                if (updateListener != null) {
                    updateListener.onUpdateNotFound("暂无更新");
                }
            }

            @Override
            public void onReady(DHCC_AppUpdateBean bean) {
                if (bean.getStatus() == 1) {
                    if (updateListener != null) {
                        updateListener.onUpdateFound("有新版本");
                    }
                } else {
                    if (updateListener != null) {
                        updateListener.onUpdateNotFound("暂无更新");
                    }

                }
            }
        });
    }

    /**
     * 更新dialog进度
     *
     * @param value
     */
    private void updateDialogProgress(int value) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.setProgress(value);
        }
    }

    /**
     * 重置升级dialog状态
     */
    private void closeUpdateDialog() {
        // Resets a showing dialog's state but leaves it open.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.resetState();
        }
    }

    /**
     * 显示升级弹框
     *
     * @param bean
     * @param downloadListener
     */
    private void showUpdateDialog(DHCC_AppUpdateBean bean, OnAppUpdateDownListener downloadListener) {
        final String sourceUrl = bean.getSource_url();
        int force = bean.getForce();

        // force goes to the dialog unchanged; bean is captured, so the update type is read when
        // the button is clicked.
        updateDialog = new DHCC_AppUpdateDialog(activityRef.get(), force, "版本更新", bean.getContent(), new DHCC_AppUpdateDialog.OnAppUpdateDialogListener() {
            @Override
            public void onUpdate() {
                if (downloadListener != null) {
                    downloadListener.onDownloadRequested(sourceUrl, bean.getUpdate_type());
                }
            }

            @Override
            public void onCancel() {
                // Cancelling clears the flag so the next check can run.
                downloading = false;
            }

            @Override
            public void onExecuteClick() {
                // Lets the dialog's execute button repeat installation of the already downloaded
                // file.
                installApk();
            }
        });
        updateDialog.show();
    }
}
