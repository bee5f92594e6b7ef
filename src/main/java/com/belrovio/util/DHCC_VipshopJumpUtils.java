/*
 * Opens a Vipshop product or filing page by trying targets in order: the app deeplink, then a
 * WeChat mini program, then an in-app web page, and finally a not-found toast. The fallback order
 * lives in openVipshopWithLauncher, which talks only to the Launcher interface; AndroidLauncher
 * performs the real intents, SDK calls and toasts. openBeianWithLauncher copies filing URLs into a
 * VipUrlInfo so it reuses the same chain.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.entity.DHCC_VipshopUrlEntity;
import com.belrovio.manager.DHCC_CbPageManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class DHCC_VipshopJumpUtils {
    /**
     * 打开唯品会 商品详情
     *
     * @param ctx
     * @param info
     */
    public static void openVipshopProduct(Context ctx, DHCC_VipshopUrlEntity.VipUrlInfo info) {
        openVipshopWithLauncher(info, new AndroidLauncher(ctx, "商品详情", "唯品会详情不存在"));
    }

    /**
     * Each of the first two steps is skipped when its fields are blank, and treated as failed when
     * the launcher returns false or throws, which moves on to the next step. The web-page step has
     * no try block, so an exception there reaches the caller; a null info or no usable URL ends in
     * showNotFound.
     */
    public static void openVipshopWithLauncher(DHCC_VipshopUrlEntity.VipUrlInfo info, Launcher launcher) {
        if (info != null) {
            try {
                if (isNotBlank(info.getDeeplinkUrl())) {
                    if (launcher.openDeeplink(info.getDeeplinkUrl())) {
                        return;
                    }
                }
            } catch (Exception e) {
            }

            try {
                if (isNotBlank(info.getVip_original_id()) && isNotBlank(info.getVipWxUrl())) {
                    if (launcher.openWeixinMiniProgram(info.getVip_original_id(), info.getVipWxUrl())) {
                        return;
                    }
                }
            } catch (Exception e) {
            }

            if (isNotBlank(info.getLongUrl())) {
                launcher.openCbPage(info.getLongUrl());
                return;
            }
        }
        launcher.showNotFound();
    }

    public static void openBeianPage(Context ctx, DHCC_CheckBeianEntity beianEntity) {
        openBeianWithLauncher(beianEntity, new AndroidLauncher(ctx, "", "备案地址不存在~"));
    }

    /**
     * The mini program id comes from the entity itself while the three URLs come from its
     * beian_urls; without beian_urls the not-found toast is shown.
     */
    public static void openBeianWithLauncher(DHCC_CheckBeianEntity beianEntity, Launcher launcher) {
        if (beianEntity != null && beianEntity.getBeian_urls() != null) {
            DHCC_CheckBeianEntity.BeianUrlsBean beianUrlsBean = beianEntity.getBeian_urls();
            DHCC_VipshopUrlEntity.VipUrlInfo info = new DHCC_VipshopUrlEntity.VipUrlInfo();
            info.setDeeplinkUrl(beianUrlsBean.getDeeplinkUrl());
            info.setVip_original_id(beianEntity.getVip_original_id());
            info.setVipWxUrl(beianUrlsBean.getVipWxUrl());
            info.setLongUrl(beianUrlsBean.getUrl());
            openVipshopWithLauncher(info, launcher);
            return;
        }
        launcher.showNotFound();
    }

    /**
     * Whitespace-only strings count as blank.
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }

    /**
     * Binds a Context to the web page title and not-found text chosen by the calling entry point.
     */
    public static final class AndroidLauncher implements Launcher {

        public final Context context;

        public final String pageTitle;

        public final String notFoundMessage;

        public AndroidLauncher(Context context, String pageTitle, String notFoundMessage) {
            this.context = context;
            this.pageTitle = pageTitle;
            this.notFoundMessage = notFoundMessage;
        }

        @Override
        public void openCbPage(String url) {
            DHCC_CbPageManager.openWebPage(context, url, pageTitle);
        }

        @Override
        public void showNotFound() {
            DHCC_ToastUtils.showShortToast(context, notFoundMessage);
        }

        /**
         * Returns false without trying when the Vipshop app is not installed, letting the chain
         * fall through. FLAG_ACTIVITY_NEW_TASK is needed because the context may be an application
         * context rather than an Activity.
         */
        @Override
        public boolean openDeeplink(String url) {
            if (!DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.Vipshop)) {
                return false;
            }
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        /**
         * Returns false when WeChat is missing; otherwise returns the SDK's sendReq result, so a
         * rejected request also falls through to the web page.
         */
        @Override
        public boolean openWeixinMiniProgram(String originalId, String url) {
            if (!DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.Weixin)) {
                return false;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originalId; // 填小程序原始id
            req.path = url;   // 拉起小程序页面的可带参路径
            req.miniprogramType = 0; // 正式版
            return api.sendReq(req);
        }
    }

    /**
     * The two boolean methods report whether the target was actually opened, which decides whether
     * the chain moves on.
     */
    public interface Launcher {
        void openCbPage(String url);

        void showNotFound();

        boolean openDeeplink(String url);

        boolean openWeixinMiniProgram(String originalId, String url);
    }
}
