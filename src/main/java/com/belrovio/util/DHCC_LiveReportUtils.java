/*
 * Shows a list dialog of the fixed report reasons, and when the user taps one it posts the report
 * with that reason's text. Tapping a row closes the dialog. Only a successful report shows a toast
 * here.
 */
package com.belrovio.util;

import android.app.AlertDialog;
import android.content.Context;

import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;

/**
 * Reports a live room or a video: the user picks the reason, and the report goes to the server.
 */
public class DHCC_LiveReportUtils {

    /**
     * The chosen string itself is sent as the reason, so changing a label changes what the server
     * receives; the row order matches the dialog.
     */
    public static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "虚假宣传", "其他"};

    /** id is the room's (isLive) or the video's. */
    public static void report(final Context context, final boolean isLive, final String id, final String anchorId) {
        // isLive becomes type 1, otherwise 2, matching reportLive's codes; which is the tapped
        // row's index into REASONS.
        new AlertDialog.Builder(context).setTitle("举报").setItems(REASONS, (dialog, which) ->
                DHCC_NetManager.getInstance().getApi().reportLive(isLive ? 1 : 2, id, anchorId, REASONS[which])
                        .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                            @Override
                            public void onReady(DHCC_BaseEntity entity) {
                                DHCC_ToastUtils.showShortToast(context, "举报成功，我们会尽快处理");
                            }
                        })).show();
    }
}
