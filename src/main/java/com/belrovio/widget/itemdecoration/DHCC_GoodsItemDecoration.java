/*
 * Adds spacing around each goods item in a RecyclerView and can fill that spacing with a solid
 * color. getItemOffsets decides how much space each item gets on each side: headers get none, a
 * single-column list gets side insets on both edges, and alternate mode splits the inner gap
 * between two columns. onDraw recomputes those offsets for each visible child and paints four
 * rectangles around it. Spacing starts at 8dp, converted in init, and setSpacing can replace it
 * with raw pixels.
 */
package com.belrovio.widget.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.DHCC_CommonUtils;

/**
 * 通用商品item分割线
 */

public class DHCC_GoodsItemDecoration extends RecyclerView.ItemDecoration {
    public static final int DEFAULT_SPACING = 8;  //dp
    /**
     * In pixels; used for the vertical gap and, while fixedInset is negative, for both side
     * insets.
     */
    public int spacing;
    public Paint paint; //绘制
    public int color;
    /**
     * When zero or more, each side inset becomes fixedInset minus the list's own padding on that
     * side, floored at 0.
     */
    public int fixedInset = -1; // <0 = no fixedInset (调整两边，会导致分割线拉伸)
    /**
     * Items whose layout position is below this count get no spacing and no painted gap.
     */
    public int headerCount = 0; //header数量,跳过前面固定数目的header
    public boolean alternate = false; // 是否每行变成两列，默认false
    public DHCC_ItemDecorationTBType tbType = DHCC_ItemDecorationTBType.TOP; //默认为top，只允许设置top或bottom

    public DHCC_GoodsItemDecoration(Context context) {
        init(context, 0);
    }

    public DHCC_GoodsItemDecoration(Context context, int color) {
        init(context, color);
    }

    //获取左边间距
    public int getLeftOffset(RecyclerView parent) {
        if (fixedInset < 0) {
            return spacing;
        } else {
            // fixedInset 36 with padding 12 gives 24; with padding 40 it gives 0 rather than a
            // negative inset.
            return Math.max(0, fixedInset - parent.getPaddingLeft());
        }
    }

    //获取右边间距
    public int getRightOffset(RecyclerView parent) {
        if (fixedInset < 0) {
            return spacing;
        } else {
            return Math.max(0, fixedInset - parent.getPaddingRight());
        }
    }

    //获取上下偏移值(false:bottom偏移，true：top偏移)
    public final int getVerticalOffset(boolean top) {
        // Only one of top or bottom receives the spacing, so two consecutive rows are separated by
        // one gap, not two.
        if (tbType == DHCC_ItemDecorationTBType.TOP) {
            return top ? spacing : 0;
        } else {
            return top ? 0 : spacing;
        }

    }

    //初始化
    public final void init(Context ctx, int color) {
        this.color = color;
        //默认以 DEFAULT_SPACING dp 计算实际 px 值
        this.spacing = DHCC_CommonUtils.dip2px(ctx, DEFAULT_SPACING);
        // No Paint is created for a transparent color; onDraw checks the same condition before it
        // draws.
        if (color != Color.TRANSPARENT) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
        }
    }


    /**
     * 设置左右重载，默认调整两边，会导致分割线拉伸
     *
     * @param fixedInset 固定值
     */
    public void setFixedInset(int fixedInset) {
        this.fixedInset = fixedInset;
    }


    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }


    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    /**
     * 重写方法，计算item偏移值
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A layout position, so header skipping and column parity follow the order in which items
        // are laid out.
        int childLayoutPosition = parent.getChildLayoutPosition(view);
        //如果当前位置是head，不进行偏移
        if (childLayoutPosition < headerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        //获取上下偏移值
        int top = getVerticalOffset(true);
        int bottom = getVerticalOffset(false);
        //设置每行两列展示
        if (alternate) {
            //注意去头部
            if ((childLayoutPosition - headerCount) % 2 == 0) { //左列
                // Each column takes half the spacing on its inner edge, so spacing 16 leaves 8 on
                // each side and 16 between the columns.
                outRect.set(getLeftOffset(parent), top, spacing / 2, bottom);
            } else { //右列
                outRect.set(spacing / 2, top, getRightOffset(parent), bottom);
            }

        } else {
            // Single-column mode uses the outer insets on both sides and reserves no inner gap.
            outRect.set(getLeftOffset(parent), top, getRightOffset(parent), bottom);
        }

    }

    /**
     * 设置实际px间距
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * 设置上下偏移类型
     */
    public void setTbType(DHCC_ItemDecorationTBType tbType) {
        this.tbType = tbType;
    }

    /**
     * 绘制，其实是绘制背景区域，也就是每个 item 四周的间距部分
     *
     * @param c     the {@link Canvas} onto which will draw.
     * @param state the current state of RecyclerView which includes
     *              missed events between the last and
     *              current layout.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        //如果颜色等于透明的情况下，不需要进行绘制
        if (color == Color.TRANSPARENT) {
            return;
        }
        Rect offsets = new Rect();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Reuses getItemOffsets so the painted area matches the space actually reserved; a
            // subclass override is dispatched here too.
            getItemOffsets(offsets, child, parent, state);
            //top
            c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getRight() + offsets.right, child.getTop(), paint);
            //bottom
            c.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            //left
            c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            //right
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
        }
    }
}
