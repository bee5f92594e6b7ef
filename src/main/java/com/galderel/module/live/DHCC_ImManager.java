/*
 * Sends and manages live-room IM through the V2TIM SDK. sendMsg, sendEventMsg and
 * sendMemberChangeMsg each fill a DHCC_LiveImMsgBean and hand it to send, which turns it into Gson
 * JSON, encodes that as UTF-8 bytes and sends it as a group custom message. joinGroup and
 * quitGroup tell their listener of success and only log failures. release logs the user out of IM.
 */
package com.galderel.module.live;

import com.belrovio.base.DHCC_BaseImManager;
import com.belrovio.entity.live.DHCC_LiveImMsgBean;
import com.belrovio.manager.DHCC_UserManager;
import com.belrovio.util.DHCC_StringUtils;
import com.galderel.baselib.LogUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.nio.charset.StandardCharsets;

/**
 * The live rooms' IM: every message to a room's group is a custom message that carries a
 * DHCC_LiveImMsgBean as JSON, with the sender's nickname.
 */
public class DHCC_ImManager extends DHCC_BaseImManager {

    private static final String TAG = "DHCC_ImManager";

    /**
     * A message of the type with the text; the callback (may be null) hears whether it was sent.
     */
    public static void sendMsg(String groupId, String text, int type, V2TIMSendCallback<V2TIMMessage> callback) {
        DHCC_LiveImMsgBean bean = new DHCC_LiveImMsgBean();
        bean.setMsg(text);
        bean.setType(type);
        // A user with no nickname is sent under a fixed fallback name instead of an empty one.
        String nickname = DHCC_UserManager.getInstance().getUserInfo().getNickname();
        bean.setNickName(DHCC_StringUtils.isNotEmpty(nickname) ? nickname : "游客");
        send(groupId, bean, callback);
    }

    /** An event of the room (MsgEventType), told to its viewers. */
    public static void sendEventMsg(String groupId, String msg, int type) {
        // Events go out with no send callback, so whether the send worked is never reported.
        sendMsg(groupId, msg, type, null);
    }

    /** A robot viewer came in (type 1) or left; robotCount is the robots' number now. */
    public static void sendMemberChangeMsg(String groupId, String nickName, int type, int robotCount) {
        DHCC_LiveImMsgBean bean = new DHCC_LiveImMsgBean();
        // Type 1 maps to ROBOT_JOIN and any other value maps to ROBOT_QUIT, so 0 or 2 both mean a
        // robot left. No message text is set on this bean.
        bean.setType(type == 1 ? MsgEventType.ROBOT_JOIN : MsgEventType.ROBOT_QUIT);
        bean.setNickName(nickName);
        bean.setRobotNumber(robotCount);
        send(groupId, bean, null);
    }

    private static void send(String groupId, DHCC_LiveImMsgBean bean, V2TIMSendCallback<V2TIMMessage> callback) {
        byte[] data = new Gson().toJson(bean).getBytes(StandardCharsets.UTF_8);
        // The message goes out at normal priority; when the callback is null, the send result
        // reaches no one.
        V2TIMManager.getInstance().sendGroupCustomMessage(data, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, callback);
    }

    public static void joinGroup(String groupId, final JoinGroupListener listener) {
        // The empty string is the join request's message text. On failure only the code and
        // description are logged, and the listener is not called.
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                listener.onJoinSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.e(TAG, "joinGroup " + code + " " + desc);
            }
        });
    }

    public static void quitGroup(String groupId, final QuitGroupListener listener) {
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                listener.onQuitSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                LogUtils.e(TAG, "quitGroup " + code + " " + desc);
            }
        });
    }

    /** Leaving a room logs the user out of IM; the next room logs in again. */
    public static void release() {
        V2TIMManager.getInstance().logout(null);
    }

    public interface JoinGroupListener {
        void onJoinSuccess();
    }

    public interface QuitGroupListener {
        void onQuitSuccess();
    }
}
