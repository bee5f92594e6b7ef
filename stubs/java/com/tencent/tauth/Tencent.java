package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for QQ's open SDK (not served here). A share is handed to the QQ app as an activity
 * request ("com.tencent.tauth." + the call's name, package com.tencent.mobileqq) carrying the
 * share bundle and the app id; the result the QQ app returns reaches the share's listener
 * through {@link #onActivityResultData}: RESULT_OK completes, an "error_code" extra fails, any
 * other result cancels.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static boolean permissionGranted;
    private static final Map<Integer, IUiListener> pending = new HashMap<>();

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /**
     * Null until the user's permission is granted.
     */
    public static Tencent createInstance(String appId, Context context, String authority) {
        // The context and authority are ignored in this stub.
        return permissionGranted ? new Tencent(appId) : null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", REQUEST_QQ_SHARE, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", REQUEST_QZONE_SHARE, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "publishToQzone", REQUEST_QZONE_SHARE, params, listener);
    }

    private void send(Activity activity, String call, int requestCode, Bundle params, IUiListener listener) {
        Intent intent = new Intent("com.tencent.tauth." + call).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("appid", appId);
        pending.put(requestCode, listener);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            pending.remove(requestCode);
            listener.onError(new UiError(-1, "QQ未安装", e.getMessage()));
        }
    }

    /**
     * Delivers a QQ result to the given listener, or to the one of the share that asked for it;
     * false when the result is not a QQ share's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = pending.remove(requestCode);
        if (listener != null) {
            target = listener;
        }
        if (target == null) {
            return false;
        }
        if (data != null && data.hasExtra("error_code")) {
            target.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        } else if (resultCode == Activity.RESULT_OK) {
            target.onComplete(data == null ? null : data.getExtras());
        } else {
            target.onCancel();
        }
        return true;
    }
}
