/*
 * Measures the spacing that the goods item decorations give to rows and records what the sticky
 * title decoration draws. The shared list helper builds a RecyclerView of 20 full-width rows, each
 * 100 px tall, with the first row marked full span. layOut then fixes the list at 400 by 500 px so
 * that children exist before offsets are read. Offsets are returned as "left top right bottom"
 * strings. The sticky-title test swaps in a Canvas that only logs rectangles and texts, so the
 * order of draws can be compared.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belrovio.R;
import com.belrovio.manager.recyclerview.DHCC_GoodsLayoutController;
import com.belrovio.widget.customDecoration.DHCC_PinHeadItemDecoration;
import com.belrovio.widget.directoryListView.adapter.DHCC_LeftAdapter;
import com.belrovio.widget.directoryListView.base.DHCC_SimpleRecyclerAdapter;
import com.belrovio.widget.directoryListView.bean.DHCC_SortBean;
import com.belrovio.widget.directoryListView.utils.DHCC_MyUtils;
import com.belrovio.widget.itemdecoration.DHCC_GoodsItemDecoration;
import com.belrovio.widget.itemdecoration.DHCC_ItemDecorationTBType;
import com.belrovio.widget.itemdecoration.DHCC_WaterfallGoodsItemDecoration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ListDecorationsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 20 rows of 100px; the first one spans both columns under a staggered layout. */
    private RecyclerView list(RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Params come from the list's own layout manager, so under a staggered grid they
                // are the staggered type that carries a full-span flag.
                RecyclerView.LayoutParams params = ((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams();
                params.width = -1;
                params.height = 100;
                row.setLayoutParams(params);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                DHCC_GoodsLayoutController.setFullSpan(holder.itemView, position == 0);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        return list;
    }

    private static void layOut(View view) {
        // Reuses an existing parent, so a list that is already attached is measured again in
        // place; adding a view that already has a parent throws.
        ViewGroup host = (ViewGroup) view.getParent();
        if (host == null) {
            host = new FrameLayout(view.getContext());
            host.addView(view, new FrameLayout.LayoutParams(400, 500));
        }
        host.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 400, 500);
    }

    private static String offsets(RecyclerView.ItemDecoration decoration, RecyclerView list, int child) {
        Rect rect = new Rect();
        // Calls getItemOffsets directly on a laid-out child instead of attaching the decoration,
        // so the list's own layout is left untouched.
        decoration.getItemOffsets(rect, list.getChildAt(child), list, new RecyclerView.State());
        return rect.left + " " + rect.top + " " + rect.right + " " + rect.bottom;
    }

    @Test
    public void goodsSpacingSkipsHeadersAndSplitsTwoColumns() {
        RecyclerView list = list(new LinearLayoutManager(context));
        layOut(list);
        DHCC_GoodsItemDecoration decoration = new DHCC_GoodsItemDecoration(context);
        // With one header row, row 0 gets no spacing. Alternate mode then treats rows 1 and 2 as
        // the left and right columns: 8 on the outer edge, 4 on the inner edge and 8 on top.
        decoration.setHeaderCount(1);
        decoration.setAlternate(true);
        assertEquals("0 0 0 0", offsets(decoration, list, 0));
        assertEquals("8 8 4 0", offsets(decoration, list, 1));
        assertEquals("4 8 8 0", offsets(decoration, list, 2));
        // Moving the vertical gap to the bottom turns row 1 into 8 0 4 8. The list padding of 4
        // and the fixed inset of 12 leave the horizontal values as they were.
        decoration.setTbType(DHCC_ItemDecorationTBType.BOTTOM);
        list.setPadding(4, 0, 4, 0);
        decoration.setFixedInset(12);
        assertEquals("8 0 4 8", offsets(decoration, list, 1));
    }

    @Test
    public void waterfallSpacingFollowsTheColumn() {
        RecyclerView list = list(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        layOut(list);
        // Read from the expected values: 12 is the outer edge, and the 9 between the columns
        // splits as 5 on the left column's right and 4 on the right column's left. Each item gets
        // 8 below it, and the full-span row 0 gets nothing.
        DHCC_WaterfallGoodsItemDecoration decoration = new DHCC_WaterfallGoodsItemDecoration(context, 12, 9, 8);
        decoration.setTbType(DHCC_ItemDecorationTBType.BOTTOM);
        assertEquals("0 0 0 0", offsets(decoration, list, 0));
        assertEquals("12 0 5 8", offsets(decoration, list, 1));
        assertEquals("4 0 12 8", offsets(decoration, list, 2));
    }

    @Test
    public void stickyTitleIsPushedUpByTheNextSection() {
        RecyclerView list = list(new LinearLayoutManager(context));
        // Titles are keyed by adapter position, so rows 0 to 4 form the first section and rows
        // from 5 on form the second.
        DHCC_PinHeadItemDecoration decoration = new DHCC_PinHeadItemDecoration();
        Map<Integer, String> titles = new HashMap<>();
        titles.put(0, "热销");
        titles.put(5, "新品");
        decoration.setTitles(titles);
        list.addItemDecoration(decoration);
        layOut(list);
        List<String> drawn = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add((int) top + "-" + (int) bottom);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        decoration.onDrawOver(canvas, list, new RecyclerView.State());
        // Before scrolling, the band of row 0 and the pinned copy of its title both sit at 0 to
        // 100. Each is drawn as a rectangle followed by its text.
        assertEquals(Arrays.asList("0-100", "热销", "0-100", "热销"), drawn);

        // Section 5 starts 600px down; scrolled by 550 its title band is at 50-150.
        list.scrollBy(0, 550);
        drawn.clear();
        decoration.onDrawOver(canvas, list, new RecyclerView.State());
        // The band in the list is drawn first and the pinned title after it. The pinned first
        // title is pushed up so that its bottom meets the next band's top at 50.
        assertEquals(Arrays.asList("50-150", "新品", "0-50", "热销"), drawn);
    }

}
