/*
 * One type serves two answers. For a room's details it carries everything for viewers and the
 * anchor. For the IM sign answer only account_id and gen_sig are set, and the other fields stay
 * null or 0. The play addresses are nested in playUrlInfo, which holds only the RTMP address.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.io.Serializable;

/**
 * A live room: its number, IM group and bulletin, the addresses viewers play, and for its anchor
 * the push address and recording switch (1 on). As the IM sign answer it carries only the IM
 * account and its signature.
 */
public class DHCC_LiveRoomInfoEntity extends DHCC_BaseEntity {
    private String room_nid;
    private String group_id;
    private String live_bulletin;
    private playUrlInfo play_urls;
    private String push_url;
    /**
     * A plain int, so it reads 0 (not 1, which means on) when the answer omits it.
     */
    private int live_record_switch;
    private String account_id;
    private String gen_sig;

    public String getRoom_nid() {
        return room_nid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getLive_bulletin() {
        return live_bulletin;
    }

    public playUrlInfo getPlay_urls() {
        return play_urls;
    }

    public String getPush_url() {
        return push_url;
    }

    public int getLive_record_switch() {
        return live_record_switch;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getGen_sig() {
        return gen_sig;
    }

    /**
     * Serializable along with its parent; rtmp is null when the room sent no such address.
     */
    public static class playUrlInfo implements Serializable {
        private String rtmp;

        public String getRtmp() {
            return rtmp;
        }
    }
}
