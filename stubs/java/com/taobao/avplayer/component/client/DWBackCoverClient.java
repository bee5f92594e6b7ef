package com.taobao.avplayer.component.client;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

/**
 * Stand-in for the video SDK's back cover of a content id: a plain panel, shown and hidden, the
 * same in every screen mode.
 */
public class DWBackCoverClient {

    private final DWContext context;
    private FrameLayout view;

    public DWBackCoverClient(DWContext context, DWVideoScreenType screenType) {
        this.context = context;
    }

    public void init() {
        view = new FrameLayout(context.getActivity());
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public void show(DWVideoScreenType type) {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
