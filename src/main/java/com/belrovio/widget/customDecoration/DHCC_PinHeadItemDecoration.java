/*
 * Draws section title bands for a vertical RecyclerView from a map of adapter positions to titles,
 * with one band optionally pinned at the top. getItemOffsets reserves headerHeight pixels above
 * every item that starts a section. onDrawOver first passes each visible section's gap rectangle
 * to the drawer, then hands the drawer the title of the section that owns the first visible item.
 * When the next section's item comes within twice headerHeight of the top, the pinned offset
 * follows that item so the title appears pushed up. The paints and text metrics set up in
 * initPaints, and kept in step by the setters, feed both drawing paths.
 */
package com.belrovio.widget.customDecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组标题可吸顶、可被下一个标题推动的ItemDecoration
 */

public class DHCC_PinHeadItemDecoration extends RecyclerView.ItemDecoration {
    //Title标题栏背景画笔
    public Paint backgroundPaint;
    //标题样式
    public Paint titlePaint;
    /**
     * Height in pixels of the gap reserved above each section's first item; the pinned-title
     * offset and centerOffset both depend on it, so change it through setHeaderHeight.
     */
    public int headerHeight = 100;
    public DHCC_DecorationDrawer drawer;

    //字体偏移量
    public float descent;
    /**
     * Derived from the title paint's font metrics. textHeight is bottom minus top, and
     * baselineOffset is the distance from the middle of that box down to the baseline. Subtracting
     * centerOffset from a band's lower edge therefore gives a baseline that centres the text
     * vertically in the band.
     */
    public float baselineOffset, textHeight, centerOffset;

    /**
     * Keys are adapter positions where a section begins; setTitles replaces the whole map.
     */
    public Map<Integer, String> sectionTitles = new HashMap<>();
    
    //是否启用屏幕顶部粘性标题
    public boolean stickyEnabled = true;

    //是否启用推动效果
    public boolean pushEnabled = true;

