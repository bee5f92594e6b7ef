package com.taobao.avplayer.component.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video SDK's back-cover panel of one screen mode: a list of the titles of the
 * recommended videos and favourite items, shown only while the video is in its mode.
 */
public class DWBackCoverComponent {

    private final DWContext context;
    private final DWBackCoverBean bean;
    private final DWVideoScreenType screenType;
    private LinearLayout view;

    public DWBackCoverComponent(DWContext context, DWBackCoverBean bean, DWVideoScreenType screenType) {
        this.context = context;
        this.bean = bean;
        this.screenType = screenType;
    }

    public DWBackCoverBean getBackCoverBean() {
        return bean;
    }

    public void renderView() {
        view = new LinearLayout(context.getActivity());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setVisibility(View.GONE);
        JSONObject data = bean == null ? null : bean.getData();
        if (data != null) {
            addTitles(data.optJSONArray("recommendVideos"));
            addTitles(data.optJSONArray("favorItems"));
        }
    }

    private void addTitles(JSONArray items) {
        for (int i = 0; items != null && i < items.length(); i++) {
            TextView title = new TextView(context.getActivity());
            title.setText(items.optJSONObject(i).optString("title"));
            view.addView(title);
        }
    }

    /** Null until rendered. */
    public View getView() {
        return view;
    }

    public void showComponentView(DWVideoScreenType type) {
        if (view != null) {
            view.setVisibility(type == screenType ? View.VISIBLE : View.GONE);
        }
    }

    public void hideComponentView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void destory() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
