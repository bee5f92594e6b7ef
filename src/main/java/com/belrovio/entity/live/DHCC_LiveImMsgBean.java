/*
 * A mutable chat record that can be built locally through its setters. The message adapter picks
 * the row layout from type alone, and it reads nickName and msg through nullToEmpty, so either may
 * be null.
 */
package com.belrovio.entity.live;

/**
 * A live room's IM message, sent as JSON: its type (DHCC_BaseImManager.MsgEventType; 0 marks the
 * user's own text and -1 a system notice, both shown locally only), the sender's nickname, the
 * text, and for robot viewers their number now.
 */
public class DHCC_LiveImMsgBean {
    private String msg;
    /**
     * The message adapter compares this with -1 and with
     * DHCC_BaseImManager.MsgEventType.USER_QUIT. Any other value shows as plain chat text.
     */
    private int type;
    private String nickName;
    private int robotNumber;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRobotNumber() {
        return robotNumber;
    }

    public void setRobotNumber(int robotNumber) {
        this.robotNumber = robotNumber;
    }
}
