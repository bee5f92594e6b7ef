package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for ethanhua's Skeleton (not served here), written from its callers: binds a skeleton
 * screen to a list.
 */
public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
