/*
 * Exercises image and list widgets inside a Robolectric activity: a looping banner, a goods media
 * pager that opens on a video, a message ticker, a web title bar, a single-choice group list and a
 * two-pane directory. Each test adds its view to the activity and idles the main looper so that
 * posted layout and adapter work runs. It then acts through clicks or the widget's own methods and
 * checks texts, visibility and the events that listeners append to the shared list. JUnit builds a
 * new instance for each test, so the activity and the event list start empty every time.
 */
package com.belrovio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.R;
import com.belrovio.dialog.DHCC_SelectQunListAdapter;
import com.belrovio.entity.DHCC_CloudQunListEntity;
import com.belrovio.entity.DHCC_VideoInfoBean;
import com.belrovio.entity.common.DHCC_ImageEntity;
import com.belrovio.widget.barrageview.DHCC_BarrageBean;
import com.belrovio.widget.barrageview.DHCC_BarrageView;
import com.belrovio.widget.directoryListView.DHCC_DirectoryListView;
import com.belrovio.widget.directoryListView.bean.DHCC_SortBean;
import com.belrovio.widget.directoryListView.bean.DHCC_SortItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.me.iwf.photopicker.PhotoPagerActivity;
import com.me.iwf.photopicker.PhotoPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ImageWidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    /**
     * Places the view at 400 by 600 px as the whole content, then drains the paused main looper so
     * that layout and any posted work actually run.
     */
    private void show(View view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(400, 600));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The anonymous TypeToken subclass keeps the generic element type that erasure would otherwise
     * drop, so Gson builds entity lists rather than raw maps.
     */
    private static <T> T json(String json, TypeToken<T> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void bannerLoopsItsImagesAndReportsTheTappedOne() {
        DHCC_ShipImageViewPager banner = new DHCC_ShipImageViewPager(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.sivp_style, "1").build());
        show(banner);
        ArrayList<DHCC_ImageEntity> images = json("[{\"url\":\"a.jpg\"},{\"url\":\"b.jpg\"},{\"url\":\"c.jpg\"}]",
                new TypeToken<ArrayList<DHCC_ImageEntity>>() {});
        banner.setImageResources(images, (position, view) -> events.add("tap " + position));
        shadowOf(Looper.getMainLooper()).idle();
        // In this style the point group holds a single TextView counter of the form position /
        // total instead of dots.
        TextView counter = (TextView) banner.pointGroup.getChildAt(0);
        assertEquals("1 / 3", counter.getText().toString());

        // The auto-scroll step moves on one page; past the last image comes the first again.
        banner.scrollRunnable.run();
        assertEquals("2 / 3", counter.getText().toString());
        // Starting from page one, the three steps give 2 / 3, then 3 / 3, then 1 / 3 again, which
        // checks the wrap past the last image.
        banner.scrollRunnable.run();
        banner.scrollRunnable.run();
        assertEquals("1 / 3", counter.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks every page view the pager has laid out. The assertion accepts the three positions
        // in any order and tolerates repeats.
        for (int i = 0; i < banner.viewPager.getChildCount(); i++) {
            banner.viewPager.getChildAt(i).performClick();
        }
        assertTrue(events.containsAll(Arrays.asList("tap 0", "tap 1", "tap 2")));
        // Nothing is asserted afterwards; the call only has to run without throwing once images
        // are set.
        banner.pushImageCycle();
    }

    @Test
    public void goodsMediaPagerStartsOnTheVideoAndPreviewsImages() {
        DHCC_ShipVideoImageViewPager pager = new DHCC_ShipVideoImageViewPager(activity);
        show(pager);
        pager.setVideoImageViewPagerListener(new DHCC_ShipVideoImageViewPager.VideoImageViewPagerListener() {
            public void onImagePageSelected() { events.add("image"); }
            public void onVideoPageSelected() { events.add("video"); }
            public void onPageItemClick(int pos, View view) { }
            public void onVideoClick(String video) { events.add(video); }
        });
        DHCC_VideoInfoBean video = new Gson().fromJson(
                "{\"videoUrl\":\"v.mp4\",\"imgUrl\":\"cover.jpg\",\"isVideo\":\"1\"}", DHCC_VideoInfoBean.class);
        // Three image URLs plus a bean flagged as a video make the pager open on the video page,
        // so onVideoPageSelected fires first.
        pager.setImageResources(new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg")), "", 0, video);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup indicator = pager.findViewById(R.id.viewGroup);
        // The page indicator stays hidden while the video page is showing.
        assertEquals(View.GONE, indicator.getVisibility());
        // A tap on the player's down button is expected to pass the video URL to onVideoClick,
        // which gives the second event.
        pager.getVideoPlayer().downButton.performClick();

        // Switching to the pictures fires onImagePageSelected and shows the indicator. Its text,
        // 1/ 3, has no space before the slash, unlike the banner counter.
        pager.toPic();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("1/ 3", ((TextView) indicator.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("video", "v.mp4", "image"), events);

        ViewGroup pages = pager.findViewById(R.id.adv_pager);
        // Clicks only the first ImageView page, which should open the photo preview activity with
        // the full list of image URLs.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof ImageView) {
                pages.getChildAt(i).performClick();
                break;
            }
        }
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPagerActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.jpg"), preview.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS));
    }

    @Test
    public void barrageShowsOneMessageAtATimeUntilDestroyed() {
        DHCC_BarrageView barrage = new DHCC_BarrageView(activity);
        // With two entries, the second one is on screen after the first 500 ms, and after that the
        // text alternates every 4000 ms.
        barrage.setDataList(Arrays.asList(new DHCC_BarrageBean("u1.jpg", "小王 下单了"),
                new DHCC_BarrageBean("u2.jpg", "小李 下单了")));
        TextView text = barrage.findViewById(R.id.tv_content);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, barrage.getVisibility());
        assertEquals("小李 下单了", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("小王 下单了", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("小李 下单了", text.getText().toString());
        // After destroy the text stays the same through two more intervals, which shows the cycle
        // has stopped.
        barrage.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals("小李 下单了", text.getText().toString());
    }

    @Test
    public void webTitleBarRoutesItsButtonsAndKeepsUrlsOutOfTheTitle() {
        DHCC_WebviewTitleBar bar = new DHCC_WebviewTitleBar(activity);
        bar.setOnTitleButtonClickListener(new DHCC_WebviewTitleBar.OnTitleButtonListener() {
            public void onBackClick() { events.add("back"); }
            public void onShareClick() { events.add("share"); }
            public void onRefreshClick() { events.add("refresh"); }
        });
        // The share button starts hidden; only after setRightBtText gives it a label does a tap on
        // it reach the listener.
        bar.backButton.performClick();
        bar.refreshButton.performClick();
        assertEquals(View.GONE, bar.shareButton.getVisibility());
        bar.setRightBtText("分享");
        bar.shareButton.performClick();
        assertEquals(Arrays.asList("back", "refresh", "share"), events);

        bar.setTitle("商品详情");
        // A title that is a URL is ignored, and the previous title stays.
        bar.setTitle("https://m.example.com/a");
        assertEquals("商品详情", bar.titleView.getText().toString());
        // With only the first string a valid colour, the test expects the gradient to run from
        // that colour to white and the title text to become 0xFF333333.
        bar.setBackground("#112233", "nope", "nope");
        assertEquals(0xFF112233, ((GradientDrawable) bar.rootView.getBackground()).getColors()[0]);
        assertEquals(0xFFFFFFFF, ((GradientDrawable) bar.rootView.getBackground()).getColors()[1]);
        assertEquals(0xFF333333, bar.titleView.getCurrentTextColor());
        // The close button finishes the activity handed over here.
        bar.setFinishActivity(activity);
        bar.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupListKeepsOneCheckedGroup() {
        List<DHCC_CloudQunListEntity.ListBean> groups = json(
                "[{\"nick_name\":\"一群\"},{\"nick_name\":\"二群\"}]",
                new TypeToken<List<DHCC_CloudQunListEntity.ListBean>>() {});
        DHCC_SelectQunListAdapter adapter = new DHCC_SelectQunListAdapter(groups);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        show(list);
        // Selecting index 1 marks that group and puts the checked icon on its row. Toggling the
        // same index again leaves no group selected.
        adapter.toggleSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("二群", adapter.getSelectedItem().getNick_name());
        ImageView check = list.getChildAt(1).findViewById(R.id.ivCheck);
        assertEquals(R.drawable.dhcc_checkbox_icon_true, shadowOf(check.getDrawable()).getCreatedFromResId());
        adapter.toggleSelection(1);
        assertNull(adapter.getSelectedItem());
    }

    /**
     * Builds one right-pane row. In this test viewType 0 is a section title with its section index
     * in Y, and viewType 1 is a product with Y set to -1.
     */
    private static DHCC_SortItem item(String name, int viewType, int section) {
        DHCC_SortItem item = new DHCC_SortItem();
        item.name = name;
        item.viewType = viewType;
        item.Y = section;
        return item;
    }

    @Test
    public void directoryKeepsBothPanesInStep() {
        List<DHCC_SortBean> left = new ArrayList<>();
        List<DHCC_SortItem> right = new ArrayList<>();
        // Three sections, each one title row followed by 30 products, so each section takes 31
        // rows in the right pane.
        for (int s = 0; s < 3; s++) {
            DHCC_SortBean sort = new DHCC_SortBean();
            sort.name = "分类" + s;
            left.add(sort);
            right.add(item("分类" + s, 0, s));
            for (int i = 0; i < 30; i++) {
                right.add(item("商品" + s + "-" + i, 1, -1));
            }
        }
        DHCC_DirectoryListView directory = new DHCC_DirectoryListView(activity, null);
        show(directory);
        directory.setData(left, right, (item, position) -> events.add(item.name));
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the third category should scroll the right pane until that category's title row,
        // at 2 × 31 = 62, is the first visible row. The same tap also flags that category as
        // selected.
        directory.leftRecycler.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager grid = (LinearLayoutManager) directory.rightRecycler.getLayoutManager();
        assertEquals(62, grid.findFirstVisibleItemPosition());
        assertTrue(left.get(2).selected);

        // Scrolling well past the top brings section 0 back into view. The left selection follows
        // the right pane.
        directory.rightRecycler.scrollBy(0, -10_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.get(0).selected);
        assertFalse(left.get(2).selected);
        // Child 0 is the section title, so child 1 is the first product, and its name is what
        // reaches the click listener.
        directory.rightRecycler.getChildAt(1).performClick();
        assertEquals("[商品0-0]", events.toString());
    }
}
