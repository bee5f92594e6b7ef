/*
 * A response on the common base entity carrying one task id, which is null if the answer had none.
 */
package com.belrovio.entity.live;

import com.belrovio.entity.DHCC_BaseEntity;

/**
 * A started recording of a live, by the task id that stops it.
 */
public class DHCC_LiveRecordEntity extends DHCC_BaseEntity {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
