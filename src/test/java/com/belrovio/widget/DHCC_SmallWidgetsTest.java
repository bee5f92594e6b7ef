/*
 * Robolectric tests for small custom widgets, each driven through its setters or through touch,
 * draw and click calls and checked by the view state that results. DHCC_ShipListView is shown
 * swapping between the caller's adapter and its emptyAdapter as the data empties and refills. The
 * slide bar bubble is drawn into a Canvas subclass that records calls rather than painting. The
 * zoom list is fed synthetic MotionEvents and judged by its parent's disallow-intercept flag.
 * Views use the application context, except the title bar, which needs an Activity it can finish.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_SmallWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void listShowsItsEmptyRowUntilItHasData() {
        DHCC_ShipListView list = new DHCC_ShipListView(context);
        FrameLayout host = new FrameLayout(context);
        host.addView(list, new FrameLayout.LayoutParams(400, 800));
        TextView empty = new TextView(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        // Raw ints decode as UNSPECIFIED specs of 400 and 800; the layout call is what places the
        // empty row.
        host.measure(400, 800);
        host.layout(0, 0, 400, 800);
        // With no data, the list's adapter reports one row, and that row is the empty view
        // stretched to the list's full 800 height.
        assertEquals(1, list.getAdapter().getCount());
        assertSame(empty, list.getChildAt(0));
        assertEquals(800, empty.getLayoutParams().height);

        // ArrayAdapter notifies its observers on add and clear, which is how the list learns to
        // switch adapters.
        adapter.add("第一件");
        assertSame(adapter, list.getAdapter());
        adapter.clear();
        assertSame(list.emptyAdapter, list.getAdapter());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void listTakesItsAdapterAgainAndLaysOutBeforeItHasAnEmptyView() {
        DHCC_ShipListView list = new DHCC_ShipListView(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // Setting the same adapter twice must not break the list.
        list.setAdapter(adapter);
        list.measure(400, 800);
        list.layout(0, 0, 400, 800);
        // With no empty view set, a single child is laid out.
        assertEquals(1, list.getChildCount());
        // A null adapter is accepted without throwing.
        list.setAdapter(null);
    }

    @Test
    public void letterBubbleDrawsTheSelectedLetter() {
        List<String> drawn = new ArrayList<>();
        // The canvas records drawText strings and each drawCircle's centre y, radius and hex
        // colour, so the assertion covers both what is drawn and the order of the calls.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add("circle " + (int) cy + " " + (int) radius + " " + Integer.toHexString(paint.getColor()));
            }
        };
        DHCC_SlideBarBubble bubble = new DHCC_SlideBarBubble(context);
        bubble.setSlideBarHeight(560, 10);
        bubble.setIndex(1);
        bubble.draw(canvas);
        // Index 1 draws a circle at y 40 with radius 30 in 0xffcccccc, then the letter A.
        assertEquals(Arrays.asList("circle 40 30 ffcccccc", "A"), drawn);
        drawn.clear();
        bubble.setIndex(27);
        bubble.draw(canvas);
        // Index 27 draws # as its text, the second recorded call.
        assertEquals("#", drawn.get(1));
    }

    @Test
    public void numberPickerDividerTakesTheColour() throws Exception {
        DHCC_TextConfigNumberPicker picker = new DHCC_TextConfigNumberPicker(context);
        picker.setNumberPickerDividerColor(R.color.titlebar_background_red);
        // Reflection reads NumberPicker's private mSelectionDivider and expects a ColorDrawable
        // holding the colour resolved from the resource id passed.
        Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
        divider.setAccessible(true);
        assertEquals(0xFFE02318, ((ColorDrawable) divider.get(picker)).getColor());
    }

    @Test
    public void trailingStarIsRed() {
        DHCC_TextViewWithStar label = new DHCC_TextViewWithStar(context,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "手机号*").build());
        Spanned text = (Spanned) label.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xFFD55454, spans[0].getForegroundColor());
        // The span starts at 3 in the 4-character text, so only the trailing star is coloured.
        assertEquals(3, text.getSpanStart(spans[0]));

        label.setText("备注");
        // Text without a star is shown unchanged.
        assertEquals("备注", label.getText().toString());
    }

    @Test
    public void marqueeFlipsItsNoticesAndReportsTaps() {
        List<String> taps = new ArrayList<>();
        DHCC_UpDownMarqueeView marquee = new DHCC_UpDownMarqueeView(context);
        marquee.setViewAdapter(new DHCC_UpDownMarqueeViewAdapter<String>(Arrays.asList("满减", "包邮")) {
            @Override
            public View getView(DHCC_UpDownMarqueeView view, int position, String item) {
                TextView notice = new TextView(view.getContext());
                notice.setText(item);
                return notice;
            }

            @Override
            public void onItemClick(int position, View view, String item) {
                taps.add(position + " " + item);
            }
        });
        assertEquals(2, marquee.getChildCount());
        // Two notices give two children, and flipping starts.
        assertTrue(marquee.isFlipping());
        marquee.getChildAt(1).performClick();
        // Clicking child 1 reports position 1 together with its item.
        assertEquals("[1 包邮]", taps.toString());

        // This adapter does not override onItemClick, so the base class must supply a concrete
        // one.
        marquee.setViewAdapter(new DHCC_UpDownMarqueeViewAdapter<String>(Arrays.asList("满减")) {
            @Override
            public View getView(DHCC_UpDownMarqueeView view, int position, String item) {
                return new TextView(view.getContext());
            }
        });
        // A single notice stops the flipping.
        assertFalse(marquee.isFlipping());
    }

    private static void touch(View view, int action, float x, float y) {
        // The event is built with a down time and event time of 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void zoomListHandsSideAndTopDragsToItsParent() {
        FrameLayout parent = new FrameLayout(context);
        DHCC_ZoomEmptyRecyclerView list = new DHCC_ZoomEmptyRecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The parent is a FrameLayout, so requestDisallowInterceptTouchEvent lands on a parent
        // whose shadow records it.
        parent.addView(list);
        List<Boolean> needs = new ArrayList<>();
        list.setNeedIntercepectListener(needs::add);

        touch(list, MotionEvent.ACTION_DOWN, 100, 100);
        // DOWN tells the parent not to intercept.
        assertTrue(shadowOf(parent).getDisallowInterceptTouchEvent());
        touch(list, MotionEvent.ACTION_MOVE, 160, 110);
        // A move of 60 sideways and 10 down is mostly horizontal, so the parent may intercept
        // again.
        assertFalse(shadowOf(parent).getDisallowInterceptTouchEvent());

        touch(list, MotionEvent.ACTION_DOWN, 100, 100);
        touch(list, MotionEvent.ACTION_MOVE, 100, 160);
        // A vertical drag of 60 is also handed to the parent while the toolbar state is still the
        // default.
        assertFalse(shadowOf(parent).getDisallowInterceptTouchEvent());
        list.setToolBarState(1);
        touch(list, MotionEvent.ACTION_DOWN, 100, 100);
        touch(list, MotionEvent.ACTION_MOVE, 100, 160);
        // With toolbar state 1, the same vertical drag is kept by the list.
        assertTrue(shadowOf(parent).getDisallowInterceptTouchEvent());
        // Across the whole sequence, the listener received exactly two values: false, then true.
        assertEquals(Arrays.asList(false, true), needs);
    }

    @Test
    public void titleBarShortensTitlesAndClosesItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DHCC_TitleBar bar = new DHCC_TitleBar(activity);
        bar.setTitle("一二三四五六七八九十十一");
        // The 12-character title is cut to its first 10 characters plus an ellipsis.
        assertEquals("一二三四五六七八九十…", bar.getTitleView().getText().toString());
        bar.setTitle("#一二三四五六七八九十十一#");
        // A title wrapped in # is kept whole, even though it is longer.
        assertEquals("#一二三四五六七八九十十一#", bar.getTitleView().getText().toString());

        // The action text stays hidden until setAction is called.
        assertEquals(View.GONE, bar.getActionText().getVisibility());
        List<String> clicks = new ArrayList<>();
        bar.setAction("保存", v -> clicks.add("保存"));
        bar.getActionText().performClick();
        assertEquals("[保存]", clicks.toString());

        bar.setTitleWhiteTextStyle(true);
        // The white style makes the title opaque white.
        assertEquals(0xFFFFFFFF, bar.getTitleView().getCurrentTextColor());
        bar.setFinishActivity(activity);
        bar.getBackView().performClick();
        // Tapping back finishes the activity that was passed to setFinishActivity.
        assertTrue(activity.isFinishing());
    }
}
