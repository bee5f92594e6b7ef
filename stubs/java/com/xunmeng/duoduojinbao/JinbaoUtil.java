package com.xunmeng.duoduojinbao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for PDD's Jinbao SDK, not served here. Init succeeds when the PDD app
 * (com.xunmeng.pinduoduo) is installed and then holds a new pati; links open in the PDD app, and
 * only after a successful init.
 */
public class JinbaoUtil {
    public static final String PDD_PACKAGE = "com.xunmeng.pinduoduo";

    public interface IOnInitCallback {
        void onInitEnd(boolean isSuccess);
    }

    private static Context appContext;
    private static String pati = "";

    /**
     * The result comes on the main thread.
     */
    public static void init(Context context, IOnInitCallback callback) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(PDD_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        appContext = installed ? context.getApplicationContext() : null;
        pati = installed ? UUID.randomUUID().toString().replace("-", "") : "";
        boolean success = installed;
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitEnd(success));
    }

    public static String getPati() {
        return pati;
    }

    public static void openPdd(String url, String backUrl) {
        open(Uri.parse(url).buildUpon().appendQueryParameter("back_url", backUrl).build());
    }

    public static void handleLink(String url) {
        open(Uri.parse(url));
    }

    private static void open(Uri uri) {
        if (appContext == null) {
            return;
        }
        appContext.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(PDD_PACKAGE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
