/*
 * Decides whether a shop platform needs the user to finish a filing step before continuing, and
 * walks the user through that step. Public entry points store the caller's context in a weak
 * reference that the whole singleton shares. For types 1 and 2 they wait for the Alibc manager to
 * finish initializing, then ask the server through checkBeian. The reply either goes straight to
 * the listener's onSkipped, or shows a tip dialog whose confirm action logs in and opens an
 * authorization dialog, hands off a deep link, or opens a page, depending on the type. Because the
 * instance is shared, each new call replaces the stored context and the last shown dialog.
 */
package com.belrovio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.belrovio.R;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_BeianInfoBean;
import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.manager.DHCC_AlibcManager;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.reyun.DHCC_ReYunManager;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;

import java.lang.ref.WeakReference;

/**
 * 检查是否需要备案
 */
public class DHCC_CheckBeiAnUtils {
    /**
     * Replaced on every public entry call and read again by all later callbacks, so a second check
     * started before the first finishes makes the first one's callbacks use the newer context.
     * Being weak, it lets a finished screen be collected, in which case most steps just stop.
     */
    private WeakReference<Context> contextRef;
    /**
     * Last dialog returned by showBeiAnTipDialog, from either showBeianDialog or
     * showVipshopDialog; exposed through getDialog.
     */
    private Dialog dialog;

    /**
     * Callbacks used while a check runs: showLoading before a request, dismissLoading once it
     * answers (success or error), and onSkipped when the user may continue. isSkipped lets the
     * caller cut the check short before any request.
     */
    public interface BeiAnListener {
        void showLoading();
        void dismissLoading();
        void onSkipped();
        boolean isSkipped();
    }

    public interface LoginListener {
        void onLoginSuccess();
        void onLoginFailure();
    }

    /**
     * Called when the server says filing is needed, before and regardless of the showDialog flag,
     * so a caller can react without a dialog being shown.
     */
    public interface ShowDialogListener {
        void onShow();
    }

    /**
     * 备案时加载框、跳过回调监听
     */
    public static class SimpleBeiAnListener implements BeiAnListener {

        @Override
        public void showLoading() {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void onSkipped() {

        }

        @Override
        public boolean isSkipped() {
            // Returning false means checks using this adapter always go to the server.
            return false;
        }
    }


    /**
     * Holder class: instance is created the first time getInstance touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class InstanceFactory {
        private static DHCC_CheckBeiAnUtils instance = new DHCC_CheckBeiAnUtils();

        public static DHCC_CheckBeiAnUtils getInstance() {
            return instance;
        }
    }

    public static DHCC_CheckBeiAnUtils getInstance() {
        return InstanceFactory.getInstance();
    }

    private DHCC_CheckBeiAnUtils() {

    }

    /**
     * Shows the tip dialog for filing data the caller already has, without asking the server; the
     * parsed platform number becomes the dialog type, which also picks the confirm action in
     * showBeianDialog.
     */
    public void showBeianTip(Context mContext,DHCC_BeianInfoBean entity) {
        contextRef = new WeakReference<>(mContext);
        Context context = contextRef.get();
        if (context == null || entity == null){
            return;
        }
        //自动checkBeian
        int checkPlatform  = DHCC_StringUtils.parseIntSafe(entity.getPlatform());
        showBeianDialog(checkPlatform,entity.getBeian_url());
    }

    /**
     * 检查是否备案
     *
     * @param type 对应DHCC_DialogManager的showBeiAnTipDialog方法中的type
     */
    public void checkBeian(Context mContext,int type, BeiAnListener listener) {
        // Always asks for a dialog when filing is needed, and passes no ShowDialogListener.
        startBeianCheck(mContext,type, true, listener, null);
    }

