package com.mob;

import android.app.ActivityThread;

import com.mob.moblink.MobLink;

/**
 * Stand-in for MobSDK, not served here: keeps the user's privacy decision, which the push
 * stand-in waits for; a grant starts MobLink on the application.
 */
public class MobSDK {

    private static boolean policyGranted;

    public static void submitPolicyGrantResult(MobCustomController controller, boolean granted) {
        policyGranted = granted;
        if (granted) {
            MobLink.watch(ActivityThread.currentApplication());
        }
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
