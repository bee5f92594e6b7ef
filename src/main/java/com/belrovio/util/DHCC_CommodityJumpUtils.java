/*
 * Turns one commodity into either a purchase jump or a share, for the platform chosen by webType.
 * startJump records the tap time and shows the coupon dialog, for some platforms only after a
 * checkBeian step, and then calls a jump method. Each jump method either uses a cached link or
 * requests one from the server, and the request callback stores the link and calls the jump method
 * again. The open methods then launch an app, an SDK or a web page, but only while dialogShowing
 * is still true and no sooner than DELAY_MS after the tap. share copies display fields from the
 * commodity, fetches share data, and opens the share screen with them.
 */
package com.belrovio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.belrovio.entity.DHCC_CommodityJingdongUrlEntity;
import com.belrovio.entity.DHCC_CommodityPinduoduoUrlEntity;
import com.belrovio.entity.DHCC_CommodityShareEntity;
import com.belrovio.entity.DHCC_CommodityTaobaoUrlEntity;
import com.belrovio.entity.DHCC_DYUrlEntity;
import com.belrovio.entity.DHCC_KSUrlEntity;
import com.belrovio.entity.DHCC_KaoLaGoodsInfoEntity;
import com.belrovio.entity.DHCC_SuningUrlEntity;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.DHCC_VipshopUrlEntity;
import com.belrovio.manager.DHCC_AlibcManager;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.manager.reyun.DHCC_ReYunManager;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.kaola.api.KaolaLaunchHelper;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 商品购买跳转与分享
 */
public class DHCC_CommodityJumpUtils {

    /**
     * Used for SDK calls, toasts and opening pages; the progress dialog is shown only when it is a
     * DHCC_BaseAbActivity.
     */
    public Context context;
    public DHCC_CommodityInfoBean commodityInfo;
    /**
     * Selects the branch in startJump; createShareInfo rewrites 1003 to 3 in this field itself.
     */
    public int webType;
    public String bizSceneId;
    public String commodityId;
    public String brokerage = "";
    public String fanPriceShare = "";
    public String coupon = "";
    public String couponUrl = "";
    /**
     * Filled from the Taobao link response together with couponClickUrl.
     */
    public String tbkPassword = "";
    public String activityId;
    public String searchId;
    public String storeId;
    /**
     * Once non-empty, jumpTaobao opens it directly instead of requesting a new link.
     */
    public String couponClickUrl = "";
    /**
     * Empty means not fetched yet; fetchPinduoduoUrl fills it together with schemaUrl and
     * beiAnPassed.
     */
    public String pddUrl;
    public String schemaUrl = ""; // 拼多多深链接
    /**
     * The four link entity fields below stay null until their request succeeds, and each matching
     * jump method treats null as the signal to send that request.
     */
    public DHCC_DYUrlEntity douyinUrl;
    public DHCC_KSUrlEntity kuaishouUrl;
    public DHCC_SuningUrlEntity suningUrl;
    public DHCC_VipshopUrlEntity.VipUrlInfo vipUrlInfo;
    /**
     * Filled from the Kaola goods info's target URL; while it is empty, jumpKaola requests it.
     */
    public String kaolaUrl;
    /**
     * picUrl, productName, commission and description are set only by share, and are read by
     * createShareInfo and startShare.
     */
    public String picUrl;
    public String productName;
    public String commission;
    /**
     * Passed unchanged to DHCC_CommodityDetailShareUtil; nothing in this class changes it from 0.
     */
    public int shareMode = 0;
    public String description;
    public String goodsSign;

    // dialog manager
    public DHCC_DialogManager dialogManager;
    // dialog 请求开启状态
    public boolean dialogShowing;
    // 距开始至少间隔 DELAY_MS 后再跳转
    public long lastActionTime = 0L;
    /**
     * Example: if a link arrives 500 ms after startJump, the open call is posted with a 1500 ms
     * delay; if it arrives after 2500 ms, the open call runs at once.
     */
    public static final long DELAY_MS = 2000L;
    /**
     * Returned by isSkipped in the Taobao checkBeian listener and set true in its onSkipped, so it
     * stays true for the rest of this instance's life.
     */
    public boolean beiAnChecked = false;

