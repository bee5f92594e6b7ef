package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent IM (not served here): a small group chat inside this process. A group opens
 * on its first use, with the user then logged in as its owner and first member; users join and
 * quit it, and a custom message sent to it reaches, on the main thread, the listeners of its other
 * members. A listener belongs to the user logged in when it was added: logging in as another user
 * keeps it, so one process can play several members in turn. Answers come on the main thread.
 */
public class V2TIMManager {

    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();

    /** Each group's members in the order they came, its owner first. */
    private final Map<String, Set<String>> groups = new HashMap<>();
    /** Each listener with the user it belongs to. */
    private final Map<V2TIMSimpleMsgListener, String> listeners = new LinkedHashMap<>();
    String loginUser;
    private long lastMsgID;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            MAIN.post(() -> callback.onError(code, desc));
        }
    }

    private static void answer(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            MAIN.post(() -> {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, desc);
                }
            });
        }
    }

    /**
     * A group that does not exist yet is made here on first use, with the logged-in user as its
     * owner, whereas in Tencent IM a group must be created before it can be joined or messaged.
     */
    synchronized Set<String> members(String groupID) {
        Set<String> members = groups.get(groupID);
        if (members == null) {
            members = new LinkedHashSet<>();
            members.add(loginUser);
            groups.put(groupID, members);
        }
        return members;
    }

    /**
     * Any non-empty userSig is accepted and no server is asked, unlike Tencent IM, which needs
     * initSDK first and checks the signature with its server.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            answer(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        loginUser = userID;
        answer(callback, 0, null);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        answer(callback, 0, null);
    }

    public synchronized void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.put(listener, loginUser);
    }

    public synchronized void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        listeners.remove(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            answer(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        members(groupID).add(loginUser);
        answer(callback, 0, null);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        boolean quit = loginUser != null && members(groupID).remove(loginUser);
        answer(callback, quit ? 0 : ERR_NOT_GROUP_MEMBER, quit ? null : "not a group member");
    }

    /**
     * The message reaches the listeners that its group's other members hold when it is delivered.
     */
    public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        String sender = loginUser;
        if (sender == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        Set<String> members = members(groupID);
        if (!members.contains(sender)) {
            fail(callback, ERR_NOT_GROUP_MEMBER, "not a group member");
            return null;
        }
        String msgID;
        synchronized (this) {
            msgID = String.valueOf(++lastMsgID);
        }
        MAIN.post(() -> {
            List<V2TIMSimpleMsgListener> receivers = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<V2TIMSimpleMsgListener, String> e : listeners.entrySet()) {
                    if (!sender.equals(e.getValue()) && members.contains(e.getValue())) {
                        receivers.add(e.getKey());
                    }
                }
            }
            for (V2TIMSimpleMsgListener receiver : receivers) {
                receiver.onRecvGroupCustomMessage(msgID, groupID, new V2TIMGroupMemberInfo(), customData);
            }
            if (callback != null) {
                callback.onSuccess(new V2TIMMessage());
            }
        });
        return msgID;
    }
}
