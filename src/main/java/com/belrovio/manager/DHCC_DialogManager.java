/*
 * Builds AlertDialogs on the screen's context and records the last one shown in a field, so
 * dismiss() can close it. It also maps shop type codes to names for the messages. The confirm and
 * text dialogs attach the positive button's handler after show(), because a handler given to the
 * builder always closes the dialog. That lets them decide for themselves when to close.
 */
package com.belrovio.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * The app's dialogs, shown on the given screen; dismiss() closes the last one this manager showed.
 */
public class DHCC_DialogManager {

    private final Context context;
    /**
     * Only the most recent dialog. Showing another replaces this reference, so an earlier dialog
     * can no longer be closed through dismiss().
     */
    private Dialog dialog;

    private DHCC_DialogManager(Context context) {
        this.context = context;
    }

    /**
     * A manager for the screen; it is not kept, so no screen outlives its dialogs through it.
     */
    public static DHCC_DialogManager getInstance(Context context) {
        return new DHCC_DialogManager(context);
    }

    /**
     * The shop's name by its type (1 Taobao, 2 Tmall, 3 and 1003 JD, 4 PDD, 9 Vipshop, 11 Kaola,
     * 12 Suning, 22 Kuaishou, 25 Douyin).
     */
    public static String shopName(int type) {
        // Any code not listed, 0 included, gives the generic 商城 text.
        switch (type) {
            case 1:
                return "淘宝";
            case 2:
                return "天猫";
            case 3:
            case 1003:
                return "京东";
            case 4:
                return "拼多多";
            case 9:
                return "唯品会";
            case 11:
                return "考拉海淘";
            case 12:
                return "苏宁易购";
            case 22:
                return "快手";
            case 25:
                return "抖音";
            default:
                return "商城";
        }
    }

    /**
     * Tells that the shop asks for filing (备案) before buying; "去备案" calls onConfirm.
     */
    public Dialog showBeiAnTipDialog(int type, OnBeiAnTipDialogListener listener) {
        // The cancel button has no handler: it closes the dialog, and the listener is not told.
        dialog = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("根据" + shopName(type) + "要求，购买前需先完成授权备案")
                .setNegativeButton("取消", null)
                .setPositiveButton("去备案", (d, which) -> listener.onConfirm())
                .show();
        return dialog;
    }

    /**
     * Shown while the goods link is converted and the shop opens: the coupon and the commission;
     * cancelling it calls onCancel.
     */
    public void showCouponLinkDialog(int type, String brokerage, String coupon, CouponLinkDialogListener listener) {
        // The coupon and commission lines are added only when present. For example, coupon "5"
        // with no commission gives two lines, the second being "优惠券 ¥5".
        StringBuilder message = new StringBuilder("正在前往" + shopName(type));
        if (!TextUtils.isEmpty(coupon)) {
            message.append("\n优惠券 ¥").append(coupon);
        }
        if (!TextUtils.isEmpty(brokerage)) {
            message.append("\n预估返 ¥").append(brokerage);
        }
        // The button dismisses rather than cancels, so onCancel runs once for either way out.
        // Calling dismiss() on this manager triggers neither.
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setOnCancelListener(d -> listener.onCancel())
                .setNegativeButton("取消", (d, which) -> listener.onCancel())
                .show();
    }

    public void dismiss() {
        // Does nothing when no dialog was shown or when it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface OnBeiAnTipDialogListener {
        void onConfirm();
    }

    public interface CouponLinkDialogListener {
        void onCancel();
    }

    /**
     * A title, a message and two buttons. The dialog stays up on the positive button, whose action
     * may bring the user back to it, and closes on the cancel button; an empty cancel text shows
     * none.
     */
    public Dialog showConfirmDialog(String title, String msg, String cancelText, String okText, OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, null);
        // An empty or null text adds no cancel button, so onNegativeClick is never called; a back
        // press then closes the dialog without telling the listener.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (d, which) -> listener.onNegativeClick());
        }
        // getButton returns the button only once the dialog is shown, so show() has to come before
        // the handler is attached.
        AlertDialog alert = builder.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onPositiveClick());
        dialog = alert;
        return alert;
    }

    public interface OnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    /**
     * As showConfirmDialog, but either button closes the dialog.
     */
    public Dialog showOkCancelDialog(String title, String msg, String cancelText, String okText, OnClickListener listener) {
        return showConfirmDialog(title, msg, cancelText, okText, new OnClickListener() {
            @Override
            public void onPositiveClick() {
                // Closes first and then runs the caller's action, so a dialog the action opens
                // through this manager is not closed by this call.
                dismiss();
                listener.onPositiveClick();
            }

            @Override
            public void onNegativeClick() {
                // The cancel button already closes the dialog itself.
                listener.onNegativeClick();
            }
        });
    }

    /**
     * A line of text to enter under the hint. "发送" hands on the text, trimmed, and closes the
     * dialog once it holds at least minLength characters (and is not blank); maxLength above 0
     * limits its length.
     */
    public Dialog showEditTextDialog(String hint, long minLength, long maxLength, DialogEditTextClick listener) {
        EditText input = new EditText(context);
        input.setHint(hint);
        if (maxLength > 0) {
            // The filter stops typing at maxLength, and a value of 0 or below means no limit. The
            // long is cast to int here.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) maxLength)});
        }
        AlertDialog alert = new AlertDialog.Builder(context).setView(input).setNegativeButton("取消", null)
                .setPositiveButton("发送", null).show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Math.max(1, minLength) keeps an empty or all-space entry from passing even when
            // minLength is 0. With minLength 3, "  ab " trims to "ab" of length 2, and the dialog
            // stays open.
            if (text.length() >= Math.max(1, minLength)) {
                // Dismisses before the callback, as showOkCancelDialog does, so a dialog the
                // callback opens is not the one closed.
                alert.dismiss();
                listener.onConfirm(text);
            }
        });
        dialog = alert;
        return alert;
    }

    public interface DialogEditTextClick {
        void onConfirm(String text);
    }
}
