/*
 * The outer class has no state. Its nested, serializable VideoInfoBean carries one video of a
 * list: the anchor, title, play count and two ids.
 */
package com.belrovio.entity.live;

/**
 * The videos of a list; each opens its details page.
 */
public class DHCC_VideoListEntity {

    /**
     * A video as a list shows it: its anchor (user id, nickname, avatar), title and play count,
     * and the file and video ids its details and reports use.
     */
    public static class VideoInfoBean implements java.io.Serializable {
        private String user_id;
        private String nickname;
        private String avatar;
        /**
         * file_id and videoId are separate fields and nothing here links one to the other, so pass
         * each one to the call that asks for it.
         */
        private String file_id;
        private String videoId;
        private String name;
        /**
         * A long, so large play counts cannot overflow an int; it reads 0 when absent.
         */
        private long play_count;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFile_id() {
            return file_id;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public long getPlay_count() {
            return play_count;
        }
    }
}
