/*
 * An ItemDecoration that gives each item a top offset of spacing unless its adapter position is a
 * multiple of spanCount.
 */
package com.belrovio.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DHCC_GridDiver extends RecyclerView.ItemDecoration {
    public int spacing;//间隔
    public int spanCount;//每行个数

    public DHCC_GridDiver(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // For example, with spanCount 3 and spacing 10, positions 0, 3 and 6 get no offset and
        // positions 1, 2, 4 and 5 get 10px on top. spanCount must be nonzero, and NO_POSITION (-1)
        // gives -1 % 3 = -1, so that item gets the spacing.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        if (position % spanCount == 0) {//每行第一个
            outRect.set(0, 0, 0, 0);
        } else {//非每行第一个
            outRect.set(0, spacing, 0, 0);
        }
    }
}
