/*
 * Switches the goods RecyclerView between the GridLayoutManager it already has and a two-column
 * vertical staggered manager created here, keeping both instances for reuse. The constructor
 * captures the attached grid manager, so it must run before any switch. switchLayoutManager reads
 * the first visible position and its top offset from the outgoing manager through
 * findFirstVisiblePosition, attaches the other manager, then scrolls back to that spot.
 * setFullSpan lets binding code make an item span both columns under the staggered manager.
 */
package com.belrovio.manager.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 商品区域在 GridLayoutManager 和 StaggeredGridLayoutManager 之间切换的控制器。
 */
public final class DHCC_GoodsLayoutController {
    public final RecyclerView recyclerView;
    public final GridLayoutManager gridLayoutManager;
    public final StaggeredGridLayoutManager staggeredLayoutManager;

    public DHCC_GoodsLayoutController(RecyclerView recyclerView) {
        // The grid manager must already be attached; any other manager, or none, throws, because
        // this instance is kept and reattached on later switches.
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("Goods layout requires the original GridLayoutManager");
        }
        this.recyclerView = recyclerView;
        this.gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        this.staggeredLayoutManager = createStaggeredLayoutManager();
        disableChangeAnimations(recyclerView);
    }

    /**
     * 创建商品区域使用的瀑布流布局。
     */
    public static StaggeredGridLayoutManager createStaggeredLayoutManager() {
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between spans to close gaps, so an
        // item stays in the column it was first placed in.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        return layoutManager;
    }

    /**
     * 关闭 item 变更动画。
     */
    public static void disableChangeAnimations(RecyclerView recyclerView) {
        // Without change animations, notifyItemChanged rebinds the view in place instead of
        // cross-fading; animators of other types are left unchanged.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 切换商品区域布局管理器，并尽量保留当前商品的可见位置。
     */
    public void switchLayoutManager(boolean isGoods) {
        RecyclerView.LayoutManager targetLayoutManager = isGoods
                ? staggeredLayoutManager
                : gridLayoutManager;
        RecyclerView.LayoutManager currentLayoutManager = recyclerView.getLayoutManager();
        // The requested layout is already showing, so there is no position to save or restore.
        if (currentLayoutManager == targetLayoutManager) {
            return;
        }

        int targetPosition = findFirstVisiblePosition(recyclerView);
        View targetView = currentLayoutManager == null
                ? null
                : currentLayoutManager.findViewByPosition(targetPosition);
        // The offset is the item's decorated top measured from the top padding. Example: position
        // 6 with its top at 40 px and 16 px padding gives offset 24, so after the switch position
        // 6 sits 24 px below the padding.
        int targetOffset = targetView == null
                ? 0
                : currentLayoutManager.getDecoratedTop(targetView) - recyclerView.getPaddingTop();

        // Stops any fling so the outgoing manager does not keep scrolling while the new one lays
        // out.
        recyclerView.stopScroll();
        // Clears cached span assignments so items are placed afresh rather than in columns
        // remembered from an earlier use of this manager.
        staggeredLayoutManager.invalidateSpanAssignments();
        recyclerView.setLayoutManager(targetLayoutManager);
        recyclerView.invalidateItemDecorations();
        if (targetPosition != RecyclerView.NO_POSITION) {
            if (isGoods) {
                staggeredLayoutManager.scrollToPositionWithOffset(targetPosition, targetOffset);
            } else {
                gridLayoutManager.scrollToPositionWithOffset(targetPosition, targetOffset);
            }
        }
    }

    /**
     * 兼容 LinearLayoutManager 和 StaggeredGridLayoutManager 查找首个可见位置。
     */
    public static int findFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Each span reports its own first visible item and the smallest valid one is taken.
        // Example: [5, 4] gives 4, [NO_POSITION, 7] gives 7, and all NO_POSITION gives
        // NO_POSITION.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions =
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int firstPosition = RecyclerView.NO_POSITION;
            for (int position : positions) {
                if (position == RecyclerView.NO_POSITION) {
                    continue;
                }
                if (firstPosition == RecyclerView.NO_POSITION || position < firstPosition) {
                    firstPosition = position;
                }
            }
            return firstPosition;
        }
        // GridLayoutManager extends LinearLayoutManager, so the grid case is handled here.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * 设置当前 ViewHolder 是否占满整行。
     */
    public static void setFullSpan(View itemView, boolean fullSpan) {
        // Only staggered layout params carry a full-span flag; under the grid manager this does
        // nothing.
        if (itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams()).setFullSpan(fullSpan);
        }
    }
}
