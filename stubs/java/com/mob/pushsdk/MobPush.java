package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for MobPush, not served here. It holds what the push service keeps for this device:
 * the receivers, the alias and the tags; the registration id is made once the user has granted
 * the privacy policy (MobSDK) and is answered on the main thread.
 */
public class MobPush {

    public static final List<MobPushReceiver> receivers = new ArrayList<>();
    public static String alias = "";
    public static final Set<String> tags = new LinkedHashSet<>();
    private static String registrationId;

    public static void addPushReceiver(MobPushReceiver receiver) {
        receivers.add(receiver);
    }

    public static void getRegistrationId(MobPushCallback<String> callback) {
        if (!MobSDK.isPolicyGranted()) {
            return;
        }
        if (registrationId == null) {
            // This stub makes a random id on the device, while MobPush gets the registration id
            // from its service.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        String id = registrationId;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(id));
    }

    public static void setAlias(String newAlias) {
        // No onAliasCallback follows in this stub, unlike in MobPush.
        alias = newAlias;
    }

    public static void deleteAlias() {
        alias = "";
    }

    public static void cleanTags() {
        tags.clear();
    }

    public static void addTags(String[] newTags) {
        for (String tag : newTags) {
            tags.add(tag);
        }
    }
}
