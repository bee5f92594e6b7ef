/*
 * Extends the response envelope and defines ListBean, the shape of one group entry, whose two
 * strings come only from deserialisation.
 */
package com.belrovio.entity;

import java.io.Serializable;

/**
 * The user's cloud-sent groups (群) as the server lists them.
 */
public class DHCC_CloudQunListEntity extends DHCC_BaseEntity {

    /**
     * One group: its picture and name.
     */
    public static class ListBean implements Serializable {
        private String small_head_img_url;
        private String nick_name;

        public String getSmall_head_img_url() {
            return small_head_img_url;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
