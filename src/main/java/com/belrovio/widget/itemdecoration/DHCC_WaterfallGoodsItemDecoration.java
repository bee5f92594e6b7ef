/*
 * Spacing decoration for staggered-grid waterfall lists of goods, reusing the base class's side
 * insets, header skipping and painting. With a StaggeredGridLayoutManager, offsets come from each
 * item's span: span 0 gets the left inset plus half the column gap, other spans get the other half
 * plus the right inset. Every item gets one row gap on top or bottom. With any other layout
 * manager, both offsets and drawing fall back to the base class.
 */
package com.belrovio.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrovio.util.DHCC_CommonUtils;

public class DHCC_WaterfallGoodsItemDecoration extends DHCC_GoodsItemDecoration {
    public final int columnSpacing;
    public final int rowSpacing;

    public DHCC_WaterfallGoodsItemDecoration(Context ctx, int color) {
        super(ctx, color);
        // Side inset of 12dp is kept through fixedInset, so getLeftOffset and getRightOffset
        // subtract the list padding from it.
        int leftRight = DHCC_CommonUtils.dip2px(ctx, 12);
        super.setFixedInset(leftRight);
        this.columnSpacing = DHCC_CommonUtils.dip2px(ctx, 8);
        // -1 means no explicit row gap, so getItemOffsets uses the base spacing of 8dp instead.
        this.rowSpacing = -1;
    }

    public DHCC_WaterfallGoodsItemDecoration(Context ctx,
                                             int leftRight,
                                             int columnSpacing,
                                             int rowSpacing) {
        // super(ctx) passes color 0, which equals Color.TRANSPARENT, so nothing is painted when
        // this constructor is used.
        super(ctx);
        super.setFixedInset(leftRight);
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        // Cleared first because outRect is reused, and each early return below must leave no
        // space.
        outRect.set(0, 0, 0, 0);

        // Uses the adapter position, where the base class uses the layout position; NO_POSITION
        // means the view has no current adapter position, and it gets no space.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position < headerCount) {
            return;
        }

        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }

        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Items spanning all columns get no spacing at all.
        if (lp.isFullSpan()) {
            return;
        }

        int spanIndex = lp.getSpanIndex();
        // A negative span index means no span has been assigned yet, so the item gets no offsets.
        if (spanIndex < 0) {
            return;
        }

        // A negative column or row value falls back to the base spacing.
        int columnGap = columnSpacing >= 0 ? columnSpacing : spacing;
        int rowGap = rowSpacing >= 0 ? rowSpacing : spacing;

        boolean isFirstColumn = spanIndex == 0;

        // Only span 0 counts as the first column; any other span gets the right inset. columnGap
        // 15 gives the first column a right edge of 8 and the next a left edge of 7, totalling 15.
        int left = isFirstColumn ? getLeftOffset(parent) : columnGap / 2;
        int top = tbType == DHCC_ItemDecorationTBType.TOP ? rowGap : 0;
        int right = isFirstColumn ? (columnGap - columnGap / 2) : getRightOffset(parent);
        int bottom = tbType == DHCC_ItemDecorationTBType.BOTTOM ? rowGap : 0;

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c,
                       @NonNull RecyclerView parent,
                       @NonNull RecyclerView.State state) {
        // Non-staggered lists take the base drawing, which in turn calls this class's
        // getItemOffsets and so falls back there too.
        if (!(parent.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            super.onDraw(c, parent, state);
            return;
        }
        if (color == Color.TRANSPARENT) {
            return;
        }


        Rect offsets = new Rect();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Uses this class's offsets, so the painted strips follow the span-based gaps and stay
            // empty for headers and full-span items.
            getItemOffsets(offsets, child, parent, state);

            c.drawRect(child.getLeft() - offsets.left,
                    child.getTop() - offsets.top,
                    child.getRight() + offsets.right,
                    child.getTop(),
                    paint);
            c.drawRect(child.getLeft() - offsets.left,
                    child.getBottom(),
                    child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom,
                    paint);
            c.drawRect(child.getLeft() - offsets.left,
                    child.getTop(),
                    child.getLeft(),
                    child.getBottom(),
                    paint);
            c.drawRect(child.getRight(),
                    child.getTop(),
                    child.getRight() + offsets.right,
                    child.getBottom(),
                    paint);
        }
    }
}
