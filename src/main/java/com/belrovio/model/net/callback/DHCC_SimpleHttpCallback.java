/*
 * Base HTTP callback that drops results once its context has been collected or its activity is
 * finishing, and exposes onSuccessData and onResultCode hooks for subclasses. The context is held
 * weakly so a pending request does not keep an activity alive. A failure first dismisses the
 * progress dialog of a DHCC_BaseAbActivity, then either routes through DHCC_RouteInfoBean for code
 * -40000 or shows a toast unless the code is in silentErrorCodes.
 */
package com.belrovio.model.net.callback;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.act.DHCC_ICommonRouterService;
import com.belrovio.base.DHCC_BaseAbActivity;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.util.DHCC_ToastUtils;
import com.didi.drouter.api.DRouter;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * 简单处理HTTP返回类
 */
public class DHCC_SimpleHttpCallback<T extends DHCC_BaseEntity> implements DHCC_HttpRequestCallBack<T> {

    public WeakReference<Context> contextRef;
    /**
     * Codes in this list fail without a toast; lookup is List.contains on boxed integers.
     */
    public final List<Integer> silentErrorCodes = Arrays.asList(401, -1006, 0, -4, 10000, 502, 504, -2);

    public DHCC_SimpleHttpCallback(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 检查是否是静默错误码
     */
    private boolean isSilentError(int code) {
        return silentErrorCodes.contains(code);
    }

    @Override
    public void onFailure(int code, T data, final String msg, final DHCC_RouteInfoBean reCommonInfo) {
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (context instanceof DHCC_BaseAbActivity) {
            ((DHCC_BaseAbActivity) context).dismissProgressDialog();
        }
        if (code == -40000) {
            if (reCommonInfo != null) {
                // The wait is in seconds; for example 3 becomes 3000 ms, the message toast is
                // shown and navigation runs after that delay. A wait of zero or less navigates at
                // once with no toast.
                int waitMil = reCommonInfo.getWait() * 1000;
                if (waitMil > 0) {
                    DHCC_ToastUtils.showMessageToastSafe(context, msg, Toast.LENGTH_LONG);
                    // new Handler() binds to the calling thread's Looper, so this branch needs a
                    // thread that has one, normally the main thread.
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DHCC_ICommonRouterService iCommonRouterService =
                                    DRouter.build(DHCC_ICommonRouterService.class).getService();
                            iCommonRouterService.navigate(reCommonInfo);
                        }
                    }, waitMil);
                } else {

                    DHCC_ICommonRouterService iCommonRouterService =
                            DRouter.build(DHCC_ICommonRouterService.class).getService();
                    iCommonRouterService.navigate(reCommonInfo);
                }
            }
            // Routing ends failure handling, so onResultCode is not reached for -40000.
            return;
        } else {
            showError(code, msg);
        }

        // Code 0 is in the silent list, so it shows no toast and goes to onResultCode instead.
        if (code == 0) {
            onResultCode(code, data);
        }
    }

    //错误信息提示
    public void showError(int code, String msg) {
        // 检查是否属于需要静默处理的错误码
        if (isSilentError(code)) {
            return;
        }
        // Uses the application context, so the toast does not depend on the request's context.
        DHCC_ToastUtils.showShortToast(DHCC_BaseApplication.getInstance(), msg);
    }

    @Override
    public final void onSuccess(T entity) {

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        onSuccessData(entity);
    }


    /**
     * 成功处理
     */
    public void onSuccessData(T entity) {

    }

    /**
     * 对应返回码处理
     *
     * @param resultCode
     * @param entity
     */
    public void onResultCode(int resultCode, T entity) {
    }

    /**
     * 做一些错误信息处理
     */
    public void onErrorMessage(String msg) {
    }

}
