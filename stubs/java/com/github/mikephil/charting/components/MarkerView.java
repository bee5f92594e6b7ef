package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Stand-in for MPAndroidChart's marker view (not served here): the popup a chart shows at a
 * highlighted point, inflated from the given layout, placed by its offset and measured again on
 * every refresh.
 */
public class MarkerView extends RelativeLayout {
    private final MPPointF offset = new MPPointF();
    private View chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public MPPointF getOffset() {
        return offset;
    }

    public void setChartView(View chart) {
        chartView = chart;
    }

    public View getChartView() {
        return chartView;
    }

    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Returns the fixed offset in this stub; MPAndroidChart shifts the offset so the marker
        // stays inside the chart's bounds.
        return getOffset();
    }

    /**
     * Measures and lays the marker out around its new content.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
