/*
 * A chart marker that shows, for a highlighted sales-history entry, its time, its end price and an
 * optional desc line. refreshContent fills the three text views from the SalesRecordBean attached
 * to the entry and limits the width of the desc view. getOffsetForDrawingAtPoint then measures the
 * desc text to decide on which side of the touched point the marker sits. A single MPPointF is
 * reused for every offset result.
 */
package com.belrovio.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrovio.R;
import com.belrovio.entity.DHCC_GoodsHistoryEntity;
import com.belrovio.util.DHCC_CommonUtils;
import com.belrovio.util.DHCC_ScreenUtils;
import com.belrovio.util.DHCC_StringUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class DHCC_DetailsMarkerView extends MarkerView {

    public TextView timeView;
    public DHCC_FakeBoldTextView priceView;
    public TextView couponView;
    public MPPointF offsetPoint;


    int minWidth;
    int chartWidth;

    public DHCC_DetailsMarkerView(Context context) {
        super(context, R.layout.dhcc_mark_chart_line);
        offsetPoint = new MPPointF();
        timeView = findViewById(R.id.tv_time);
        priceView = findViewById(R.id.tv_price);
        couponView = findViewById(R.id.tv_coupon);

        // minWidth is a 5dp spacing, used as the horizontal distance between the touched point and
        // the marker.
        minWidth = DHCC_CommonUtils.dip2px(context, 5);

        // The chart width is estimated as the screen width minus 40dp; it is not read from the
        // chart.
        chartWidth = DHCC_ScreenUtils.getScreenWidth(context) - DHCC_CommonUtils.dip2px(context, 40);

    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {

        // Measures whatever text refreshContent last set, so that call must run first for the
        // offset to match the content.
        String strCoupon = couponView.getText().toString();
        Paint couponPaint = couponView.getPaint();
        int couponStrWidth = (int) couponPaint.measureText(strCoupon);

        // If the text is wider than the estimated chart, the W offset cancels posX, so the marker
        // starts at 10% of chartWidth whatever the touch position. Example: chartWidth 1000 and
        // posX 600 give W = -500, so the drawing starts at x 100.
        if (couponStrWidth > chartWidth) {
            offsetPoint.W = 0 - posX + chartWidth * 0.1f;
        } else {
            offsetPoint.W = (getOffset()).d();
            int width = getChartView().getRight();

            int diff = (int) (width - posX);

            int posxInt = (int) posX;
            // On the right half of the chart, the marker stays to the right of the point only if
            // the space left before the chart's right edge is larger than the text width.
            // Otherwise it moves fully to the left by its own width plus the gap. Example: right
            // edge 1000, posX 800, text 300 gives diff 200, so it moves left. A point exactly at
            // the midpoint keeps the default offset.
            if (posxInt > width / 2) {

                offsetPoint.W = (diff > couponStrWidth) ? 0 : (0 - getWidth() - minWidth);
            } else if(posxInt < width / 2){
                offsetPoint.W = +minWidth;
            }
        }


        // X is set to the negative of posY, so that component of the drawing position comes out as
        // zero.
        offsetPoint.X = -posY;

        return offsetPoint;
    }


    @Override
    // 刷新内容
    public void refreshContent(Entry e, Highlight hl) {
        try {
            // The entry data must be a SalesRecordBean. Any other type throws ClassCastException,
            // which is caught and logged, and the previous texts stay on screen.
            DHCC_GoodsHistoryEntity.SalesRecordBean src = (DHCC_GoodsHistoryEntity.SalesRecordBean) e.getData();

            if (src == null) {
                // With no data only the time view changes; price and desc keep what the last entry
                // set.
                timeView.setText("暂无数据");
            } else {
                timeView.setText(DHCC_StringUtils.toStringOrEmpty(src.getTimeX()));
                priceView.setText(DHCC_StringUtils.toStringOrEmpty(src.getItemendprice()));

                String coupon = DHCC_StringUtils.toStringOrEmpty(src.getDesc());
                couponView.setText(coupon);
                // An empty desc hides the view completely, so it takes up no space.
                couponView.setVisibility(TextUtils.isEmpty(coupon) ? View.GONE : View.VISIBLE);

                Paint paint = couponView.getPaint();
                int strWidth = (int) paint.measureText(coupon);

                // Long text may use 80% of chartWidth and wraps; shorter text is capped at half.
                // Example: chartWidth 1000 gives a cap of 800 or 500 px.
                if (strWidth > chartWidth) {
                    couponView.setMaxWidth((int) (chartWidth * 0.8f));
                } else {
                    couponView.setMaxWidth(chartWidth / 2);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even after a caught failure, so the base MarkerView still handles the updated
        // content.
        super.refreshContent(e, hl);
    }
}
