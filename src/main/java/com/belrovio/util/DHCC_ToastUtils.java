/*
 * Shows app toasts through shared static Toast fields: a plain message toast, and a centered
 * custom-layout dialogToast used for both the points popup and the reward popup. The *Safe entry
 * points run the matching *Internal method directly when already on the main thread, or post it to
 * the main Looper otherwise, passing the application context either way. Each *Internal call
 * builds a new Toast from a layout, fills its TextViews and shows it, clearing the field if that
 * fails; cancelAllToasts cancels and nulls whichever fields are set.
 */
package com.belrovio.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.R;
import com.galderel.baselib.LogUtils;

public class DHCC_ToastUtils {
    /**
     * Assigned together with messageView by createMessageToast; showMessageToastInternal cancels
     * the previous toast before replacing it, so message toasts from this class never stack.
     */
    public static Toast messageToast;
    public static TextView messageView;

    /**
     * Shared by the points and reward popups; each new popup overwrites it without cancelling the
     * one already showing.
     */
    public static Toast dialogToast;
    public static TextView dialogView;

    public static Toast rewardToast;
    public static TextView rewardView;

    public static Toast integralToast;
    public static TextView integralView;
    public static TextView integralUnitView;
    public static TextView integralNumberView;


    public static void showIntegralToast(Context ctx, String msg, String value, String unit) {
        showIntegralToastInternal(ctx, msg, value, unit);
    }


    public static void showRewardDialog(Context ctx, String msg) {
        showRewardDialogInternal(ctx, msg);
    }


    public static void showMessageToast(Context ctx, String msg, int duration) {
        showMessageToastInternal(ctx, msg, duration);
    }


    /**
     * Inflates the layout with no parent and stores the toast in dialogToast as well as returning
     * it, so callers and cancelAllToasts see the same instance.
     */
    public static Toast createDialogToast(Context context, int contentView) {
        dialogToast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(contentView, null);
        dialogToast.setGravity(Gravity.CENTER, 0, 0);
        dialogToast.setDuration(Toast.LENGTH_SHORT);
        dialogToast.setView(layout);
        return dialogToast;
    }


    public static Toast createMessageToast(Context context, int duration) {
        messageToast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dhcc_toast_layout, null);
        messageView = layout.findViewById(R.id.message);
        messageToast.setGravity(Gravity.CENTER, 0, 0);
        messageToast.setDuration(duration);
        messageToast.setView(layout);
        return messageToast;
    }


    /**
     * After this, every field is null and the next show call builds a fresh toast.
     */
    public static void cancelAllToasts() {
        if (messageToast != null) {
            messageToast.cancel();
            messageToast = null;
        }
        if (dialogToast != null) {
            dialogToast.cancel();
            dialogToast = null;
        }
        if (rewardToast != null) {
            rewardToast.cancel();
            rewardToast = null;
        }
        if (integralToast != null) {
            integralToast.cancel();
            integralToast = null;
        }
    }


    /**
     * Shows nothing when DHCC_CommonUtils reports no network; the message still passes through the
     * main-thread routing of showShortToast.
     */
    public static void showToastIfNetworkAvailable(Context ctx, String msg) {
        if (DHCC_CommonUtils.isNetworkAvailable(ctx)) {
            showShortToast(ctx.getApplicationContext(), msg);
        }
    }


    /**
     * Toasts need a Looper thread, so callers off the main thread are posted to the main Looper;
     * the posted task goes through showIntegralToast, which forwards to the same internal method.
     */
    public static void showIntegralToastSafe(Context ctx, String msg, String value, String unit) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            showIntegralToastInternal(ctx.getApplicationContext(), msg, value, unit);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showIntegralToast(ctx.getApplicationContext(), msg, value, unit);
                }
            });
        }
    }


    /**
     * Fills the message, number and unit views with null treated as empty, shows the toast, then
     * plays R.raw.audio with a player that releases itself on completion. An exception from
     * showing or from the audio setup is logged and clears dialogToast, even when the toast is
     * already on screen.
     */
    public static void showIntegralToastInternal(Context ctx, String msg, String value, String unit) {
        dialogToast = createDialogToast(ctx, R.layout.dhcc_toast_integral_success_layout);
        TextView dialogMsg = dialogToast.getView().findViewById(R.id.dialog_msg);
        TextView dialogUnit = dialogToast.getView().findViewById(R.id.dialog_integral_unit);
        TextView dialogValue = dialogToast.getView().findViewById(R.id.dialog_integral_number);
        dialogMsg.setText(DHCC_StringUtils.nullToEmpty(msg));
        dialogValue.setText(DHCC_StringUtils.nullToEmpty(value));
        dialogUnit.setText(DHCC_StringUtils.nullToEmpty(unit));

        try {
            dialogToast.show();
            MediaPlayer mp = MediaPlayer.create(ctx, R.raw.audio);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Exception e) {
            dialogToast = null;
            LogUtils.d(e.toString());
        }
    }

    /**
     * Same main-thread routing as showIntegralToastSafe, for the reward layout.
     */
    public static void showRewardDialogSafe(Context ctx, String msg) {
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            showRewardDialogInternal(ctx.getApplicationContext(), msg);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showRewardDialog(ctx.getApplicationContext(), msg);
                }
            });
        }
    }

    public static void showRewardDialogInternal(Context ctx, String msg) {
        dialogToast = createDialogToast(ctx, R.layout.dhcc_dialog_goods_deteail_reward_success);
        TextView dialogMsg = dialogToast.getView().findViewById(R.id.tv_content);
        dialogMsg.setText(DHCC_StringUtils.nullToEmpty(msg));

        try {
            dialogToast.show();
        } catch (Exception e) {
            dialogToast = null;
            LogUtils.d(e.toString());
        }
    }


    public static void showShortToast(Context ctx, String msg) {
        showMessageToastSafe(ctx, msg, Toast.LENGTH_SHORT);
    }


    public static void showMessageToastSafe(Context ctx, String msg, int duration) {
        // 网络请求异常的提示不弹出
        if (TextUtils.equals(msg, "网络请求异常")){
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        if (Looper.myLooper() == mainLooper) {
            showMessageToastInternal(ctx.getApplicationContext(), msg, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showMessageToast(ctx.getApplicationContext(), msg, duration);
                }
            });
        }
    }


    /**
     * messageView is assigned only inside createMessageToast, so that call must come before
     * setText; if setText or show throws, the field is cleared and the error logged.
     */
    public static void showMessageToastInternal(Context ctx, String msg, int duration) {
        if (messageToast != null) {
            messageToast.cancel();
        }

        messageToast = createMessageToast(ctx, duration);

        try {
            messageView.setText(msg);
            messageToast.show();
        } catch (Exception e) {
            messageToast = null;
            LogUtils.d(e.toString());
        }
    }


}
