package com.belrovio.manager.reyun;

import com.belrovio.entity.DHCC_ReYunH5Entity;
import com.belrovio.util.DHCC_JsonUtils;
import com.belrovio.util.net.DHCC_NetManager;

import java.util.List;

class DHCC_ReYunManager$1 implements DHCC_NetManager.ReadTextListener {
    public final DHCC_ReYunManager reYunManager;

    public DHCC_ReYunManager$1(DHCC_ReYunManager reYunManager) {
        this.reYunManager = reYunManager;
    }

    /**
     * Stores the parsed text as the manager's h5Entity. onError does nothing, so the previous
     * entity stays in place.
     */
    @Override
    public void onSuccess(List<String> urlList, String txt) {
        DHCC_ReYunManager.setH5Entity(reYunManager, DHCC_JsonUtils.fromJson(txt, DHCC_ReYunH5Entity.class));
    }

    @Override
    public void onError(int e) {
    }
}
