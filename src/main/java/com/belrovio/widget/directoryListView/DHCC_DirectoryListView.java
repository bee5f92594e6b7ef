/*
 * Two linked lists inflated from one layout: a left category list and a right grid of entries with
 * three columns. setData, which wires both adapters, records for each entry whose Y is not -1 that
 * Y value against the entry's index. Tapping a left row selects it, centres it and scrolls the
 * grid so the matching entry sits at the top. Scrolling the grid reads Y from the first visible
 * entry and moves the left selection to match, and taps on the grid are forwarded to the caller's
 * listener.
 */
package com.belrovio.widget.directoryListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belrovio.R;
import com.belrovio.widget.directoryListView.adapter.DHCC_LeftAdapter;
import com.belrovio.widget.directoryListView.adapter.DHCC_RightAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.bean.DHCC_SortBean;
import com.belrovio.widget.directoryListView.bean.DHCC_SortItem;
import com.belrovio.widget.directoryListView.utils.DHCC_MyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录列表视图
 */

public class DHCC_DirectoryListView extends RelativeLayout {
    /**
     * Callback that receives the tapped grid entry and its adapter position.
     */
    public interface OnRightItemListener{
        void onRightItemClick(DHCC_SortItem sortItem, int position);
    }



    /**
     * Maps each Y value to an index in the right list; when several entries share a Y, the last
     * index wins.
     */
    public final Map<Integer,Integer> sectionPositions=new HashMap<>();


    public DHCC_LeftAdapter leftAdapter;
    public DHCC_RightAdapter rightAdapter;
    public RecyclerView leftRecycler,rightRecycler;



    public DHCC_DirectoryListView(Context context) {
        this(context, null);
    }


    /**
     * Kept for building the layout managers in setData.
     */
    Context context;
    public DHCC_DirectoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must provide recycleView_left and recycleView_right as RecyclerViews.
        inflate(context, R.layout.dhcc_layout_directory_list_view,this);
        leftRecycler=(RecyclerView)findViewById(R.id.recycleView_left);
        rightRecycler=(RecyclerView)findViewById(R.id.recycleView_right);
    }



    public void setData(final List<DHCC_SortBean> data, final List<DHCC_SortItem> sortData, final OnRightItemListener listener){
        for (int i = 0, len = sortData.size(); i < len; i++) {

            if (sortData.get(i).Y!=-1) {
                sectionPositions.put(sortData.get(i).Y,i);

            }
        }
        // The left list's default animator is cast just below to turn off change animations, so
        // rows update their selection state without the crossfade.
        leftRecycler.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator)leftRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        leftAdapter=new DHCC_LeftAdapter();
        leftAdapter.setItems(data);
        leftRecycler.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new DHCC_SimpleRecyclerAdapter.OnItemClickListener<DHCC_SortBean>() {
            @Override
            public void onItemClick(DHCC_SortBean order, int position) {
                leftAdapter.selectPosition(position);
                DHCC_MyUtils.scrollToCenter(leftRecycler, position);
                GridLayoutManager manager=(GridLayoutManager)rightRecycler.getLayoutManager();
                // The tapped left position is used as the key, so left rows are expected to line
                // up with the Y values recorded above; offset 0 puts the entry at the grid's top
                // edge.
                manager.scrollToPositionWithOffset(sectionPositions.get(position), 0);
            }
        });
        // The span lookup indexes sortData by adapter position, so it relies on the right adapter
        // showing this same list.
        final GridLayoutManager manager=new GridLayoutManager(context,3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items with viewType 0 (section titles) take all 3 columns. Every other item takes one
                // column.
                return sortData.get(position).viewType==0?3:1;
            }
        });
        rightRecycler.setLayoutManager(manager);
        rightAdapter=new DHCC_RightAdapter();
        rightAdapter.setItems(sortData);
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new DHCC_SimpleRecyclerAdapter.OnItemClickListener<DHCC_SortItem>() {
            @Override
            public void onItemClick(DHCC_SortItem sortItem, int position) {
                // With a null listener, grid taps are ignored.
                if(listener!=null){
                    listener.onRightItemClick(sortItem,position);
                }
            }
        });
        // Runs on every scroll, including the one started by a left tap, so the left selection
        // ends up matching the first visible entry.
        rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager) rightRecycler.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Only entries whose Y is not -1 move the selection; scrolling among entries with
                // Y -1 keeps the last selected left row.
                if(sortData.get(firstVisibleItemPosition).Y!=-1){
                    DHCC_MyUtils.scrollToCenter(leftRecycler,sortData.get(firstVisibleItemPosition).Y);
                    leftAdapter.selectPosition(sortData.get(firstVisibleItemPosition).Y);
                }
            }
        });
    }
}
