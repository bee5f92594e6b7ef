/*
 * Downloads an APK for the current activity while a progress dialog is shown, then hands the file
 * to DHCC_AppInstallManager for installation. showDownloadDialog stores the activity weakly and
 * waits for storage permission. Only then does it open the dialog and call startDownload, so the
 * dialog exists before any progress arrives. The bar is filled in two halves: an optional
 * simulated timer counts 0 to 49, and real network progress is mapped into 50 to 100. The single
 * shared instance keeps the dialog, the running Call, the timer handler and the last install
 * manager between calls, so install results must be forwarded to onInstallResult here.
 */
package com.belrovio.manager.appupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.manager.DHCC_FilePathManager;
import com.belrovio.manager.DHCC_PermissionManager;
import com.belrovio.util.DHCC_ToastUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.widget.DHCC_AppDownLoadDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class DHCC_AppDownLoadManager {

    /**
     * Held weakly so the shared instance does not keep the activity reachable; every callback
     * reads it again and returns early once it has been cleared.
     */
    public WeakReference<Activity> activityRef;
    private boolean downloading = false;
    /**
     * 下载目录
     */
    private static String downloadDir = "";
    /**
     * 安装包文件名
     */
    private static String apkFileName = "downLoad.apk";
    private DHCC_AppDownLoadDialog downloadDialog;
    private DHCC_AppInstallManager installManager;
    /**
     * Created on the UI thread by startProgressTimer, used by MHandler to post the next step, and
     * emptied by stopProgressTimer.
     */
    private Handler handler;
    /**
     * 下载请求
     */
    private Call call;

    /**
     * Holder class: the JVM initialises it, and with it the single instance, only when getInstance
     * first touches it.
     */
    private static class InstanceFactory {

        private static DHCC_AppDownLoadManager instance = new DHCC_AppDownLoadManager();

        static DHCC_AppDownLoadManager getInstance() {
            return instance;
        }
    }


    /**
     * 版本升级检查监听
     */
    public interface OnAppUpdateListener {
        /**
         * 发现新版本
         * @param s
         */
        void onUpdateFound(String s);

        /**
         * 暂时无更新版本
         */
        void onUpdateNotFound(String s);
    }

    private DHCC_AppDownLoadManager() {
        // Fills the static downloadDir that getDownloadDir and the install step read, so the path
        // is only set once getInstance has run.
        downloadDir = DHCC_FilePathManager.getInstance().getDownloadPath();
    }

    public static DHCC_AppDownLoadManager getInstance() {
        return InstanceFactory.getInstance();
    }

    public static String getDownloadDir() {
        return downloadDir;
    }


    /**
     * *******************************************************************************************
     *
     *
     * Download seciton .
     *
     *
     * *******************************************************************************************
     */


    /**
     * 安装包文件名
     */
    public static String getApkFileName() {
        return apkFileName;
    }


    /**
     *  关闭下载dialog
     */
    private void dismissDialog() {
        // Only dismisses while the activity exists and is not finishing and the dialog is showing,
        // so repeated calls do nothing further.
        if (activityRef != null) {
            Activity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }

            }
        }
    }

    /**
     *  开始下载apk,
     */
    private void startDownload(boolean showProgressTimer, String downloadUrl) {
        // Marks the download as running before the request starts; onFailure and onResponse both
        // clear it again.
        downloading = true;
        // The fake 0 to 49 progress runs only when the caller asks for it; without it the bar
        // stays unchanged until the first real progress report.
        if (showProgressTimer) {
            startProgressTimer();
        }

        DHCC_NetManager.getInstance().downloadFileAsync(downloadUrl, apkFileName, downloadDir, new DHCC_NetManager.NewReqProgressCallBack() {

            @Override
            public void onProgress(Call _call, final long total, final long done) {
                // The Call is only stored from the first progress callback on, so a cancel from
                // the dialog before then finds call null and does nothing.
                call = _call;
                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                // The first real progress report ends the simulated phase; later calls find the
                // handler queue already empty.
                if (showProgressTimer) {
                    stopProgressTimer();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 50--100
                        int p = (int) (done * 100 / total);
                        // Maps real progress into the upper half so the bar continues where the
                        // timer stopped: done 300 of total 1000 gives 30, then 50 + 15 = 65; a
                        // finished download gives 100.
                        p = 50 + p / 2;
                        updateDialogProgress(p);
                    }
                });
            }

            @Override
            public void onFailure(Call _call, IOException e) {
                downloading = false;
                dismissDialog();

                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                String msg = e.getMessage();
                // An error whose message is exactly Socket closed is reported as a cancelled
                // download; any other error text is shown as it is.
                if ("Socket closed".equals(msg)) {
                    DHCC_ToastUtils.showShortToast(activity, "下载已取消");
                } else {
                    DHCC_ToastUtils.showShortToast(activity, msg);
                }
            }



            @Override
            public void onResponse(Call call, Response response) throws IOException {
                downloading = false;

                Activity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Kept in installManager so onInstallResult can reach it after the user
                        // returns from the install permission screen.
                        installManager = new DHCC_AppInstallManager(activity);
                        installManager.install(getDownloadDir(), getApkFileName());
                    }
                });



            }
        });
    }

    /**
     * 显示下载dialog
     */
    public void showDownloadDialog(boolean showProgressTimer, Context context, String downloadUrl, String title, String message) {
        // The context is cast to Activity, so passing any other Context throws a
        // ClassCastException.
        activityRef = new WeakReference<>((Activity) context);
        Activity activity = activityRef.get();

        // Only subclasses of DHCC_BaseAbActivity provide the permission manager used here; for any
        // other activity nothing is shown or downloaded.
        if (activity != null && activity instanceof DHCC_BaseAbActivity) {
            DHCC_BaseAbActivity baseAbActivity = (DHCC_BaseAbActivity) activity;
            baseAbActivity.getPermissionManager().checkStoragePermission(new DHCC_PermissionManager.PermissionResultListener() {
                @Override
                public void onGranted() {
                    // The dialog is built and shown before startDownload so the first progress
                    // updates find it showing; its cancel button cancels the stored request.
                    downloadDialog = new DHCC_AppDownLoadDialog(context, message, title, new DHCC_AppDownLoadDialog.OnAppUpdateDialogListener() {
                        @Override
                        public void onCancel() {
                            if (call != null) {
                                call.cancel();
                            }
                        }
                    });
                    downloadDialog.show();
                    startDownload(showProgressTimer, downloadUrl);
                }
            });

        }

    }

    /**
     * 安装apk返回结果
     * @param requestCode
     * @param resultCode
     */
    public void onInstallResult(int requestCode, int resultCode) {
        // Does nothing until a finished download has created an install manager.
        if (installManager != null) {
            installManager.onInstallResult(requestCode, resultCode);
        }
    }

    /**
     * 模拟进步startProgressTimer
     */
    private void startProgressTimer() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler = new MHandler();
                // sendEmptyMessage leaves arg1 at 0, so the simulated count starts from 0.
                handler.sendEmptyMessage(100);
            }
        });
    }

    /**
     * 关闭模拟进度定时器
     */
    private void stopProgressTimer() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    // Removing every pending message drops the queued next step and ends the
                    // simulation; the null check covers a stop before the timer was ever created.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                int num = msg.arg1;
                // Shows num and posts num + 1 one second later, so the bar steps 0, 1, …, 49 over
                // about 50 seconds and stops at 49 if no real progress arrives.
                if (num < 50) {
                    // 可以显示0~50的进度
                    updateDialogProgress(num);
                    // obtainMessage 从消息池当中获取携带参数的Msg对象
                    Message m = handler.obtainMessage();
                    m.what = 100;
                    // arg1 携带参数
                    m.arg1 = ++num;
                    handler.sendMessageDelayed(m, 1000);
                }
            }
        }
    }




    /**
     *  更新dialog进度
     * @param value
     */
    private void updateDialogProgress(int value) {
        // Values from both the timer and real progress are dropped once the activity is gone or
        // finishing, or the dialog is closed.
        if (activityRef != null) {
            Activity activity = activityRef.get();

            if (activity != null && !activity.isFinishing()) {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.setProgress(value);
                }
            }
        }
    }




}
