/*
 * Resolves an incoming MobLink scene. onReturnSceneData stores the scene and calls routeScene.
 * routeScene closes the activity when the scene has no params; otherwise it opens the target page
 * directly or, when needLogin is 1, waits for login first. pendingLoginState links that login
 * check to onResume, which prompts for login while a required login is still missing. A "login"
 * event on the bus re-runs routeScene. openMobLinkPage finishes the activity whether or not it
 * routed anywhere.
 */
package com.drasavio.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrovio.entity.eventbus.DHCC_EventBusBean;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.DHCC_EventBusManager;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.moblink.DHCC_MoblinkBean;
import com.belrovio.util.DHCC_LoginCheckUtil;
import com.drasavio.manager.DHCC_MoblinkManager;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DHCC_ShareableActivity extends Activity implements SceneRestorable {

    public Context context;
    public Scene scene;
    /**
     * -1 means no login was asked for. 0 means the scene needs login and it has not happened yet.
     * 1 means the login callback fired.
     */
    public int pendingLoginState = -1;

    /**
     * Kept so that onResume does not stack a second prompt and can dismiss the prompt once the
     * user is logged in.
     */
    public Dialog loginDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with unregistering in onDestroy, so login events only reach a live activity.
        DHCC_EventBusManager.getInstance().register(this);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        DHCC_EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(Object eventBusBean) {
        if (eventBusBean instanceof DHCC_EventBusBean) {
            DHCC_EventBusBean event = (DHCC_EventBusBean) eventBusBean;
            String type = event.getType();
            // Only the "login" type is handled; other types have no effect.
            switch (type) {
                case "login":
                    routeScene();
                    break;
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets MobLink read the new link rather than the one that
        // first started the activity.
        this.setIntent(intent);
        MobLink.updateNewIntent(this.getIntent(), this);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (DHCC_UserManager.getInstance().isLoggedIn()) {
            if (loginDialog != null && loginDialog.isShowing()) {
                // Dismissing here also fires the dismiss listener set below, which finishes the
                // activity.
                loginDialog.dismiss();
            }
        } else {
            // Prompts only when routeScene asked for login and it is still missing. A positive tap
            // routes to LoginPage, and any dismissal, cancel included, closes the activity.
            if (pendingLoginState == 0 && !DHCC_UserManager.getInstance().isLoggedIn()) {
                if (loginDialog == null || !loginDialog.isShowing()) {
                    loginDialog = DHCC_DialogManager.getInstance(context).showConfirmDialog("页面提示", "需要先登录才能打开对应页面哦", "取消", "去登录", new DHCC_DialogManager.OnClickListener() {
                        @Override
                        public void onPositiveClick() {
                            DHCC_MoblinkBean mobLinkBean = new DHCC_MoblinkBean();
                            mobLinkBean.setPage("LoginPage");
                            DHCC_MoblinkManager.routePage(context, mobLinkBean);
                        }

                        @Override
                        public void onNegativeClick() {
                            finish();
                        }
                    });
                    loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        }

    }

    public final void routeScene() {
        if (scene != null) {
            String path = scene.getPath();
            String data = "";
            if (scene.getParams() != null) {
                for (Map.Entry<String, Object> m : scene.getParams().entrySet()) {
                    data += m.getKey() + " : " + m.getValue() + "\r\n";
                }
            }

            // Without params there is no page to route, so the activity just closes.
            if (scene.getParams() == null) {
                finish();
                return;
            }
            if (scene.getParams().containsKey("needLogin")) {
                // The value is turned into text and then parsed, so it may arrive as a number or a
                // string. A value that is not an integer throws NumberFormatException.
                int needLogin = Integer.valueOf(String.valueOf(scene.getParams().get("needLogin")));
                if (needLogin == 1) {
                    pendingLoginState = 0;
                    DHCC_LoginCheckUtil.checkLogin(new DHCC_LoginCheckUtil.LoginStateListener() {
                        @Override
                        public void onLogin() {
                            pendingLoginState = 1;
                            openMobLinkPage();
                        }
                    });
                    return;
                }
            }
            openMobLinkPage();
        }
    }

    public final void openMobLinkPage() {
        // Missing keys fall back to "" or to type 0, and a key present with a null value becomes
        // the text "null" through String.valueOf. For example, params {page: "X", id: 42} give id
        // "42", type 0, and empty url, path and title.
        String id = scene.getParams().containsKey("id") ? String.valueOf(scene.getParams().get("id")) : "";
        int type = scene.getParams().containsKey("type") ? Integer.valueOf(String.valueOf(scene.getParams().get("type"))) : 0;
        String url = scene.getParams().containsKey("url") ? String.valueOf(scene.getParams().get("url")) : "";
        String path = scene.getParams().containsKey("path") ? String.valueOf(scene.getParams().get("path")) : "";
        String title = scene.getParams().containsKey("title") ? String.valueOf(scene.getParams().get("title")) : "";
        String page = scene.getParams().containsKey("page") ? String.valueOf(scene.getParams().get("page")) : "";
        // Without a page name there is nothing to route to, so the activity closes.
        if (TextUtils.isEmpty(page)) {
            finish();
            return;
        }
        DHCC_MoblinkBean mobLinkBean = new DHCC_MoblinkBean();
        mobLinkBean.setId(id);
        mobLinkBean.setPage(page);
        mobLinkBean.setTitle(title);
        mobLinkBean.setUrl(url);
        mobLinkBean.setType(type);
        mobLinkBean.setPath(path);
        DHCC_MoblinkManager.routePage(context,mobLinkBean);
        finish();
    }


    @Override
    public void onReturnSceneData(Scene scene) {
        // Makes sure context is set before routing, because routeScene and the dialog code both
        // pass it on.
        if (context == null) {
            context = this;
        }
        this.scene = scene;
        routeScene();
    }

}
