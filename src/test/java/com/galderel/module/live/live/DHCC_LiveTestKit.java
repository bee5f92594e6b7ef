/*
 * Static helpers for the live tests. They sign a user in, register routed pages and read backend
 * data with the user's token. They also wait for network calls and main-looper work, tap and find
 * views, and drive dialogs. A viewer-side player and other IM group members are modelled as well.
 * `V2TIMManager` has one signed-in account, so Member logs in as itself to join or send and then
 * logs back in as the app's account. That is why callers pass that account in. Most view helpers
 * end with `idle` so that posted main-thread work has run before a test asserts.
 */
package com.galderel.module.live.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.entity.DHCC_UserEntity;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.galderel.module.live.DHCC_ImManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the live tests share: the signed-in user, clicks, routed pages, the stand-in's data, another member of a room's IM group. */
final class DHCC_LiveTestKit {

    static void logIn(String userId, String token, String nickname) {
        // The values are pasted into the JSON text as they are, so they must not contain quotes or
        // backslashes.
        DHCC_UserManager.getInstance().setUserEntity(DHCC_JsonUtils.fromJson("{\"userinfo\":{\"user_id\":\"" + userId
                + "\",\"token\":\"" + token + "\",\"nickname\":\"" + nickname + "\"}}", DHCC_UserEntity.class));
    }

    /** Pages outside the project stand at their routes as plain activities. */
    static void route(Class<?>... pages) {
        // Each class is added as an activity of the app's own package, so intents for its route
        // resolve in Robolectric.
        for (Class<?> page : pages) {
            ActivityInfo info = new ActivityInfo();
            info.name = page.getName();
            info.packageName = RuntimeEnvironment.getApplication().getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        }
    }

    /** The data the backend stand-in answers the signed-in user. */
    static JsonObject data(String call) throws Exception {
        // Uses whatever token is current, so it reads data as the user last passed to `logIn`.
        return data(call, DHCC_UserManager.getInstance().getToken());
    }

    static JsonObject data(String call, String token) throws Exception {
        // The URL is the backend base plus the call, for example
        // "api/live/roomInfo?room_id=r1001"; an error status makes `getInputStream` throw.
        HttpURLConnection http = (HttpURLConnection) new URL(TestDHCC_BaseApplication.backend.url() + call).openConnection();
        http.setRequestProperty("token", token);
        try (InputStream in = http.getInputStream()) {
            // Only the `data` object of the answer is returned; a body without one yields null.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** Waits until the app's requests are answered and their answers handled. */
    static void settle() {
        okhttp3.Dispatcher requests = DHCC_NetManager.getInstance().getHttpClient().dispatcher();
        // Polls until OkHttp has no running or queued calls.
        TestDHCC_BaseApplication.await(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets dialogs, posted updates and started activities appear before
        // the test looks.
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and taps the view of its row. */
    static void tapRow(RecyclerView list, int row, int id) {
        // Measured and laid out at a fixed 1080×1600 so holders exist; rows outside that area have
        // none, and the lookup below would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        idle();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order, checking the root first; returns the first match or null
        // when none exists.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page the app opened last (its class) and its extras. */
    static Intent opened() {
        // Robolectric removes the intent it returns, so each call yields the next page opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A player of the stream, as on a viewer's phone; it keeps its events. */
    static List<Integer> play(String url) {
        // Filled as the player reports; the listener is attached after play starts, and `idle`
        // then runs posted work before the list is returned.
        List<Integer> events = new ArrayList<>();
        TXLivePlayer player = new TXLivePlayer(RuntimeEnvironment.getApplication());
        player.startLivePlay(url, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                events.add(event);
            }

            @Override
            public void onNetStatus(Bundle status) {
            }
        });
        idle();
        return events;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The IM user the app is signed in as again. */
    static void imAs(String account) {
        V2TIMManager.getInstance().login(account, "sig", null);
    }

    /** How many members the IM group has now. */
    static int members(String group) {
        // Stays -1 if the callback fails or has not run; `idle` lets the callback run before the
        // value is read.
        int[] count = {-1};
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(group), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                count[0] = results.get(0).getGroupInfo().getMemberCount();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        idle();
        return count[0];
    }

    /** Another member of a room's group, on another phone: it joins and keeps what it hears. */
    static final class Member {
        final List<DHCC_LiveImMsgBean> heard = new ArrayList<>();
        final String account;
        final String group;

        Member(String account, String group, String appAccount) {
            this.account = account;
            this.group = group;
            // Joins the group while signed in as this member, then hands the phone back to the
            // app's account.
            imAs(account);
            DHCC_ImManager.joinGroup(group, () -> { });
            V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
                @Override
                public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
                    // Records every group custom message delivered to this listener, whichever
                    // group it came from, decoded from UTF-8 JSON.
                    heard.add(new Gson().fromJson(new String(customData, StandardCharsets.UTF_8), DHCC_LiveImMsgBean.class));
                }
            });
            imAs(appAccount);
            idle();
        }

        /** Sends as this member, then the app's user takes the phone back. */
        void send(int type, String nickName, String msg, int robots, String appAccount) {
            imAs(account);
            DHCC_LiveImMsgBean bean = new DHCC_LiveImMsgBean();
            bean.setType(type);
            bean.setNickName(nickName);
            bean.setMsg(msg);
            bean.setRobotNumber(robots);
            // Sent with priority 2 and no callback, so a failed send is not reported here.
            V2TIMManager.getInstance().sendGroupCustomMessage(new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8), group, 2, null);
            imAs(appAccount);
            idle();
        }

        DHCC_LiveImMsgBean last() {
            // Throws when nothing has been heard yet; callers await `heard`'s size first.
            return heard.get(heard.size() - 1);
        }
    }
}