    public DHCC_PinHeadItemDecoration() {
        initPaints();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the first item of a section gets a top inset, leaving room for its band; every
        // other item keeps the zeroed rect set by super.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (sectionTitles.containsKey(position)) {
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        //获取第一个可见item的位置
        int firstVisiblePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstVisiblePosition != RecyclerView.NO_POSITION) {
            // Inline bands are drawn before the pinned one, so the pinned title stays above any
            // band scrolled beneath it.
            drawVertical(c, parent);
            if (stickyEnabled) {
                //同上第一个可见item标题
                String firstTitle = findTitleForPosition(firstVisiblePosition);
                // isEmpty also covers null, which is returned when no section starts at or before
                // the first visible item.
                if (!TextUtils.isEmpty(firstTitle)) {
                    int nextPosition = findNextTitlePosition(firstVisiblePosition);
                    if (nextPosition == -1) {
                        // 没有下一个标题，直接绘制当前标题
                        drawTitle(c, parent, firstTitle, headerHeight);
                        return;
                    }

                    // 获取下一个标题的View
                    RecyclerView.ViewHolder nextHolder = parent.findViewHolderForAdapterPosition(nextPosition);
                    // A null holder means the next section's item is not laid out; it is then off
                    // screen and cannot push the pinned title.
                    if (nextHolder != null) {
                        View nextView = nextHolder.itemView;
                        int nextTop = nextView.getTop();

                        // 判断下一个标题是否接近屏幕顶部
                        if (nextTop > headerHeight * 2) {  // 使用2倍的headerHeight作为判断阈值
                            // 下一个标题还远，直接绘制当前标题
                            drawTitle(c, parent, firstTitle, headerHeight);
                        } else {
                            // 下一个标题接近，使用推动效果
                            float offset = pushEnabled ? nextView.getTop() - headerHeight : headerHeight;
                            // Example with headerHeight 100: nextTop 200 gives offset 100, the
                            // same as the unpushed case, so there is no jump at the threshold.
                            // nextTop 150 gives 50 and nextTop 40 gives -60, moving the value up
                            // as the next band arrives. With push disabled the offset stays at
                            // headerHeight.
                            drawTitle(c, parent, firstTitle, (int) offset);
                        }
                    } else {
                        // 下一个标题不在屏幕内，直接绘制当前标题
                        drawTitle(c, parent, firstTitle, headerHeight);
                    }
                }
            }
        }
    }

    /**
     * Returns the smallest title key greater than currentPosition, or -1. It first finds the
     * largest key (0 when the map is empty) to bound a linear scan. With keys {0, 5, 12}, current
     * 5 returns 12, and current 12 returns -1 because the loop never runs.
     */
    public final int findNextTitlePosition(int currentPosition) {
        int maxPosition = 0;
        for (Map.Entry<Integer, String> entry : sectionTitles.entrySet()) {
            if (entry.getKey() > maxPosition) {
                maxPosition = entry.getKey();
            }
        }
        for (int i = currentPosition + 1; i <= maxPosition; i++) {
            if (sectionTitles.containsKey(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The horizontal edges stay inside the parent's padding. The vertical pair passed is
     * paddingTop and paddingTop plus offset, the text value is that lower value minus
     * centerOffset, and headerHeight is passed unchanged.
     */
    public final void drawTitle(Canvas canvas, RecyclerView parent, String title, int offset) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop() + offset;
        drawer.b(canvas,
                title,
                left,
                parent.getPaddingTop(),
                right,
                top,
                backgroundPaint,
                titlePaint,
                top - centerOffset,
                headerHeight);
    }

    /**
     * Runs from the constructor after the field initialiser has set headerHeight to 100, so
     * centerOffset is first computed for that height.
     */
    public final void initPaints() {
        drawer = new DHCC_NormalDecorationDrawer();
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(40);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setColor(Color.WHITE);

        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        baselineOffset = (textHeight) / 2 - fm.bottom;
        descent = fm.bottom;
        // headerHeight / 2 is integer division, so an odd height such as 101 uses 50.
        centerOffset = headerHeight / 2 - baselineOffset;

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.MAGENTA);
    }


    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //这里开始绘制
            if (sectionTitles.containsKey(params.getViewLayoutPosition())) {
                // The inset from getItemOffsets lies outside the child's top margin, so the band
                // runs from headerHeight above that margin down to the margin's edge.
                int top = child.getTop() - params.topMargin - headerHeight;
                //定义画布范围大小
                int bottom = top + headerHeight;

                //开始绘制
                drawer.a(canvas,
                        sectionTitles.get(params.getViewLayoutPosition()),
                        left,
                        top,
                        right,
                        bottom,
                        backgroundPaint,
                        titlePaint,
                        bottom - centerOffset,
                        headerHeight);
            }
        }
    }

    /**
     * Copies the entries into the existing map after dropping the old ones, so later edits to the
     * argument are not seen.
     */
    public void setTitles(Map<Integer, String> titles) {
        this.sectionTitles.clear();
        this.sectionTitles.putAll(titles);
    }

    /**
     * Walks backward from the given position to the nearest section start. With keys {0, 5},
     * position 3 yields the title at 0; with only {5}, it returns null.
     */
    public final String findTitleForPosition(int firstVisiblePosition) {
        for (int i = firstVisiblePosition; i >= 0; i--) {
            if (sectionTitles.containsKey(i)) {
                return sectionTitles.get(i);
            }
        }
        return null;
    }

    public DHCC_PinHeadItemDecoration setTitleColor(@ColorInt int color) {
        titlePaint.setColor(color);
        return this;
    }

    /**
     * Recomputes the same metrics as initPaints, because the font metrics change with the text
     * size.
     */
    public DHCC_PinHeadItemDecoration setTitleTextSize(int textSize) {
        titlePaint.setTextSize(textSize);
        Paint.FontMetrics fm = titlePaint.getFontMetrics();
        textHeight = fm.bottom - fm.top;
        baselineOffset = (textHeight) / 2 - fm.bottom;
        descent = fm.bottom;
        centerOffset = headerHeight / 2 - baselineOffset;
        return this;
    }

    public DHCC_PinHeadItemDecoration setBackgroundColor(@ColorInt int color) {
        backgroundPaint.setColor(color);
        return this;
    }

    /**
     * Only centerOffset is recomputed here; the new height reaches the item offsets and the
     * drawing on the next layout and draw pass.
     */
    public DHCC_PinHeadItemDecoration setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
        centerOffset = headerHeight / 2 - baselineOffset;
        return this;
    }

    public DHCC_PinHeadItemDecoration setDrawer(DHCC_DecorationDrawer drawer) {
        this.drawer = drawer;
        return this;
    }
    
    /**
     * 设置是否启用屏幕顶部粘性标题
     * @param enabled true为启用，false为禁用
     */
    public void setStickyEnabled(boolean enabled) {
        this.stickyEnabled = enabled;
    }

    public DHCC_PinHeadItemDecoration setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
        return this;
    }
}
