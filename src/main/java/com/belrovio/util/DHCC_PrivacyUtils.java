/*
 * On Android 11 (API level R) and later, registers an app-ops callback that passes each noted
 * operation's name, attribution tag and a message to recordNote. For operations noted
 * synchronously, the message is the stack trace of the thread running the callback. For
 * asynchronous ones, it is the message the system supplies. On older versions,
 * registerOpNotedCallback does nothing.
 */
package com.belrovio.util;

import android.app.AppOpsManager;
import android.app.AsyncNotedAppOp;
import android.app.SyncNotedAppOp;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class DHCC_PrivacyUtils {
    /**
     * All three callbacks below call this with the op name, the attribution tag and the message.
     */
    public final void recordNote(String op, String attributionTag, String message) {
    }

    public void registerOpNotedCallback(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
            // Callbacks are delivered through the context's main executor.
            appOpsManager.setOnOpNotedCallback(context.getMainExecutor(),
                    new AppOpsManager.OnOpNotedCallback() {
                        @Override
                        public void onNoted(@NonNull SyncNotedAppOp op) {
                            // Arrays.toString joins the stack frames into one string, so the code
                            // path that noted the op is kept with the note.
                            String message = Arrays.toString(Thread.currentThread().getStackTrace());
                            recordNote(op.getOp(), op.getAttributionTag(), message);
                        }

                        @Override
                        public void onSelfNoted(@NonNull SyncNotedAppOp op) {
                            String message = Arrays.toString(Thread.currentThread().getStackTrace());
                            recordNote(op.getOp(), op.getAttributionTag(), message);
                        }

                        @Override
                        public void onAsyncNoted(@NonNull AsyncNotedAppOp asyncOp) {
                            String message = asyncOp.getMessage();
                            recordNote(asyncOp.getOp(), asyncOp.getAttributionTag(), message);
                        }
                    });
        }
    }
}