    // 备案相关属性
    public boolean beiAnPassed;
    /**
     * Filled by requestJingdongUrl and passed both to the Kepler SDK and into the WeChat mini
     * program path.
     */
    public String jumpUrl = ""; // 京东链接
    /**
     * Set when the commodity's is_pg equals 1; it also makes showCouponDialog pass 1003 as the
     * dialog type, whatever webType is.
     */
    public boolean isPg; // 为 true 时通过京东 SDK 打开


    /**
     * Copies identifiers, coupon data and flags from commodityInfo, whose getters are called
     * directly, so it must not be null; the display fields used for sharing are left for share to
     * fill.
     */
    public DHCC_CommodityJumpUtils(Context context, DHCC_CommodityInfoBean commodityInfo) {
        this.context = context;
        this.commodityInfo = commodityInfo;
        this.webType = commodityInfo.getWebType();
        this.bizSceneId = commodityInfo.getBiz_scene_id();
        this.commodityId = commodityInfo.getCommodityId();
        this.brokerage = commodityInfo.getBrokerage();
        this.coupon = commodityInfo.getCoupon();
        this.tbkPassword = tbkPassword;
        this.couponClickUrl = couponClickUrl;
        this.activityId = commodityInfo.getActivityId();
        this.couponUrl = commodityInfo.getCouponUrl();
        this.searchId = commodityInfo.getSearch_id();
        this.jumpUrl = jumpUrl;
        this.schemaUrl = schemaUrl;
        this.storeId = commodityInfo.getStoreId();
        this.kaolaUrl = kaolaUrl;
        this.isPg = commodityInfo.getIs_pg() == 1;
        this.goodsSign = commodityInfo.getGoods_sign();
        this.fanPriceShare = commodityInfo.getFan_price_share();
    }

    /**
     * Lets the caller of fetchPinduoduoUrl go on once pddUrl, schemaUrl and beiAnPassed are
     * stored; it is not called on error.
     */
    public static interface OnPddUrlListener {
        void onReady();
    }

    /**
     * Sets the display fields first because createShareInfo and startShare read productName,
     * picUrl, commission and description from them.
     */
    public void share(String description) {
        this.productName = commodityInfo.getName();
        this.picUrl = commodityInfo.getPicUrl();
        this.commission = commodityInfo.getBrokerage();
        this.fanPriceShare = commodityInfo.getFan_price_share();
        this.description = description;

        createShareInfo(); //执行生成分享信息
    }

