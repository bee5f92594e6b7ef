/*
 * A bundle of the rounds, the current round's index and its start time. It is built in one
 * constructor call and read through getters, and its fields cannot be reassigned.
 */
package com.drasavio.entity;

import com.drasavio.entity.home.DHCC_DDQEntity;

import java.util.List;

/**
 * The rounds shown of a 钉钉抢 day, the current one's index among them and its start.
 */
public class DDQListEntity {

    /**
     * An index into roundsList; nothing here checks that it lies within the list's range.
     */
    private final int curIndex;
    private final String ddqTime;
    /**
     * The list reference is stored as given, so later changes to that list show through
     * getRoundsList.
     */
    private final List<DHCC_DDQEntity.RoundsListBean> roundsList;

    public DDQListEntity(int curIndex, String ddqTime, List<DHCC_DDQEntity.RoundsListBean> roundsList) {
        this.curIndex = curIndex;
        this.ddqTime = ddqTime;
        this.roundsList = roundsList;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public String getDdqTime() {
        return ddqTime;
    }

    public List<DHCC_DDQEntity.RoundsListBean> getRoundsList() {
        return roundsList;
    }
}
