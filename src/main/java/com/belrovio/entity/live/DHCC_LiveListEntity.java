/*
 * The outer class has no state. Only its nested LiveInfoBean carries data, and being Serializable
 * it can be put into an Intent extra.
 */
package com.belrovio.entity.live;

/**
 * The live rooms of a list; each opens its room.
 */
public class DHCC_LiveListEntity {

    /**
     * A room as a list shows it: its anchor (user id, nickname, avatar) and viewers online.
     */
    public static class LiveInfoBean implements java.io.Serializable {
        private String anchor_user_id;
        private String anchor_nickname;
        private String anchor_avatar;
        /**
         * A plain int, so it reads 0 when the answer omits it.
         */
        private int room_online_count;

        public String getAnchor_user_id() {
            return anchor_user_id;
        }

        public String getAnchor_nickname() {
            return anchor_nickname;
        }

        public String getAnchor_avatar() {
            return anchor_avatar;
        }

        public int getRoom_online_count() {
            return room_online_count;
        }
    }
}
