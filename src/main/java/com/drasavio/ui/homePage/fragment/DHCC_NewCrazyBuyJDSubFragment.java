/*
 * Adds a category chip row to the shared ranking tab; the list, paging and requests all stay in
 * DHCC_NewCrazyBuyTBSubFragment. After the parent has built the helper, initView loads the
 * platform's ranking categories into the chips. A tapped chip passes its catId to selectCategory,
 * which reloads the list from page 1.
 */
package com.drasavio.ui.homePage.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.drasavio.R;
import com.drasavio.entity.classify.JdHotRankClassifyEntity;
import com.drasavio.manager.DHCC_NetApi;
import com.drasavio.ui.homePage.adapter.DHCC_JdSortListAdapter;

/**
 * One 京东 ranking tab, with JD's ranking categories as chips above the list: a tapped chip shows
 * its category.
 */
public class DHCC_NewCrazyBuyJDSubFragment extends DHCC_NewCrazyBuyTBSubFragment {

    /**
     * styleType is accepted but not stored; only platform and rankCode go into the arguments.
     */
    public static DHCC_NewCrazyBuyJDSubFragment newInstance(int styleType, int platform, String rankCode) {
        return withArgs(new DHCC_NewCrazyBuyJDSubFragment(), platform, rankCode);
    }

    @Override
    public void initView(View view) {
        // super runs first so that the helper exists before any chip can be tapped.
        super.initView(view);
        View viewTopSort = view.findViewById(R.id.view_top_sort);
        RecyclerView sortList = view.findViewById(R.id.recycler_view_sort);
        sortList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        DHCC_JdSortListAdapter sortAdapter = new DHCC_JdSortListAdapter(null);
        sortList.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener((adapter, v, position) -> {
            // The chip is marked as selected before the reload starts.
            sortAdapter.setSelectedPosition(position);
            selectCategory(sortAdapter.getItem(position).getCatId());
        });
        // Uses the platform that the parent read from the arguments in onCreate. The chip row
        // becomes visible only when the categories arrive.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getRankCategories(platform)
                .enqueue(new DHCC_NewSimpleHttpCallback<JdHotRankClassifyEntity>(mContext) {
                    @Override
                    public void onReady(JdHotRankClassifyEntity entity) {
                        super.onReady(entity);
                        sortAdapter.setNewData(entity.getList());
                        viewTopSort.setVisibility(View.VISIBLE);
                    }
                });
    }
}