    public void startBeianCheck(Context mContext, int type, boolean showDialog, BeiAnListener listener, ShowDialogListener dialogListener) {
        contextRef = new WeakReference<>(mContext);
        Context context = contextRef.get();
        // Only types 1, 2, 4 and 9 are handled; any other type is treated as already filed: the
        // listener is told to skip and nothing is requested.
        if (type != 1 && type != 2 && type != 4 && type != 9) {
            //未知类型，直接认为备案过
            if (listener != null) {
                listener.onSkipped();
                markBeianChecked(type);
            }
            return;
        }

        // Types 1 and 2 need the Alibc SDK ready because a later confirm may log in through it, so
        // the request waits for checkAlibcInit's callback. Types 4 and 9 go straight to the
        // server.
        if (type == 1 || type == 2) {
            //需要先初始化阿里百川
            DHCC_AlibcManager.getInstance(context).checkAlibcInit(() -> checkAfterInit(type, showDialog, listener, dialogListener));
        } else {
            //pdd或vipshop
            requestBeianCheck(type, showDialog, listener, dialogListener);
        }
    }


    /**
     * 检查是否备案
     *
     */
    public void checkBeianDefault(Context mContext,BeiAnListener listener) {
        // Type 1 with a dialog is the default for callers that name no platform.
        checkBeian(mContext,1, listener);
    }

    /**
     * 检查备案信息（阿里百川初始化后再请求）
     */
    public void checkBeianAfterInit(Context context, BeiAnListener listener) {
        // Unlike startBeianCheck, this path always queries shop type 1 and ends in a login even
        // when no filing is needed (see fetchBeianInfo).
        contextRef = new WeakReference<>(context);

        // The skip test runs before initialization, so a skipped caller never waits on the SDK.
        if (listener != null && listener.isSkipped()) {
            listener.onSkipped();
            return;
        }
        DHCC_AlibcManager.getInstance(context).checkAlibcInit(new DHCC_AlibcManager.OnResultListener() {
            @Override
            public void onResult() {
                fetchBeianInfo(listener);
            }
        });
    }

    private void checkAfterInit(int type, boolean showDialog, BeiAnListener listener, ShowDialogListener dialogListener) {
        requestBeianCheck(type, showDialog, listener, dialogListener);
    }

