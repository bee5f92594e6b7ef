package com.belrovio.base;

/**
 * The live rooms' IM messages: the types of event a room's group carries.
 */
public class DHCC_BaseImManager {

    /**
     * 0 and -1 stay free: a room's message list marks the user's own text 0 and a system notice
     * -1.
     */
    public static class MsgEventType {
        /** A chat text. */
        public static final int TEXT_MSG = 1;
        /** A viewer came in. */
        public static final int USER_JOIN = 2;
        /** A viewer left. */
        public static final int USER_QUIT = 3;
        /** The room's goods or the one explained changed. */
        public static final int GOODS_CHANGE = 4;
        /** The anchor ended the live. */
        public static final int LIVE_END = 5;
        /** The anchor is live again (the push restored). */
        public static final int LIVE_START = 6;
        /** A robot viewer came in; the message carries the robots' number now. */
        public static final int ROBOT_JOIN = 7;
        /** A robot viewer left; the message carries the robots' number now. */
        public static final int ROBOT_QUIT = 8;
    }
}
