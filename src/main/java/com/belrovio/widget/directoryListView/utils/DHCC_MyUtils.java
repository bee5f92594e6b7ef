/*
 * Scrolls a vertical list so a given position ends up near the middle, jumping straight there when
 * the target is far off screen.
 */
package com.belrovio.widget.directoryListView.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DHCC_MyUtils
{
    public static void scrollToCenter(RecyclerView recyclerView, int position)
    {
        // Distance from the middle visible index: with rows 10 to 20 visible the middle is 15, so
        // position 18 gives 3. The layout manager must be a LinearLayoutManager, or the cast
        // throws.
        int indexDistance = position - (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()) / 2;
        //如果跳过的View数量大于当前屏显的子View数量，那么就直接滑动到该位置，否则就从当前位置滑动该位置的View到到RecyclerView中间
        if (Math.abs(indexDistance) >= recyclerView.getChildCount())
        {
            recyclerView.scrollToPosition(position);
        } else
        {
            //获得即将移动到中间位置的View，对它进行移动，从当前位置移动到中间位置
            if (position < (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() + ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()) / 2)
            {
                // The attached child at index |indexDistance| supplies the scroll amount from its
                // top offset, negated when the target lies above the middle.
                recyclerView.scrollBy(0, -recyclerView.getChildAt(Math.abs(indexDistance)).getTop());
            } else
            {
                recyclerView.scrollBy(0, recyclerView.getChildAt(Math.abs(indexDistance)).getTop());
            }
        }
    }
}
