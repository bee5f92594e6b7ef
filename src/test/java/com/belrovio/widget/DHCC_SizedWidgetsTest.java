/*
 * Robolectric tests for views whose size, position or content is derived from other values:
 * aspect-ratio boxes and images, a chart marker, a commission bubble placed above an anchor, a
 * countdown ring that keeps its remaining time in DHCC_SPManager, and an HTML image getter. Each
 * test builds its view on a set-up Activity and drives it through measure calls made with spec(),
 * through the main Looper's fake clock, or through listeners. It then checks the derived numbers.
 * withImage gives an ImageView a picture that has only an intrinsic size, so the ratio views see a
 * known width and height. Tests that need real bitmaps or text measuring run in native graphics
 * mode.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrovio.R;
import com.belrovio.TestDHCC_BaseApplication;
import com.belrovio.entity.DHCC_CommissionDisplayBean;
import com.belrovio.entity.DHCC_GoodsHistoryEntity;
import com.belrovio.manager.DHCC_SPManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DHCC_SizedWidgetsTest {

    /**
     * The activity is created and set up so that views get an activity context and the bubble test
     * has a window to set content into.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A negative size asks for UNSPECIFIED, so the view chooses that dimension itself. For
     * example, spec(-1) is (0, UNSPECIFIED) and spec(320) is (320, EXACTLY).
     */
    private static int spec(int size) {
        return size < 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private ImageView withImage(ImageView view, int w, int h) {
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(w);
        image.setIntrinsicHeight(h);
        view.setImageDrawable(image);
        return view;
    }

    @Test
    public void adBoxTakesItsHeightFromTheWidthAndRatio() {
        DHCC_AdAspectRatioLayout box = new DHCC_AdAspectRatioLayout(activity);
        box.setAspectRatio(16, 9);
        box.measure(spec(320), spec(-1));
        // At 16:9, a width of 320 gives 320 * 9 / 16 = 180.
        assertEquals(180, box.getMeasuredHeight());
        box.setAspectRatio(0, 9);
        box.measure(spec(320), spec(-1));
        // With a zero in the ratio, the height comes out equal to the width, 320.
        assertEquals(320, box.getMeasuredHeight());
    }

    @Test
    public void ratioImagesSizeThemselvesByTheirPicture() {
        ImageView byWidth = withImage(new DHCC_ResizableImageView(activity), 400, 200);
        byWidth.measure(spec(300), spec(-1));
        // A 400x200 picture at width 300 gives a height of 300 * 200 / 400 = 150.
        assertEquals(150, byWidth.getMeasuredHeight());

        ImageView byHeight = withImage(new DHCC_ResizableImageView2(activity), 400, 200);
        byHeight.measure(spec(-1), spec(100));
        // At height 100, the same picture gives a width of 100 * 400 / 200 = 200.
        assertEquals(200, byHeight.getMeasuredWidth());

        // The limit is the screen width minus 120dp, converted to pixels and rounded.
        int max = activity.getResources().getDisplayMetrics().widthPixels - Math.round(120 * activity.getResources().getDisplayMetrics().density);
        ImageView chat = withImage(new DHCC_ResizableImageView3(activity), 400, 200);
        chat.measure(spec(-1), spec(-1));
        assertEquals(max, chat.getMeasuredWidth());
        // A wide 400x200 picture with both sides free takes the full limit as its width and half
        // of it as its height, matching 200 / 400.
        assertEquals(max / 2, chat.getMeasuredHeight());
        withImage(chat, 100, 400).measure(spec(-1), spec(-1));
        assertEquals(max * 3 / 4, chat.getMeasuredWidth());
        // For a tall 100x400 picture, the width is three quarters of the limit and the height is
        // 7/4 of that width. Integer division runs left to right: a limit of 600 gives a width of
        // 450 and a height of 450 * 7 / 4 = 787.
        assertEquals(max * 3 / 4 * 7 / 4, chat.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void priceMarkerShowsTheRecordAndStaysInsideTheChart() {
        DHCC_DetailsMarkerView marker = new DHCC_DetailsMarkerView(activity);
        View chart = new View(activity);
        chart.layout(0, 0, 300, 200);
        marker.setChartView(chart);
        Gson gson = new Gson();
        // The entry's data is a SalesRecordBean with a time, a price and a non-empty desc, which
        // is what makes couponView visible.
        marker.refreshContent(new Entry(1, 19.9f, gson.fromJson(
                "{\"timeX\":\"06-18\",\"itemendprice\":\"19.9\",\"desc\":\"满99减10\"}", DHCC_GoodsHistoryEntity.SalesRecordBean.class)), null);
        assertEquals("06-18", marker.timeView.getText().toString());
        assertEquals("19.9", marker.priceView.getText().toString());
        assertEquals(View.VISIBLE, marker.couponView.getVisibility());
        // The width must be positive after refreshContent, because the offset checks below are
        // expressed in terms of it.
        assertTrue(marker.getWidth() > 0);

        MPPointF onRight = marker.getOffsetForDrawingAtPoint(290, 50);
        // At x 290, near the right edge of the 300-wide chart, W is expected at minus the marker
        // width minus 5, and X at -50, the negative of the 50 passed.
        assertEquals(-marker.getWidth() - 5, onRight.W, 0f);
        assertEquals(-50, onRight.X, 0f);
        // Near the left edge, at x 20, W is 5.
        assertEquals(5, marker.getOffsetForDrawingAtPoint(20, 80).W, 0f);

        marker.refreshContent(new Entry(2, 9.9f, gson.fromJson("{\"timeX\":\"06-19\",\"itemendprice\":\"9.9\"}",
                DHCC_GoodsHistoryEntity.SalesRecordBean.class)), null);
        // A record with no desc hides couponView.
        assertEquals(View.GONE, marker.couponView.getVisibility());
        // With null data, the time view shows the fixed no-data text.
        marker.refreshContent(new Entry(3, 0, null), null);
        assertEquals("暂无数据", marker.timeView.getText().toString());
    }

    @Test
    public void commissionBubbleColoursItsSegmentsAndSitsAboveItsAnchor() {
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(40, 40);
        at.leftMargin = 100;
        at.topMargin = 300;
        // The anchor is 40x40 with its top-left corner at (100, 300).
        root.addView(anchor, at);
        DHCC_CommissionBubbleLayout bubble = new DHCC_CommissionBubbleLayout(activity, null);
        root.addView(bubble, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        bubble.setAnchor(anchor);
        // Setting the content attaches the tree to the window, so layout and posted work can run.
        activity.setContentView(root);

        // The null in the middle is skipped and the two remaining texts are joined into one
        // string.
        bubble.setCommissionDisplay(Arrays.asList(new DHCC_CommissionDisplayBean("预估佣金", "#FF0000"),
                null, new DHCC_CommissionDisplayBean("¥1.20", "#00AA00")));
        // Idling the main looper runs the layout and positioning that the bubble posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bubble.getVisibility());
        Spanned text = (Spanned) bubble.textView.getText();
        assertEquals("预估佣金¥1.20", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
        assertEquals(0xFF00AA00, spans[1].getForegroundColor());
        // The second span starts at 4, the length of the first segment's text.
        assertEquals(4, text.getSpanStart(spans[1]));

        // The bubble's bottom edge (top, plus translation, plus height) sits at 300, the anchor's
        // top, within half a pixel.
        assertEquals(300, bubble.getTop() + bubble.getTranslationY() + bubble.getHeight(), 0.5f);
        float bubbleCentre = bubble.scrollView.getLeft() + bubble.scrollView.getTranslationX() + bubble.scrollView.getWidth() / 2f;
        // The scroll view's centre lands at 120, which is 100 + 40 / 2, the anchor's horizontal
        // centre.
        assertEquals(120, bubbleCentre, 0.5f);

        // A list whose only text is a single space hides the bubble at once, with no looper
        // idling.
        bubble.setCommissionDisplay(Collections.singletonList(new DHCC_CommissionDisplayBean(" ", "#FF0000")));
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void countdownRingResumesFromTheSavedTimeAndStartsOverWhenDone() {
        // The time is saved before construction, so the constructor picks up 2000 as
        // remainingTime.
        DHCC_SPManager.getInstance().putLong(DHCC_CircleProgressBar2.RECORD_TIME_KEY, 2000);
        DHCC_CircleProgressBar2 ring = new DHCC_CircleProgressBar2(activity, null);
        AtomicInteger finished = new AtomicInteger();
        ring.setOnOrogressChangeListener(3, finished::incrementAndGet);
        assertEquals(2000, ring.remainingTime);

        ring.setStart();
        // One second of fake time runs the ring's posted ticks; 20 is the progress value expected
        // after them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(20, ring.progress);
        ring.setPause();
        // While paused, five seconds of fake time do not advance it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ring.recordTime();
        // recordTime stores 1000, the 2000 minus the one second that ran.
        assertEquals(1000, DHCC_SPManager.getInstance().getLong(DHCC_CircleProgressBar2.RECORD_TIME_KEY, 0));

        ring.setStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1500 ms is more than the 1000 left, so the finish callback fires exactly once.
        assertEquals(1, finished.get());
        // The ring starts over at 3000, the 3 given at registration expressed in milliseconds.
        assertEquals(3000, ring.remainingTime);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void htmlImageGetterShowsThePlaceholderThenTheLoadedImage() throws Exception {
        File file = new File(activity.getCacheDir(), "pic.png");
        // try-with-resources closes the PNG before the getter reads the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DHCC_EasyImageGetter2 getter = new DHCC_EasyImageGetter2(activity);
        AtomicBoolean finished = new AtomicBoolean();
        getter.setOnLoadListener(() -> finished.set(true));
        Drawable drawable = getter.getDrawable(file.getAbsolutePath());
        // getDrawable returns at once, at level 0 and with the placeholder's width, before the
        // real image has loaded.
        assertEquals(0, drawable.getLevel());
        assertEquals(activity.getDrawable(R.drawable.ic_pic_default).getIntrinsicWidth(), drawable.getBounds().width());
        // This blocks until the load listener has set the flag.
        TestDHCC_BaseApplication.await(finished::get);
        assertEquals(1, drawable.getLevel());
        assertEquals(40, drawable.getBounds().width());
        // After loading, the drawable is at level 1 and its bounds match the 40x30 bitmap.
        assertEquals(30, drawable.getBounds().height());
    }
}