    private void requestBeianCheck(int type, boolean showDialog, BeiAnListener listener, ShowDialogListener dialogListener) {
        // Tested again here because startBeianCheck may have waited for initialization; a skip
        // also records the checked flag for types 1 and 2.
        if (listener != null && listener.isSkipped()) {
            listener.onSkipped();
            markBeianChecked(type);
            return;
        }
        if (listener != null) {
            listener.showLoading();
        }
        // Maps the dialog type to the server's shop type: 4 sends "4", 9 sends "9", and both 1 and
        // 2 send "1".
        String shopType = "1";
        if (type == 4) {
            shopType = "4";
        } else if (type == 9) {
            shopType = "9";
        }

        // The callback is built with the context current at this moment; the handlers below read
        // contextRef again when they run.
        DHCC_NetManager.getInstance().getApi()
                .checkBeian(shopType)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(contextRef.get()) {

                    @Override
                    public void showErrorToast(int toastCode, String errorMsg) {
                        // An error hides the loading state and toasts the message; the listener
                        // gets no onSkipped, so the caller stays where it is.
                        super.showErrorToast(toastCode, errorMsg);
                        if (listener != null) {
                            listener.dismissLoading();
                        }
                        if (contextRef.get() != null) {
                            DHCC_ToastUtils.showShortToast(contextRef.get(), errorMsg);
                        }

                    }

                    @Override
                    public void onReady(DHCC_CheckBeianEntity model) {
                        super.onReady(model);
                        if (listener != null) {
                            listener.dismissLoading();
                        }
                        // A null body is reported as a missing filing address and ends the flow
                        // with no further listener call.
                        if (model == null) {
                            Context context = contextRef.get();
                            if (context != null) {
                                DHCC_ToastUtils.showShortToast(context, "备案地址不存在~");
                            }
                            return;
                        }
                        // need_beian （0：不需要备案，1：需要备案）
                        if (model.getNeed_beian() == 0) {
                            //不需要备案
                            if (listener != null) {
                                listener.onSkipped();
                                // As in startBeianCheck, the flag is recorded only when a listener
                                // exists.
                                markBeianChecked(type);
                            }
                        } else {
                            Context context = contextRef.get();
                            if (context == null) {
                                return;
                            }
                            if (dialogListener != null) {
                                dialogListener.onShow();
                            }
                            if (showDialog) {
                                if (type == 4) {
                                    // Type 4 picks between the schema link and the short link (see
                                    // chooseUrl) and starts DHCC_DuoJinBaoUtil if it has not
                                    // succeeded yet, so handleLink can work when the user
                                    // confirms.
                                    showBeianDialog(type, chooseUrl(context, model.getBeian_urls().getSchema_url(), model.getBeian_urls().getShort_url()));
                                    if (!DHCC_DuoJinBaoUtil.initSuccess) {
                                        DHCC_DuoJinBaoUtil.init(context, null);
                                    }
                                } else if (type == 9) {
                                    showVipshopDialog(context, model);
                                } else {
                                    // Types 1 and 2 pass the single beian_url, though their
                                    // confirm action logs in rather than opening it.
                                    showBeianDialog(type, model.getBeian_url());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Prefers the schema link only when the app checked by PackNameValue.PDD is installed and the
     * schema link is non-empty. Otherwise it returns the short link: app missing gives short_url,
     * and app present with an empty schema also gives short_url.
     */
    private String chooseUrl(Context context, String schemaUrl, String shortUrl) {
        String url = shortUrl;
        if (DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.PDD)) {
            if (!TextUtils.isEmpty(schemaUrl)) {
                url = schemaUrl;
            }
        }
        return url;
    }

    /**
     * Always queries shop type 1 and logs the user in either way. When no filing is needed, a
     * successful login alone ends in onSkipped. When filing is needed, the login is followed by
     * the authorization dialog, which calls onSkipped only after its upload succeeds.
     */
    private void fetchBeianInfo(BeiAnListener listener) {
        if (listener != null) {
            listener.showLoading();
        }
        DHCC_NetManager.getInstance().getApi()
                .checkBeian("1")
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(contextRef.get()) {

                    @Override
                    public void showErrorToast(int toastCode, String errorMsg) {
                        super.showErrorToast(toastCode, errorMsg);
                        if (listener != null) {
                            listener.dismissLoading();
                        }
                        if (contextRef.get() != null) {
                            DHCC_ToastUtils.showShortToast(contextRef.get(), errorMsg);
                        }

                    }

                    @Override
                    public void onReady(DHCC_CheckBeianEntity model) {
                        super.onReady(model);

                        if (listener != null) {
                            listener.dismissLoading();
                        }

                        if (model == null) {
                            Context context = contextRef.get();
                            if (context != null) {
                                DHCC_ToastUtils.showShortToast(context, "备案地址不存在~");
                            }
                            return;
                        }

                        // need_beian （0：不需要备案，1：需要备案）
                        if (model.getNeed_beian() == 0) {
                            // 淘宝登录
                            requestLogin(new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    if (listener != null) {
                                        listener.onSkipped();
                                    }
                                }

                                @Override
                                public void onLoginFailure() {
                                    // A failed login only shows a toast; the listener never
                                    // receives onSkipped.
                                    if (contextRef.get() != null) {
                                        DHCC_ToastUtils.showShortToast(contextRef.get(), "授权登录失败");
                                    }
                                }
                            });
                        } else {
                            Context context = contextRef.get();
                            if (context == null) {
                                return;
                            }
                            // 授权
                            requestLogin(new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    showAuthDialog(listener);
                                }

                                @Override
                                public void onLoginFailure() {
                                    if (contextRef.get() != null) {
                                        DHCC_ToastUtils.showShortToast(contextRef.get(), "授权登录失败");
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Routes login through the Alibc manager; if the context has already been collected it reports
     * failure at once instead of calling into the SDK.
     */
    private void requestLogin(LoginListener listener) {
        Context context = contextRef.get();
        if (context == null) {
            if (listener != null) {
                listener.onLoginFailure();
            }
            return;
        }
        DHCC_AlibcManager.getInstance(context).login(new DHCC_AlibcManager.OnLoginCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onLoginFailure();
                }
            }
        });
    }

    /**
     * Only types 1 and 2 are recorded, in a global flag in DHCC_CommonConstants; the other types
     * keep no record of being checked.
     */
    private void markBeianChecked(int type) {
        if (type == 1 || type == 2) {
            DHCC_CommonConstants.alibcBeianChecked = true;
        }
    }

    private void showBeianDialog(int type, String url) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Starts SDK initialization early with an empty callback, so a login triggered from the
        // dialog finds it ready or already in progress.
        if (type == 1 || type == 2) {
            // 提前初始化阿里百川
            DHCC_AlibcManager.getInstance(context).checkAlibcInit(new DHCC_AlibcManager.OnResultListener() {
                @Override
                public void onResult() {
                }
            });
        }
        // Confirm action: types 1 and 2 log in and then show the authorization dialog with no
        // listener, so nobody is told to skip. Type 4 hands the link to DHCC_DuoJinBaoUtil when
        // its app is installed. Every other type opens the URL.
        dialog = DHCC_DialogManager.getInstance(context).showBeiAnTipDialog(type, () -> {
            if (type == 1 || type == 2) {
                requestLogin(new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        showAuthDialog(null);
                    }

                    @Override
                    public void onLoginFailure() {
                        if (contextRef.get() != null) {
                            DHCC_ToastUtils.showShortToast(contextRef.get(), "授权登录失败");
                        }
                    }
                });
            } else if (type == 4) {
                if (DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.PDD)) {
                    DHCC_DuoJinBaoUtil.handleLink(url);
                } else {
                    openBeianUrl(context, url);
                }
            } else {
                openBeianUrl(context, url);
            }
        });
    }

    private void openBeianUrl(Context context, String url) {
        // A null or empty URL only shows a toast, and no event is reported.
        if (TextUtils.isEmpty(url)) {
            DHCC_ToastUtils.showShortToast(context, "备案地址不存在~");
            return;
        }
        // The event is reported before opening, so it counts attempts rather than successful
        // opens.
        DHCC_ReYunManager.getInstance().reportBeiAnEvent();
        // Links starting with "http", which includes https, open in the in-app web page; any other
        // scheme goes to the system through ACTION_VIEW.
        if (url.startsWith("http")) {
            DHCC_CbPageManager.openWebPage(context, url, "");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets this start from a non-Activity context; if nothing handles the scheme,
            // startActivity throws ActivityNotFoundException, which is not caught here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void showVipshopDialog(Context context, DHCC_CheckBeianEntity model) {
        // The confirm action reports the same event as openBeianUrl and leaves the page choice to
        // DHCC_VipshopJumpUtils, which gets the whole server reply.
        dialog = DHCC_DialogManager.getInstance(context).showBeiAnTipDialog(9, () -> {
            DHCC_ReYunManager.getInstance().reportBeiAnEvent();
            DHCC_VipshopJumpUtils.openBeianPage(context, model);
        });
    }

    public Dialog getDialog() {
        // Null until a dialog has been shown; afterwards it always holds the latest one.
        return dialog;
    }

    private void showAuthDialog(BeiAnListener listener) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // The stored context must be an Activity, or this cast throws ClassCastException.
        TopAuth.showAuthDialog((Activity) context, R.mipmap.ic_launcher, DHCC_CommonUtils.getAppName(context), "YOUR_APP_KEY", new AuthCallback() {

            @Override
            public void onSuccess(String openId, String nickName) {

                // Reads avatar and nick from the current login session, which the preceding
                // requestLogin established.
                Session session = MemberSDK.getService(LoginService.class).getSession();
                DHCC_NetManager.getInstance().getApi()
                        .uploadTaobaoAuth(openId, nickName, session.avatarUrl, session.nick)
                        .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                            @Override
                            public void onReady(DHCC_BaseEntity o) {
                                // onSkipped is delivered only once the server has accepted the
                                // upload.
                                if (listener != null) {
                                    listener.onSkipped();
                                }
                            }
                        });

            }

            @Override
            public void onError(String code, String errorMsg) {
                // Falls back to a generic message when the SDK gives none, then logs out so the
                // next attempt starts a fresh login.
                DHCC_ToastUtils.showShortToast(context, TextUtils.isEmpty(errorMsg) ? "授权失败" : errorMsg);
                DHCC_AlibcManager.getInstance(context).logout();
            }
        });
    }
}
