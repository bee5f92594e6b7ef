/*
 * Prompts for an app update with a configured banner, a title, a message, a cancel button and an
 * execute button that report to a listener. updateType decides whether cancel is shown and whether
 * the back key or outside taps close the dialog. During a download, the caller can call resetState
 * to hide cancel, drop the execute click and show 0%. It can then feed setProgress and rebind
 * execute through bindExecuteClick, which calls onExecuteClick instead of onUpdate. resetState and
 * setProgress use views assigned in onCreate, so the dialog must be created first.
 */
package com.belrovio.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.belrovio.manager.DHCC_AppConfigManager;

public class DHCC_AppUpdateDialog extends Dialog {
    public TextView cancelView;
    public TextView executeView;
    /**
     * 1 hides cancel, and 0 alone lets the back key and outside taps close the dialog. Other
     * values show cancel but keep the dialog non-cancelable.
     */
    public int updateType;
    public String title;
    public String content;
    public OnAppUpdateDialogListener listener;
    public Context hostContext;

    public DHCC_AppUpdateDialog(@NonNull Context context, int uptype, String title, String cont, OnAppUpdateDialogListener l) {
        super(context, R.style.CommonDialog_none_bg2);
        this.hostContext = context;
        this.updateType = uptype;
        this.title = title;
        this.content = cont;
        this.listener = l;

    }


    /**
     * Does nothing until onCreate has assigned executeView.
     */
    public void bindExecuteClick() {
        if (executeView == null)
            return;
        executeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onExecuteClick();
                }
            }
        });
    }

    public void setProgress(int progress) {
        // Exactly 100 switches to the install label "100%,开始安装"; any other value shows a bare
        // percentage such as "57%".
        if (progress == 100) {
            executeView.setText("100%,开始安装");
        } else {
            executeView.setText(progress + "%");
        }
    }

    /**
     * After this call the execute button ignores taps until bindExecuteClick attaches a new
     * listener.
     */
    public void resetState() {
        cancelView.setVisibility(View.GONE);
        executeView.setOnClickListener(null);
        executeView.setText("0%");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhcc_dialog_app_update);

        ImageView imageView = (ImageView) findViewById(R.id.iv_update_head);
        TextView dialog_update_tittle = (TextView) findViewById(R.id.dialog_update_tittle);
        TextView dialog_update_content = (TextView) findViewById(R.id.dialog_update_content);
        cancelView = (TextView) findViewById(R.id.dialog_update_cancle);
        executeView = (TextView) findViewById(R.id.dialog_update_execute);

        Context context = hostContext;
        // The banner URL comes from the global app configuration singleton.
        String bannerImage = DHCC_AppConfigManager.getInstance().getAppConfig().getVersion_upgrade_banner();
        DHCC_ImageLoader.loadImage(context, imageView, bannerImage, 0, R.mipmap.dhcc_ic_app_update_head_bg);
        dialog_update_tittle.setText(title);
        dialog_update_content.setText(content);

        if (updateType == 1) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }

        // The cancel button notifies onCancel and then closes the dialog. No dismiss listener is
        // set, so other ways of closing do not reach onCancel.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        // The first execute listener calls onUpdate; resetState clears it and bindExecuteClick
        // replaces it.
        executeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });

        setDialogSize(this, 0.75f, -1);
        // Only type 0 can be closed by an outside tap or the back key.
        setCanceledOnTouchOutside(updateType == 0 ? true : false);
        setCancelable(updateType == 0 ? true : false);
    }


    /**
     * x and y are fractions multiplied by the display width, -1 skips that dimension, and
     * hostContext must be an Activity for the cast.
     */
    public final void setDialogSize(Dialog dialog, float x, float y) {
        Window w = dialog.getWindow();
        if (w == null) return;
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

        void onUpdate();

        void onExecuteClick();
    }
}