    // 淘宝打开
    public final void openTaobao(String url) {
        // When the config prefers the web and the Taobao app is missing, the item page is built
        // from commodityId rather than the given url, and this path returns before hideDialog.
        if (DHCC_AppConfigManager.getInstance().isJumpTaobaoWeb()) {
            if (!DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.TaoBao)) {
                DHCC_CbPageManager.openWebPage(context, "https://item.taobao.com/item.htm?id=" + commodityId, "详情");
                return;
            }
        }
        DHCC_AlibcManager.getInstance(context).openUrl(url);
        hideDialog();
    }

    // 隐藏 dialog
    public final void hideDialog() {
        // Does nothing before showCouponDialog has run, since dialogManager is only assigned
        // there.
        if (dialogManager != null) {
            dialogManager.dismiss();
        }
    }

    // 抖音跳转
    public final void jumpDouyin() {
        // 请求发起没响应，不再跳转
        if (!dialogShowing) {
            return;
        }
        // The first call requests the link; requestDouyinUrl's success callback stores it and
        // calls back here, so the second pass takes the else branch.
        if (douyinUrl == null) {
            requestDouyinUrl();
        } else {
            boolean isInstalled = DHCC_AppCheckUtils.isAppInstalled(
                    context, DHCC_AppCheckUtils.PackNameValue.DOU_YIN);
            if (isInstalled) {
                // nullToEmpty keeps a missing deeplink from reaching openDeepLink as null.
                DHCC_CommonUtils.openDeepLink(context, DHCC_StringUtils.nullToEmpty(douyinUrl.getDy_deeplink()));
            } else {
                DHCC_ToastUtils.showShortToast(context, "未检测到抖音APP客户端");
            }
            // The dialog is dismissed whether or not the app was found.
            hideDialog();
        }
    }

    /**
     * An empty jumpUrl sends requestJingdongUrl, whose callbacks call back here once a link is
     * stored.
     */
    public final void jumpJingdong() {
        if (TextUtils.isEmpty(jumpUrl)) {
            requestJingdongUrl();
        } else {
            // 需要延迟跳转
            long interval = System.currentTimeMillis() - lastActionTime;
            if (interval < DELAY_MS) {
                // new Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one; the wait tops up the time since startJump to DELAY_MS.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openJingdong();
                    }
                }, DELAY_MS - interval);
            } else {
                openJingdong();
            }
        }
    }

    // isPg 时用京东 SDK 打开并返回 true，否则返回 false
    public final boolean openByKepler() {
        // Returning false for goods that are not pg makes openJingdong fall back to
        // DHCC_CbPageManager.openJdPage.
        if (!this.isPg) {
            return false;
        }
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        // Failures while filling the attach parameters are ignored, and the SDK call still goes
        // ahead with whatever was put.
        try {
            //设置来源
            keplerAttachParameter.putKeplerAttachParameter("appName", DHCC_CommonUtils.getAppName(context));

            keplerAttachParameter.putKeplerAttachParameter("appSchema", "backSdkKEPLER_APP_KEY://");
            keplerAttachParameter.putKeplerAttachParameter("appBundleId", "com.example.shopapp");
        } catch (Exception e) {
        }
        // True is returned right after this call, whatever onStatus later reports, so openJingdong
        // never also opens the JD page for pg goods.
        KeplerApiManager.getWebViewService().openAppWebViewPageJX(context, jumpUrl, keplerAttachParameter, new OpenAppAction() {
            @Override
            public void onStatus(int i, String s) {
                // Whenever the SDK reports a non-empty message, a WeChat mini program is launched
                // with jumpUrl appended to its path as spreadUrl.
                if (!TextUtils.isEmpty(s)) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "gh_d227644b6f7c";//原始Id
                    req.path = "pages/union/proxy/proxy?spreadUrl=" + jumpUrl;
                    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                    api.sendReq(req);

                }
            }
        });
        return true;
    }

    /**
     * Same cache-or-request pattern: an empty kaolaUrl requests goods info, otherwise openKaola
     * runs after the DELAY_MS wait.
     */
    public final void jumpKaola() {
        if (TextUtils.isEmpty(kaolaUrl)) {
            requestKaolaUrl();
        } else {
            long interval = System.currentTimeMillis() - lastActionTime;
            if (interval < DELAY_MS) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openKaola();
                    }
                }, DELAY_MS - interval);
            } else {
                openKaola();
            }
        }
    }

    // 快手跳转链接
    public final void jumpKuaishou() {
        // 请求发起没响应，不再跳转
        if (!dialogShowing) {
            return;
        }
        // 没获取到数据，再尝试去获取遍
        if (kuaishouUrl == null) {
            requestKuaishouUrl();
        } else {
            // Tries the main Kuaishou app first, then PackNameValue.NebulaKuaiShou with its own
            // URL, then the web link from the response.
            boolean kuai = DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.KuaiShou);
            if (kuai) {
                DHCC_CommonUtils.openDeepLink(context, DHCC_StringUtils.nullToEmpty(kuaishouUrl.getKwaiUrl()));
            } else {
                if (DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.NebulaKuaiShou)) {
                    DHCC_CommonUtils.openDeepLink(context, DHCC_StringUtils.nullToEmpty(kuaishouUrl.getNebulaKwaiUrl()));
                } else {
                    String url = kuaishouUrl.getLinkUrl();
                    // With no web link the method returns before hideDialog, so only the toast is
                    // shown and the dialog stays up.
                    if (TextUtils.isEmpty(url)) {
                        DHCC_ToastUtils.showShortToast(context, "详情不存在");
                        return;
                    } else {
                        DHCC_CbPageManager.openWebPage(context, url, "商品详情");
                    }
                }
            }
            hideDialog();
        }
    }

    // 拼多多跳转
    public final void jumpPinduoduo() {
        // requestPinduoduoUrl passes no listener, so this branch only stores pddUrl and the
        // related fields for a later call; startJump's case 4 instead fetches with a listener that
        // goes on with the jump.
        if (TextUtils.isEmpty(pddUrl)) {
            requestPinduoduoUrl(true);
        } else {
            // 需要延迟跳转
            long interval = System.currentTimeMillis() - lastActionTime;
            if (interval < DELAY_MS) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openPinduoduo();
                    }
                }, DELAY_MS - interval);
            } else {
                openPinduoduo();
            }
        }
    }

    /**
     * suningUrl null means not fetched yet; requestSuningUrl's success stores the entity and calls
     * back here.
     */
    public final void jumpSuning() {
        if (suningUrl == null) {
            requestSuningUrl(true);
        } else {
            // 需要延迟跳转
            long interval = System.currentTimeMillis() - lastActionTime;
            if (interval < DELAY_MS) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openSuning();
                    }
                }, DELAY_MS - interval);
            } else {
                openSuning();
            }
        }
    }

    /**
     * vipUrlInfo null means not fetched yet; when the response has no URL info, requestVipshopUrl
     * calls openVipshop directly instead of coming back here.
     */
    public final void jumpVipshop() {
        if (vipUrlInfo == null) {
            requestVipshopUrl(true);
        } else {
            // 需要延迟跳转
            long interval = System.currentTimeMillis() - lastActionTime;
            if (interval < DELAY_MS) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openVipshop();
                    }
                }, DELAY_MS - interval);
            } else {
                openVipshop();
            }

        }
    }

    // 淘宝转链
    public final void jumpTaobao() {
        // A non-empty couponClickUrl is reused without a new request.
        if (!TextUtils.isEmpty(couponClickUrl)) {
            // 相当于 alibc 加购
            openTaobaoCoupon();
        } else {
            // Only bizSceneId, commodityId and activityId come from this commodity; the other
            // arguments are literals.
            DHCC_NetManager.getInstance().getApi().getTaobaoUrl(bizSceneId, "1", commodityId, "Android", "", "",
                    activityId, 0, 0, "", "", "").enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CommodityTaobaoUrlEntity>(context) {
                @Override
                public void showErrorToast(int code, String msg) {
                    super.showErrorToast(code, msg);
                    // The server message is toasted on top of the base class handling, and the
                    // dialog is dismissed.
                    DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(msg));
                    hideDialog();
                }

                @Override
                public void onReady(DHCC_CommodityTaobaoUrlEntity entity) {
                    super.onReady(entity);
                    dismissProgress();
                    // Link and password are stored on the fields, so a later jumpTaobao on this
                    // instance reuses them.
                    couponClickUrl = entity.getCoupon_click_url();
                    tbkPassword = entity.getTbk_pwd();
                    // 热云统计
                    DHCC_ReYunManager.getInstance().trackEvent();
                    DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                    openTaobaoCoupon();
                }
            });
        }
    }

    public void startJump() {
        // Recorded first because every delayed open measures DELAY_MS from this moment, not from
        // when the link arrives.
        lastActionTime = System.currentTimeMillis();

        // 以下为购买实现
        switch (webType) {
            case 1:
            case 2:
                // Cases 1 and 2 run through DHCC_CheckBeiAnUtils: the dialog and jumpTaobao start
                // only from onSkipped, and the listener's loading hooks drive this class's
                // progress dialog.
                DHCC_CheckBeiAnUtils.getInstance().checkBeian(context, webType, new DHCC_CheckBeiAnUtils.BeiAnListener() {
                    @Override
                    public boolean isSkipped() {
                        return beiAnChecked;
                    }

                    @Override
                    public void onSkipped() {
                        showCouponDialog();
                        // Set after the dialog is shown, so later startJump calls on this instance
                        // report isSkipped as true.
                        beiAnChecked = true;
                        jumpTaobao();
                    }

                    @Override
                    public void dismissLoading() {
                        dismissProgress();
                    }

                    @Override
                    public void showLoading() {
                        showProgress();
                    }
                });
                break;
            case 3:
            case 1003:// 京东
                showCouponDialog();
                jumpJingdong();
                break;
            case 9:// 唯品会
                // Unlike the Taobao listener, isSkipped here always returns false, so no earlier
                // pass is remembered.
                DHCC_CheckBeiAnUtils.getInstance().checkBeian(context, webType, new DHCC_CheckBeiAnUtils.BeiAnListener() {
                    @Override
                    public boolean isSkipped() {
                        return false;
                    }

                    @Override
                    public void onSkipped() {
                        showCouponDialog();
                        jumpVipshop();
                    }

                    @Override
                    public void dismissLoading() {
                        dismissProgress();
                    }

                    @Override
                    public void showLoading() {
                        showProgress();
                    }
                });
                break;
            case 4: // pdd
                // A cached pddUrl is used only when the last fetch also reported need_beian as 0;
                // otherwise the link is fetched again, which also refreshes beiAnPassed.
                if (!TextUtils.isEmpty(pddUrl) && beiAnPassed) { // 如果有缓存，并且不需要备案
                    showCouponDialog();
                    jumpPinduoduo();
                } else {
                    // This progress dialog is dismissed in the onReady or error callback of
                    // fetchPinduoduoUrl.
                    showProgress();
                    fetchPinduoduoUrl(true, new OnPddUrlListener() {
                        @Override
                        public void onReady() {
                            if (beiAnPassed) { // 不需要备案，直接下单
                                showCouponDialog();
                                jumpPinduoduo();
                            } else {
                                // When the response needs the check, the coupon dialog and the
                                // jump wait until the user confirms the tip dialog of type 4.
                                DHCC_DialogManager.getInstance(context).showBeiAnTipDialog(4, new DHCC_DialogManager.OnBeiAnTipDialogListener() { // 需要备案
                                    @Override
                                    public void onConfirm() {
                                        showCouponDialog();
                                        jumpPinduoduo();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case 11:// 考拉海淘
                showCouponDialog();
                jumpKaola();
                break;
            case 12:// 苏宁易购
                showCouponDialog();
                jumpSuning();
                break;
            case 22:// 快手
                showCouponDialog();
                jumpKuaishou();
                break;
            case 25:// 抖音
                showCouponDialog();
                jumpDouyin();
                break;
            default:
                break;
        }
    }

    // 创建抖音跳转链接
    public final void requestDouyinUrl() {
        // Success stores the entity and re-enters jumpDouyin, which then opens the deeplink;
        // errors dismiss the dialog and toast the server message.
        DHCC_NetManager.getInstance().getApi().getDouyinUrl(commodityId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_DYUrlEntity>
                (context) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                hideDialog();
                DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(msg));
            }

            @Override
            public void onReady(DHCC_DYUrlEntity entity) {
                super.onReady(entity);
                dismissProgress();
                DHCC_ReYunManager.getInstance().trackEvent();
                DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                douyinUrl = entity;
                jumpDouyin();
            }
        });
    }

    // 京东
    public final void requestJingdongUrl() {
        // couponUrl is sent along with commodityId; the third argument is empty.
        DHCC_NetManager.getInstance().getApi().getJingdongUrl(commodityId, couponUrl, "").enqueue(
                new DHCC_NewSimpleHttpCallback<DHCC_CommodityJingdongUrlEntity>(context) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
            }

            @Override
            public void onEntity(int code, DHCC_CommodityJingdongUrlEntity entity) {
                // An empty rsp_data hides the dialog; code 0 toasts the server's rsp_msg, and any
                // other code gets a generic failure toast.
                super.onEntity(code, entity);
                jumpUrl = entity.getRsp_data();
                if (TextUtils.isEmpty(jumpUrl)) {
                    hideDialog();
                    if (code == 0) {
                        DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(entity.getRsp_msg()));
                    } else {
                        DHCC_ToastUtils.showShortToast(context, "转链失败");
                    }
                } else {
                    jumpJingdong();
                }
            }

            @Override
            public void onReady(DHCC_CommodityJingdongUrlEntity entity) {
                super.onReady(entity);
                // Tracking runs before the link is checked, so a response with an empty link is
                // still tracked.
                jumpUrl = entity.getRsp_data();
                // 热云统计
                DHCC_ReYunManager.getInstance().trackEvent();
                DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    jumpJingdong();
                } else {
                    DHCC_ToastUtils.showShortToast(context, "转链失败");
                    hideDialog();
                }
            }
        });
    }

    // 考拉跳转
    public final void requestKaolaUrl() {
        // The goods info's zkTargetUrl becomes kaolaUrl; errors only go to the base class, and
        // this class does not call hideDialog for them.
        DHCC_NetManager.getInstance().getApi().getKaolaGoodsInfo(commodityId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_KaoLaGoodsInfoEntity>
                (context) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
            }

            @Override
            public void onReady(DHCC_KaoLaGoodsInfoEntity entity) {
                super.onReady(entity);
                kaolaUrl = entity.getZkTargetUrl();
                DHCC_ReYunManager.getInstance().trackEvent();
                DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                if (TextUtils.isEmpty(kaolaUrl)) {
                    DHCC_ToastUtils.showShortToast(context, "详情不存在");
                    hideDialog();
                } else {
                    jumpKaola();
                }
            }
        });
    }

    // 创建快手跳转链接
    public final void requestKuaishouUrl() {
        // Success stores the whole entity because jumpKuaishou picks among three of its URLs.
        DHCC_NetManager.getInstance().getApi().getKuaishouUrl(commodityId, 0).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_KSUrlEntity>
                (context) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                hideDialog();
                DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(msg));
            }

            @Override
            public void onReady(DHCC_KSUrlEntity entity) {
                super.onReady(entity);
                dismissProgress();
                DHCC_ReYunManager.getInstance().trackEvent();
                DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                kuaishouUrl = entity;
                jumpKuaishou();
            }
        });
    }

    // 拼多多转链
    public final void requestPinduoduoUrl(boolean showError) {
        // No listener is passed, so the result is only stored in the fields.
        fetchPinduoduoUrl(showError, null);
    }

    // 拼多多转链
    public final void fetchPinduoduoUrl(final boolean showError, final OnPddUrlListener callback) {
        // Example: with goodsinfo_pdd_type 2 the request sends customParameters 1; any other
        // config value sends 0.
        int customParameters = 0;
        int pddType = DHCC_AppConfigManager.getInstance().getAppConfig().getGoodsinfo_pdd_type();
        if (pddType == 2) {
            customParameters = 1;
        }
        DHCC_NetManager.getInstance().getApi().getPinduoduoUrl(searchId, commodityId, customParameters, 1).enqueue(
                new DHCC_NewSimpleHttpCallback<DHCC_CommodityPinduoduoUrlEntity>(context) {
            @Override
            public void onReady(DHCC_CommodityPinduoduoUrlEntity entity) {
                super.onReady(entity);
                dismissProgress();
                // 热云统计
                DHCC_ReYunManager.getInstance().trackEvent();
                // Goods that carry a goods_sign are tracked by that sign instead of by
                // commodityId.
                if (TextUtils.isEmpty(goodsSign)) {
                    DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                } else {
                    DHCC_ReYunManager.getInstance().trackGoods(webType, goodsSign, brokerage);
                }

                pddUrl = entity.getUrl();
                schemaUrl = entity.getSchema_url();
                // beiAnPassed is true only when need_beian is 0, and startJump case 4 uses it to
                // choose between jumping and showing the tip dialog.
                beiAnPassed = entity.getNeed_beian() == 0;

                if (callback != null) {
                    callback.onReady();
                }
            }

            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                dismissProgress();
                if (showError) {
                    DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(msg));
                }
                // showError only controls the toast; the progress dialog and the coupon dialog are
                // closed either way.
                hideDialog();
            }
        });
    }

    public final void requestSuningUrl(final boolean showError) {
        // storeId is sent with commodityId and a literal 2; on error, showError only controls the
        // toast and the dialog is hidden either way.
        DHCC_NetManager.getInstance().getApi().getSuningUrl(commodityId, storeId, 2).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_SuningUrlEntity>(context) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                if (showError) {
                    DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(msg));
                }
                hideDialog();
            }

            @Override
            public void onReady(DHCC_SuningUrlEntity entity) {
                super.onReady(entity);
                dismissProgress();
                DHCC_ReYunManager.getInstance().trackEvent();
                DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                suningUrl = entity;
                jumpSuning();
            }
        });
    }

    // 唯品会
    public final void requestVipshopUrl(final boolean showError) {
        // couponUrl is the request key when it is non-empty, otherwise commodityId is used.
        DHCC_NetManager.getInstance().getApi().getVipshopUrl(TextUtils.isEmpty(couponUrl) ? commodityId : couponUrl).enqueue(
                new DHCC_NewSimpleHttpCallback<DHCC_VipshopUrlEntity>(context) {
            @Override
            public void showErrorToast(int code, String msg) {
                super.showErrorToast(code, msg);
                if (showError) {
                    DHCC_ToastUtils.showShortToast(context, DHCC_StringUtils.nullToEmpty(msg));
                }
                dismissProgress();
                hideDialog();
            }

            @Override
            public void onReady(DHCC_VipshopUrlEntity entity) {
                super.onReady(entity);
                dismissProgress();
                //热云数据监测
                DHCC_ReYunManager.getInstance().trackEvent();
                DHCC_ReYunManager.getInstance().trackGoods(webType, commodityId, brokerage);
                // A null entity or missing URL info goes straight to openVipshop, because
                // jumpVipshop with a null vipUrlInfo would send this request again.
                vipUrlInfo = entity == null ? null : entity.getUrlInfo();
                if (vipUrlInfo == null) {
                    openVipshop();
                } else {
                    jumpVipshop();
                }
            }
        });
    }

    /**
     * Must run before the open methods, since each of them returns early unless dialogShowing is
     * true; cancelling the dialog clears the flag, so a link that arrives later is dropped.
     */
    public final void showCouponDialog() {
        dialogShowing = true; // 开启请求loading
        dialogManager = DHCC_DialogManager.getInstance(context);
        // pg goods always get the 1003 dialog type, whatever webType they carry.
        dialogManager.showCouponLinkDialog(isPg ? 1003 : webType, brokerage, coupon, new DHCC_DialogManager
                .CouponLinkDialogListener() {
            @Override
            public void onCancel() {
                dialogShowing = false;
            }
        });
    }

    public void showProgress() {
        // For contexts that are not a DHCC_BaseAbActivity nothing is shown.
        if (context != null && context instanceof DHCC_BaseAbActivity) {
            ((DHCC_BaseAbActivity) context).showProgressDialog(true);
        }
    }

    public final void openJingdong() {
        // 请求发起没响应，不再跳转
        if (!dialogShowing) {
            return;
        }
        // In both branches the dialog is hidden after the open call.
        if (openByKepler()) {
            hideDialog();
        } else {
            openJingdongPage();
            hideDialog();
        }
    }

    public final void openJingdongPage() {
        DHCC_CbPageManager.openJdPage(context, jumpUrl);
    }

    public final void openKaola() {
        // 请求发起没响应，不再跳转
        if (!dialogShowing) {
            return;
        }
        // An empty kaolaUrl shows a toast and leaves the dialog up.
        if (TextUtils.isEmpty(kaolaUrl)) {
            DHCC_ToastUtils.showShortToast(context, "详情不存在");
        } else {
            boolean kaola = DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.KaoLa);
            if (kaola) {
                // 考拉海淘
                KaolaLaunchHelper.launchKaola(context, kaolaUrl);
            } else {
                // Without the Kaola app, kaolaUrl is URL-encoded into the target parameter of
                // Kaola's mobile redirect page and opened through DHCC_CbPageManager.openWebPage.
                String url = "http://www.kaola.com/mobile/redirectH5.html?target=" + URLEncoder.encode(kaolaUrl);
                DHCC_CbPageManager.openWebPage(context, url, "商品详情");
            }
            hideDialog();
        }
    }

    public void dismissProgress() {
        // Mirrors showProgress and does nothing for contexts that are not a DHCC_BaseAbActivity.
        if (context != null && context instanceof DHCC_BaseAbActivity) {
            ((DHCC_BaseAbActivity) context).dismissProgressDialog();
        }
    }

    public final void createShareInfo() {
        showProgress();
        // 1003 is rewritten to 3 on the field, so the share request and the type set in startShare
        // both use 3; a later startJump still lands in the same JD branch.
        if (webType == 1003) {
            webType = 3;
        }
        DHCC_CommodityDetailShareUtil shareUtil = new DHCC_CommodityDetailShareUtil(context, bizSceneId, webType, commodityId, activityId, couponUrl, productName, picUrl, searchId, storeId, shareMode, commission, goodsSign, fanPriceShare);
        // The first argument is false; on success the progress dialog is dismissed before
        // startShare opens the share screen, and on error the message is toasted.
        shareUtil.getShareInfo(false, new DHCC_CommodityDetailShareUtil.OnShareListener() {
            @Override
            public void onSuccess(DHCC_CommodityShareEntity shareEntity) {
                dismissProgress();
                startShare(shareEntity);
            }

            @Override
            public void onError(String message) {
                DHCC_ToastUtils.showShortToast(context, message);
                dismissProgress();
            }
        });
    }

    public final void openPinduoduo() {
        // 请求发起没响应，不再跳转
        if (!dialogShowing) {
            return;
        }

        // With the PDD app installed, DHCC_DuoJinBaoUtil opens pddUrl without the context;
        // otherwise pddUrl opens as a web page with the option flag true. schemaUrl is not read
        // here.
        if (DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.PDD)) { // 客户端
            DHCC_DuoJinBaoUtil.openPddApp(pddUrl);
        } else {
            DHCC_CbPageManager.openWebPageWithOption(context, pddUrl, "", true);
        }
        hideDialog();
    }

    public final void openSuning() {
        // 请求发起没响应，不再跳转
        if (!dialogShowing) {
            return;
        }
        // The deeplink is used only when the Suning app is installed and the link is non-empty;
        // failures to parse or start are printed, and the dialog is still hidden.
        String vipLink = suningUrl.getDeeplinkUrl();
        boolean suning = DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.Suning);
        if (suning && !TextUtils.isEmpty(vipLink)) {
            try {
                Uri uri = Uri.parse(vipLink);
                //启动其他app的操作
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The WAP URL is URL-decoded before opening, and an empty result returns early with
            // the dialog still showing.
            String url = URLDecoder.decode(DHCC_StringUtils.nullToEmpty(suningUrl.getWapExtendUrl()));
            if (TextUtils.isEmpty(url)) {
                DHCC_ToastUtils.showShortToast(context, "苏宁详情不存在");
                return;
            } else {
                DHCC_CbPageManager.openWebPage(context, url, "商品详情");
            }
        }
        hideDialog();
    }

    // 延迟后打开淘宝优惠券链接
    public final void openTaobaoCoupon() {
        // 需要延迟跳转
        long interval = System.currentTimeMillis() - lastActionTime;
        // Both branches check dialogShowing at the moment of opening, so cancelling during the
        // wait stops the jump; for example, a link ready 1200 ms after startJump waits 800 ms.
        if (interval < DELAY_MS) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dialogShowing) {
                        return;
                    }
                    openTaobao(couponClickUrl);
                }
            }, DELAY_MS - interval);
        } else {
            // 请求发起没响应，不再跳转
            if (!dialogShowing) {
                return;
            }
            openTaobao(couponClickUrl);
        }
    }

    // 唯品会跳转
    public final void openVipshop() {
        // The finally block dismisses the progress dialog and the coupon dialog even on the early
        // return or when openVipshopProduct throws.
        try {
            // 请求发起没响应，不再跳转
            if (!dialogShowing) {
                return;
            }
            // vipUrlInfo can be null here when the response carried no URL info.
            DHCC_VipshopJumpUtils.openVipshopProduct(context, vipUrlInfo);
        } finally {
            dismissProgress();
            hideDialog();
        }
    }

    public final void startShare(DHCC_CommodityShareEntity shareEntity) {
        // Values from this instance are set on the fetched entity, so the share screen gets the
        // same id, texts, type and coupon data as this commodity.
        shareEntity.setId(commodityId);
        shareEntity.setDes(description);
        shareEntity.setCommission(commission);
        shareEntity.setFanPriceShare(fanPriceShare);
        shareEntity.setType(webType);
        shareEntity.setActivityId(activityId);
        shareEntity.setTitle(productName);
        shareEntity.setImg(picUrl);
        shareEntity.setCoupon(couponUrl);
        shareEntity.setSearch_id(searchId);
        shareEntity.setSupplier_code(storeId);

        // A stored user is expected here, since the result of getUserInfo is dereferenced
        // directly.
        DHCC_UserEntity.UserInfo userinfo = DHCC_UserManager.getInstance().getUserInfo();
        //邀请人为自定义邀请码时时，配置自定义的邀请码
        String custom_invite_code = userinfo.getCustom_invite_code();
        // A non-empty custom invite code takes priority over the regular invite code.
        if (TextUtils.isEmpty(custom_invite_code)) {
            shareEntity.setInviteCode(userinfo.getInvite_code());
        } else {
            shareEntity.setInviteCode(custom_invite_code);
        }

        shareEntity.setCommodityInfo(commodityInfo);

        // The entity also carries the full commodityInfo to the share screen.
        DHCC_CbPageManager.openShareActivity(context, shareEntity);
    }
}
