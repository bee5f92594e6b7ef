package com.kepler.jd.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

import java.util.Map;

/**
 * Stand-in for JD's Kepler SDK, not served here. Opens a JD page in the JD app
 * (com.jingdong.app.mall) as a view of the page's link with the attach values as query
 * parameters; without the JD app it reports OpenAppAction_result_NoJDAPP with a message.
 */
public class KeplerApiManager {
    public static final String JD_PACKAGE = "com.jingdong.app.mall";

    private static final WebViewService webViewService = new WebViewService();

    public static WebViewService getWebViewService() {
        return webViewService;
    }

    public static class WebViewService {
        public void openAppWebViewPageJX(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            try {
                context.getPackageManager().getPackageInfo(JD_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                action.onStatus(OpenAppAction.OpenAppAction_result_NoJDAPP, "未安装京东App");
                return;
            }
            Uri.Builder link = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> value : parameter.values.entrySet()) {
                link.appendQueryParameter(value.getKey(), value.getValue());
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, link.build()).setPackage(JD_PACKAGE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            action.onStatus(OpenAppAction.OpenAppAction_result_APP, "");
        }
    }
}
