/*
 * Copies text to the system clipboard, reads it back, and remembers the last text the app copied
 * in shared preferences under one key, so a later clipboard read can be compared with it.
 */
package com.belrovio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.belrovio.manager.DHCC_SPManager;

//复制粘贴辅助类
public class DHCC_ClipBoardUtil {
    private static final String clipboardKey = "CLIPBOARD";
    //复制
    public static void copyToClipboard(Context mContext, String content) {
        // Any failure is swallowed, including a missing clipboard service; saveClip then does not
        // run, so the stored copy changes only when setting the clip succeeded.
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("text", content));
            saveClip(content);
        } catch (Exception e) {
            e.toString();
        }
    }

    //复制 + toast
    public static void copyWithToast(Context mContext, String text){
        copyToClipboard(mContext,text);
        // The toast appears even when the copy failed.
        DHCC_ToastUtils.showShortToast(mContext,"复制成功");
    }

    //读取
    public static String readClipboard(Context mContext) {
        // Stays an empty string, not null, when the clipboard is empty, holds no text, or throws.
        String content = "";
        try {
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = cmb.getPrimaryClip();
            if (data != null && data.getItemAt(0) != null && data.getItemAt(0).getText() != null) {
                content = data.getItemAt(0).getText().toString().trim();
            }
        } catch (Exception e) {
            e.toString();
        }
        return content;
    }

    //是否与上一次复制的匹配
    public static boolean matchesStoredClip(String currentClipContent){
        String formerContent = getStoredClip();
        // Nothing stored means no match, so an empty record never matches. Both sides are trimmed,
        // and currentClipContent must not be null.
        if (TextUtils.isEmpty(formerContent)){
            return false;
        }
        return TextUtils.equals(currentClipContent.trim(),formerContent.trim());
    }

    public static String getStoredClip() {
        return DHCC_SPManager.getInstance().getString(clipboardKey, "");
    }

    private static void saveClip(String content) {
        DHCC_SPManager.getInstance().putString(clipboardKey, content);
    }
}
