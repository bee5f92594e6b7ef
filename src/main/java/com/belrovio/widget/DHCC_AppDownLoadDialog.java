/*
 * Shows a download-progress dialog with an optional app icon, an optional app name and a
 * percentage line. The constructor only stores its inputs. onCreate inflates the layout, binds the
 * views, wires the close handling and sizes the window. setProgress therefore needs onCreate to
 * have run first, because that is where progressText is assigned. Closing the dialog by the close
 * view, the back key or any other dismissal reports to the listener's onCancel.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrovio.R;
import com.belrovio.image.DHCC_ImageLoader;

public class DHCC_AppDownLoadDialog extends Dialog {
    /**
     * Optional; every callback checks it for null first.
     */
    public OnAppUpdateDialogListener listener;
    /**
     * Must be an Activity, because setDialogSize casts it to read the display metrics.
     */
    public Context hostContext;
    public String iconUrl;
    public String appName;

    public ImageView appIcon;
    public TextView appNameView;
    public TextView progressText;
    public View closeView;

    public DHCC_AppDownLoadDialog(@NonNull Context context, String iconUrl, String appName, OnAppUpdateDialogListener listener) {
        super(context, R.style.CommonDialog_none_bg2);
        this.hostContext = context;
        this.iconUrl = iconUrl;
        this.appName = appName;
        this.listener = listener;

    }

    /**
     * The percentage is appended to a fixed prefix, so 42 gives "下载中42%".
     */
    public void setProgress(int progress) {
        progressText.setText("下载中" + progress + "%");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhcc_dialog_app_down_load);

        progressText = (TextView) findViewById(R.id.dialog_update_execute);
        appIcon = (ImageView) findViewById(R.id.down_app_icon);
        appNameView = (TextView) findViewById(R.id.down_app_name);
        closeView = findViewById(R.id.down_app_close);

        // A null or empty URL or name hides its view rather than leaving an empty slot.
        if (!TextUtils.isEmpty(iconUrl)) {
            appIcon.setVisibility(View.VISIBLE);
            DHCC_ImageLoader.loadUrlWithSize(hostContext, appIcon, iconUrl, R.drawable.ic_pic_default);
        } else {
            appIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(appName)) {
            appNameView.setVisibility(View.VISIBLE);
            appNameView.setText(appName);
        } else {
            appNameView.setVisibility(View.GONE);
        }

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCancel runs here and runs again from the dismiss listener below when dismiss()
                // fires it.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        // Reports every dismissal, including a back-key cancel, which setCancelable(true) allows.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // The width is 75% of the display width; -1 leaves the height as the layout sets it.
        setDialogSize(this, 0.75f, -1);
        // Taps outside the dialog are ignored, but the back key still closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


    /**
     * x and y are fractions multiplied by the display width, and -1 leaves that dimension
     * untouched. Example: a 1080-px display with x of 0.75 gives a width of 810.
     */
    public final void setDialogSize(Dialog dialog, float x, float y) {
        Window w = dialog.getWindow();
        // Without a window there is nothing to size.
        if (w == null) return ;
        WindowManager.LayoutParams lp = w.getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) hostContext).getWindowManager().getDefaultDisplay().getMetrics(d);
        if (x != -1) {
            lp.width = (int) (d.widthPixels * x);
        }
        if (y != -1) {
            lp.height = (int) (d.widthPixels * y);
        }
        w.setGravity(Gravity.CENTER);
        w.setAttributes(lp);
    }

    public interface OnAppUpdateDialogListener {
        void onCancel();
    }
}
