/*
 * Wraps the Jinbao SDK and keeps its pati value in a static field and in shared preferences. init
 * clears the cached pati and the success flag, then starts SDK initialization. When the SDK
 * finishes, the caller's callback runs first, then initSuccess is set, then a non-empty SDK pati
 * is stored. getPati prefers the in-memory value and falls back to the stored one.
 */
package com.belrovio.util.duoduojinbao;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.manager.DHCC_SPManager;
import com.belrovio.util.DHCC_StringUtils;
import com.xunmeng.duoduojinbao.JinbaoUtil;

public class DHCC_DuoJinBaoUtil {

    public static String pati;//拼多多商家那边的pati

    public static boolean initSuccess=false;//初始化是否成功

    public static final String PATI_SP_KEY="SP_KEY_PDD_PATI";

    public static void clearPati() {
        // Writes an empty string to both the field and preferences, so a later getPati returns ""
        // until init supplies a new value.
        setPati("");
    }

    public interface IOnInitCallback {
        void onInitFinished(boolean isSuccess);
    }

    public static String getPati(){
        if(TextUtils.isEmpty(pati)){
            return DHCC_SPManager.getInstance().getString(PATI_SP_KEY,"");
        }else{
            return pati;
        }
    }

    public static void init(Context context, final IOnInitCallback initCallback) {

        initSuccess=false;
        clearPati();

        JinbaoUtil.init(context, new JinbaoUtil.IOnInitCallback() {
            @Override
            public void onInitEnd(boolean isSuccess) {
                // The caller is notified before initSuccess is assigned, so reading initSuccess
                // inside onInitFinished still sees false.
                if(initCallback!=null){
                    initCallback.onInitFinished(isSuccess);
                }
                initSuccess=isSuccess;//初始化结果

                String patiValue= JinbaoUtil.getPati();
                // An empty SDK pati leaves the value that clearPati set, so nothing is stored.
                if(TextUtils.isEmpty(patiValue)){
                    return;
                }
                setPati(patiValue);
            }
        });
    }

    public static void openPddApp(String url){
        JinbaoUtil.openPdd(url,"pddopenYOUR_PDD_APP_ID://");
    }

    public static void handleLink(String url){
        JinbaoUtil.handleLink(url);
    }

    public static void setPati(String pati) {
        DHCC_DuoJinBaoUtil.pati = pati;
        DHCC_SPManager.getInstance().putString(PATI_SP_KEY, DHCC_StringUtils.nullToEmpty(pati));
    }
}
