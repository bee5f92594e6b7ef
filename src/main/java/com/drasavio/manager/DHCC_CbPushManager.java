/*
 * Connects the app to the MobPush SDK. After the user grants the privacy policy, it registers a
 * receiver that reads push payloads aloud through DHCC_PushTtsManager and opens the route carried
 * by a tapped notification. The same step fetches the device registration id and binds the
 * logged-in user id as the push alias. A single shared instance is reached through getInstance,
 * and the SDK fills the static registrationId asynchronously, so updateAlias does nothing until
 * that callback has run. parseNativeParam pulls the same route string out of a launch Intent for
 * screens opened from a notification.
 */
package com.drasavio.manager;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.belrovio.DHCC_BaseApplication;
import com.belrovio.DHCC_CommonConstant;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.galderel.baselib.LogUtils;
import com.mob.MobCustomController;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.mob.pushsdk.MobPushUtils;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class DHCC_CbPushManager {
    /**
     * Empty until the SDK callback in registerPushReceiver delivers an id; updateAlias treats
     * emptiness as not yet registered.
     */
    public static String registrationId = "";
    public static final String LOG_TAG = "kkkkss";
    public MobPushReceiver pushReceiver;

    public static DHCC_CbPushManager getInstance() {
        return InstanceMaker.instance;
    }

    /**
     * Holder class: the instance is created when this class is first initialized, which
     * getInstance triggers, and JVM class initialization makes that creation happen once.
     */
    public static class InstanceMaker {
        public static DHCC_CbPushManager instance = new DHCC_CbPushManager();
    }


    public static class MyMobCustomController extends MobCustomController {
        @Override
        public boolean isAppListDataEnable() {
            return false;
        }
    }

    /**
     * Builds a new controller on every call and submits the user's policy decision with it; the
     * app's privacy gate follows the decision, and a grant starts the push service.
     */
    public static void setPolicyGranted(boolean granted) {
        MobCustomController customController = new MyMobCustomController();
        MobSDK.submitPolicyGrantResult(customController, granted);
        DHCC_CommonConstant.privacyAgreed = granted;
        if (granted) {
            getInstance().registerPushReceiver(DHCC_BaseApplication.getInstance());
        }
    }


    /**
     * The link is a route in JSON, opened as the server's routes are; an empty or unreadable link
     * opens nothing.
     */
    public void handleNativeLink(Context context, String pushLink) {
        DHCC_RouteInfoBean route = DHCC_JsonUtils.fromJson(pushLink, DHCC_RouteInfoBean.class);
        if (route != null) {
            DHCC_PageManager.routeToPage(context, route.getType(), route.getPage(), route.getExt_data(), route.getPage_name());
        }
    }

    public void clearAlias() {
        MobPush.deleteAlias();
    }


    public String parseNativeParam(Intent data) {
        // Returned when none of the three sources below yields a link, including when parsing any
        // of them throws.
        String pushLink = "";

        try {
            JSONArray params = MobPushUtils.parseMainPluginPushIntent(data);
            if (params != null && params.length() > 0) {
                // Only the last element of the parsed plugin array is examined, and a non-empty
                // "native" value there wins over anything in the extras.
                JSONObject jsonObject = (JSONObject) params.get(params.length() - 1);
                /**获取消息协议**/
                String pushLinkParam = "native";
                String pushLinkV = jsonObject.optString(pushLinkParam);
                if (!TextUtils.isEmpty(pushLinkV)) {
                    return pushLinkV;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Second source: the Intent extras, checked key by key until a match returns; an exception
        // while parsing one key ends the loop through the catch, so later keys are skipped.
        BaseBundle extras = data.getExtras();
        if (extras != null) {
            try {
                for (String key : extras.keySet()) {
                    //根据 key 获取 value
                    String value = Objects.toString(extras.get(key));
                    if (key.equals("msg")) {
                        MobPushNotifyMessage notifyMessage = (MobPushNotifyMessage) extras.get(key);
                        HashMap<String, String> map = notifyMessage.getExtrasMap();
                        if (map != null && map.containsKey("native")) {
                            return map.get("native");
                        }
                    }

                    if (key.equals("key_message")) {
                        String customStr = extras.get(key).toString();
                        // Pulls the JSON that follows pushData= out of the message's string form.
                        // For example, "..., pushData={"native":"x"}, callback=..." gives parts[1]
                        // starting with the object; splitting on ", callback" leaves
                        // {"native":"x"}, so "x" is returned. A string with no pushData=, or with
                        // it twice, fails the length check and is skipped.
                        String[] parts = customStr.split("pushData=");
                        if (parts.length == 2) {
                            String[] split = parts[1].split(", callback");
                            if (split.length > 0) {
                                String customMes = split[0];
                                JSONObject jsonObject = new JSONObject(customMes);
                                // optString gives an empty string when the JSON has no native
                                // entry, and that empty value is returned at once without checking
                                // later keys.
                                return jsonObject.optString("native");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return pushLink;
    }

    public final void speakText(Context context, HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        String s = map.get("tts");
        // DHCC_PushTtsManager ignores a null or blank text, so messages without a tts extra stay
        // silent.
        DHCC_PushTtsManager.getInstance().speak(context, map.get("tts"));
    }

    public void registerPushReceiver(final Context context) {
        // Each call builds a new receiver and hands it to the SDK; the field keeps only the latest
        // one.
        pushReceiver = new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
                mobPushCustomMessage.toString();
                speakText(context, mobPushCustomMessage.getExtrasMap());
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                mobPushNotifyMessage.toString();
                speakText(context, mobPushNotifyMessage.getExtrasMap());
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                // channels 1 and 2 deliver the link in the "mobpush_link_v" extra
                if (mobPushNotifyMessage.getChannel() == 1 || mobPushNotifyMessage.getChannel() == 2) {
                    HashMap<String, String> extrasMap = mobPushNotifyMessage.getExtrasMap();
                    for (String key : extrasMap.keySet()) {
                        String value = extrasMap.get(key);
                        if ("mobpush_link_v".equals(key)) {
                            handleNativeLink(context, extrasMap.get(key));
                            return;
                        }
                    }
                }

                // Reached for other channels, or when channel 1 or 2 lacks the link extra;
                // handleNativeLink is still called when "native" is absent, with a null link.
                handleNativeLink(context, mobPushNotifyMessage.getExtrasMap().get("native"));
                mobPushNotifyMessage.toString();
            }

            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
            }
        };

        MobPush.addPushReceiver(pushReceiver);
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String data) {
                registrationId = data;
            }
        });
        bindUserAlias();
    }

    public final void bindUserAlias() {
        String user_id = DHCC_StringUtils.nullToEmpty(DHCC_UserManager.getInstance().getUserInfo().getUser_id());
        if (!TextUtils.isEmpty(user_id)) {
            MobPush.setAlias(user_id);
        }
    }

    public void updateTags() {
        // Clears all tags before adding, so only the current agent level remains as a tag; level
        // 3, for example, becomes the tag "3".
        MobPush.cleanTags();
        MobPush.addTags(new String[]{"" + DHCC_UserManager.getInstance().getUserInfo().getAgent_level()});
    }

    public void updateAlias(Context context) {
        String user_id = DHCC_StringUtils.nullToEmpty(DHCC_UserManager.getInstance().getUserInfo().getUser_id());
        // pushAliasUserId records the last user whose other aliases the server cleared. It is set
        // only in the success callback below, so a call made before that callback arrives repeats
        // the request.
        if (TextUtils.equals(user_id, DHCC_CommonConstant.pushAliasUserId)) {//上次绑定id与这次相同
            return;
        }
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        // Guests skip the server request but still reach bindUserAlias, which binds nothing when
        // the user id is empty.
        if (DHCC_UserManager.getInstance().isLoggedIn()) {//登录后，及通知服务器解绑其他账号
            LogUtils.i("kkkkss", "updateAlias cleanOtherAlias=regId=" + registrationId);
            DHCC_NetManager.getInstance().getApi().cleanOtherAlias(registrationId).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                @Override
                public void showErrorToast(int code, String msg) {
                    super.showErrorToast(code, msg);
                }

                @Override
                public void onReady(DHCC_BaseEntity dpBaseEntity) {
                    super.onReady(dpBaseEntity);
                    DHCC_CommonConstant.pushAliasUserId = user_id;
                }
            });
        }
        // Runs without waiting for the server response, so the local alias is set even if the
        // clean-up request fails.
        bindUserAlias();
    }
}
