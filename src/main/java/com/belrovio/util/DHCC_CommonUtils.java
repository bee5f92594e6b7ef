/*
 * Static helpers for units, the app's own name and package, opening links and system screens,
 * tinting, network state and device facts. Most of them forward to Android APIs or to
 * DHCC_ScreenUtils and DHCC_DeviceUtils, so their results follow those. Both network helpers go
 * through activeNetwork, which gives null when there is no connectivity service or no active
 * network, and they treat that as offline.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * App, device and unit helpers.
 */
public class DHCC_CommonUtils {

    public static int dip2px(Context context, float dp) {
        return DHCC_ScreenUtils.dp2px(context, dp);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, and String.valueOf turns it into plain text
        // for callers.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Opens the link in whatever app handles it; false when none does.
     */
    public static boolean openDeepLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context such as the application;
            // without the flag, starting from such a context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openPermissionSettings(Context context) {
        // This opens the system settings page for this app, where the user can change its
        // permissions; unlike openDeepLink, a failure to start it is not caught here.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives the wrapped drawable its own state, so the tint does not carry over to
        // other drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE", or "" with no network.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, such as ethernet, is also reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getMachineCode(Context context) {
        return DHCC_DeviceUtils.getDeviceId(context);
    }

    /**
     * The channel the app was built for.
     */
    public static String getChannel() {
        return "official";
    }
}
