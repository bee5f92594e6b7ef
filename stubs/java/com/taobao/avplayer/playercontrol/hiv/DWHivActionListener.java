package com.taobao.avplayer.playercontrol.hiv;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import java.util.Map;

/**
 * Stand-in for the video SDK's handler of interactive video actions.
 */
public interface DWHivActionListener {

    void addToCart(DWContext context, Map<String, String> data, ContentDetailData bean);

    void openUri(String uri, Map<String, Boolean> options);
}
