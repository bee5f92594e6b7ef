package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for MobLink, not served here: the link an intent carries (any scheme, with the scene's
 * path and its parameters as the query) is restored as a scene to the activity, when that
 * activity restores scenes.
 */
public class MobLink {

    public static void updateNewIntent(Intent intent, Activity activity) {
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
