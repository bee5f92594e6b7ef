/*
 * Checks the base RecyclerView adapter, two RecyclerView subclasses and a grid spacing decoration.
 * Rows use the platform two-line list item and are bound through the view holder's chained
 * setters, which also record clicks. The empty-row tests watch the adapter switch between a single
 * supplied empty view and real rows as data is replaced, appended and removed. layout measures a
 * list and lays it out at 300 by 600 px so that its children can be read directly.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ListWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    /**
     * Binds rows through the view holder's setters, as DHCC_ElemaListAdapter does.
     */
    private DHCC_RecyclerViewBaseAdapter<String> adapter() {
        return adapter(null);
    }

    /**
     * A null list starts the adapter with no rows, as the tests built on adapter() show by
     * presenting the empty view.
     */
    private DHCC_RecyclerViewBaseAdapter<String> adapter(List<String> rows) {
        return new DHCC_RecyclerViewBaseAdapter<String>(activity, android.R.layout.simple_list_item_2, rows) {
            @Override
            public void convertItem(DHCC_ViewHolder holder, String item) {
                // Hides the second text line on every row and records the bound item when the row
                // is clicked.
                holder.setText(android.R.id.text1, item)
                        .setVisibility(android.R.id.text2, View.GONE)
                        .setOnClickListener(v -> clicks.add(item));
            }
        };
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 600);
    }

    private static String rowText(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void baseAdapterShowsItsEmptyRowUntilRowsArriveAndBindsThemThroughTheHolder() {
        DHCC_RecyclerViewBaseAdapter<String> adapter = adapter();
        View empty = new View(activity);
        adapter.setEmptyView(empty);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);
        // With no data the adapter yields exactly one row, and that row is the empty view itself.
        assertEquals(1, list.getChildCount());
        assertSame(empty, list.getChildAt(0));

        // The list goes from [a, b] to [a, b, c], and removing index 0 then leaves [b, c].
        adapter.replaceData(Arrays.asList("a", "b"));
        adapter.addAllData(Arrays.asList("c"));
        adapter.removeData(0);
        layout(list);
        assertEquals(2, list.getChildCount());
        assertEquals("b", rowText(list, 0));
        assertEquals("c", rowText(list, 1));
        // The hidden second line shows that convertItem ran for this row.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(android.R.id.text2).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList("c"), clicks);

        // Clearing the data brings the same empty view back as the only row.
        adapter.clearData();
        layout(list);
        assertEquals(1, list.getChildCount());
        assertSame(empty, list.getChildAt(0));
    }

    @Test
    public void baseAdapterBuiltWithRowsBindsThemAndShowsItsEmptyRowWhenTheLastIsRemoved() {
        DHCC_RecyclerViewBaseAdapter<String> adapter = adapter(new ArrayList<>(Arrays.asList("a", "b")));
        View empty = new View(activity);
        adapter.setEmptyView(empty);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        layout(list);
        assertEquals("a", rowText(list, 0));
        assertEquals("b", rowText(list, 1));

        // Removing index 1 before index 0 keeps each index valid. The empty view returns once the
        // last row is gone.
        adapter.removeData(1);
        adapter.removeData(0);
        layout(list);
        assertEquals(1, list.getChildCount());
        assertSame(empty, list.getChildAt(0));
    }

    @Test
    public void emptyAwareListSwapsWithItsEmptyViewAsRowsComeAndGo() {
        // Unlike the adapter's empty row, this list switches visibility instead: the empty view
        // shows and the list hides while the adapter has no rows, and the two swap on every data
        // change.
        DHCC_EmptyRecyclerView list = new DHCC_EmptyRecyclerView(activity);
        View empty = new View(activity);
        list.setEmptyView(empty);
        DHCC_RecyclerViewBaseAdapter<String> adapter = adapter();
        list.setAdapter(adapter);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        adapter.addAllData(Arrays.asList("a"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        adapter.removeData(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void downOnlyListLeavesADragToTheChildThatGotTheDown() {
        // Both lists leave a down event to their children; only the second also declines the move
        // that follows.
        RecyclerView plain = new DHCC_EmptyRecyclerView(activity);
        RecyclerView downOnly = new DHCC_EmptyRecyclerView2(activity);
        for (RecyclerView list : Arrays.asList(plain, downOnly)) {
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter());
            layout(list);
            assertFalse(list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0)));
        }
        // The move is 200 px up from the down point, well past the touch slop, so the plain list
        // takes over the gesture and intercepts.
        assertTrue(plain.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0)));
        assertFalse(downOnly.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0)));
    }

    @Test
    public void gridSpacingTopsEveryItemButTheFirstOfEachRow() {
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        // Three columns with a 20 px gap. Items 0 and 3 start a row and get no top offset, while
        // items 1 and 4 get 20.
        list.addItemDecoration(new DHCC_GridDiver(3, 20));
        DHCC_RecyclerViewBaseAdapter<String> adapter = adapter();
        adapter.replaceData(Arrays.asList("a", "b", "c", "d", "e"));
        list.setAdapter(adapter);
        layout(list);
        assertEquals(0, grid.getTopDecorationHeight(list.getChildAt(0)));
        assertEquals(20, grid.getTopDecorationHeight(list.getChildAt(1)));
        assertEquals(0, grid.getTopDecorationHeight(list.getChildAt(3)));
        assertEquals(20, grid.getTopDecorationHeight(list.getChildAt(4)));
    }
}
