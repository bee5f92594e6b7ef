package com.mob.moblink;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Stand-in for MobLink, not served here: the link an intent carries (any scheme, with the scene's
 * path and its parameters as the query) is restored as a scene to the activity, when that
 * activity restores scenes: the intent that creates the activity (once MobSDK has started MobLink)
 * and each one onNewIntent hands in.
 */
public class MobLink {

    private static Application watched;

    /**
     * Started by MobSDK once the policy is granted: from then on it watches the application's
     * activities and restores the link of the intent that creates one. Once per application.
     */
    public static void watch(Application app) {
        if (app == watched) {
            return;
        }
        watched = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                updateNewIntent(activity.getIntent(), activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
        // This stub reads the scene straight from the link's path and query, while MobLink
        // restores the scene the link was made for through its service.
        Uri link = intent.getData();
        if (link == null || link.isOpaque() || !(activity instanceof SceneRestorable)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            params.put(name, link.getQueryParameter(name));
        }
        ((SceneRestorable) activity).onReturnSceneData(new Scene(link.getPath(), params));
    }
}
