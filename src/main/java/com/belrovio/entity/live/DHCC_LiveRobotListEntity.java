/*
 * Holds the current robot count and a schedule of robot entries and exits. Each LiveRobotInfo
 * names one robot, its action type and when the action happens.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

import java.util.List;

/**
 * A room's robot viewers: how many are in it now, and their coming entries and exits.
 */
public class DHCC_LiveRobotListEntity extends DHCC_BaseEntity {
    private int current_total;
    private List<LiveRobotInfo> list;

    public int getCurrent_total() {
        return current_total;
    }

    public List<LiveRobotInfo> getList() {
        return list;
    }

    /**
     * One robot's entry (type 1) or exit (type 2), at exec_time in seconds since the epoch.
     */
    public static class LiveRobotInfo {
        private String name;
        private int type;
        /**
         * Seconds, not milliseconds: multiply by 1000 before comparing with
         * System.currentTimeMillis().
         */
        private long exec_time;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public long getExec_time() {
            return exec_time;
        }
    }
}
