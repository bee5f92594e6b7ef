/*
 * Tests the image-search results screen. open() builds its launching intent the way the camera
 * screen does: it uploads a 48×64 JPEG, searches page 1 with 20 per page using the returned URL,
 * and puts the goods list and URL in extras. The intent passes through a Parcel, so the goods are
 * read back as they would be after travelling between screens. The tests check the title, category
 * tabs, the two-column grid and card fields, paging from 20 to 26 on scroll, filtering by tab, tab
 * colours, and where a tapped card leads.
 */
package com.drasavio.ui.activities.tbsearchimg;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.entity.DHCC_UploadEntity;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.drasavio.R;
import com.drasavio.entity.DHCC_SearchResultBean;
import com.drasavio.manager.DHCC_NetApi;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DHCC_TbSearchImgResultActivityTest {

    /** The results screen as the image screen opens it: page 1 of the search for an uploaded photo. */
    private DHCC_TbSearchImgResultActivity open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Carries the callback's value out to the test; it stays null until onReady runs, and
        // await polls for it.
        AtomicReference<String> url = new AtomicReference<>();
        DHCC_NetManager.getInstance().uploadFile("13", photo, new DHCC_NewSimpleHttpCallback<DHCC_UploadEntity>(app) {
            @Override
            public void onReady(DHCC_UploadEntity entity) {
                url.set(entity.getUrl_full());
            }
        });
        await(() -> url.get() != null);
        AtomicReference<DHCC_SearchResultBean> found = new AtomicReference<>();
        // Page 1 with 20 per page, and the other filters left empty.
        DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).searchTbImage(url.get(), "", "", "", 1, 20)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_SearchResultBean>(app) {
                    @Override
                    public void onReady(DHCC_SearchResultBean result) {
                        found.set(result);
                    }
                });
        await(() -> found.get() != null);
        Intent intent = new Intent(app, DHCC_TbSearchImgResultActivity.class)
                .putParcelableArrayListExtra("TbSearchImgResult", found.get().getList())
                .putExtra("TbSearchImgUrl", url.get());
        // as between screens, the extras travel in a parcel
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; without this, createFromParcel would read from the
        // end of the written data.
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        // Lets the ListBean entries in the extras be unmarshalled when the list is read.
        intent.setExtrasClassLoader(DHCC_SearchResultBean.class.getClassLoader());
        DHCC_TbSearchImgResultActivity screen = Robolectric.buildActivity(DHCC_TbSearchImgResultActivity.class, intent).setup().get();
        await(() -> true);
        return screen;
    }

    private static View card(DHCC_TbSearchImgResultActivity screen, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // and itemView would then throw, so only early cards are used.
        return screen.recyclerHelper.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end, where more is loaded when it may be. */
    private static void scrollToEnd(DHCC_TbSearchImgResultActivity screen) {
        // Scrolls to the last index; with an empty list that index is -1.
        screen.recyclerHelper.recyclerView.scrollToPosition(shown(screen).size() - 1);
        await(() -> true);
    }

    private static List<DHCC_SearchResultBean.ListBean> shown(DHCC_TbSearchImgResultActivity screen) {
        // The adapter's current data, so after a tab click it holds only that tab's goods.
        return screen.recyclerHelper.getCurrentAdapter().getData();
    }

    @Test
    public void resultsShowTheImageCategoryTabsAndATwoColumnGridThatPagesOn() throws Exception {
        DHCC_TbSearchImgResultActivity screen = open();
        // The header image loads asynchronously, so the test waits for a drawable.
        await(() -> screen.bgImage.getDrawable() != null);
        assertEquals("女装", screen.titleView.getText().toString());
        // An all tab first, then the categories in the results.
        assertEquals(Arrays.asList("全部", "女装", "女鞋", "箱包"), screen.tabAdapter.getData());
        assertEquals(2, ((GridLayoutManager) screen.recyclerHelper.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(20, shown(screen).size());

        View first = card(screen, 0);
        assertEquals(" 天猫  碎花连衣裙夏季", text(first, R.id.tv_commodity_name));
        assertEquals("156.00", text(first, R.id.tv_commodity_real_price));
        assertEquals("￥161.00", text(first, R.id.tv_commodity_original_price));
        assertEquals("已售7131", text(first, R.id.tv_commodity_sales));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_commodity_coupon_view).getVisibility());
        assertTrue(text(first, R.id.tv_commodity_brokerage).endsWith("￥7.80"));
        // no commission on the second, no coupon on the fourth
        assertEquals(View.GONE, card(screen, 1).findViewById(R.id.tv_commodity_brokerage).getVisibility());
        assertEquals(View.GONE, card(screen, 3).findViewById(R.id.ll_commodity_coupon_view).getVisibility());

        // page 2 comes from the stand-in and joins the tabs
        scrollToEnd(screen);
        // 20 from page 1 plus 6 from page 2 makes 26.
        await(() -> shown(screen).size() == 26);
        screen.tabAdapter.getOnItemClickListener().onItemClick(screen.tabAdapter, null, 1);
        // Position 1 is the first category tab; 9 of the 26 loaded goods belong to it.
        assertEquals(9, shown(screen).size());

        screen.backButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCategoryShowsOnlyItsGoodsAndOnlyTheAllTabPages() throws Exception {
        DHCC_TbSearchImgResultActivity screen = open();
        RecyclerView tabs = screen.tabRecyclerView;
        // Position 2 is the third tab, the second category.
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> true);
        assertEquals(7, shown(screen).size());
        for (DHCC_SearchResultBean.ListBean goods : shown(screen)) {
            assertEquals("女鞋", goods.getCategory_name());
        }
        // The selected tab is drawn in #333333 and the others in #999999.
        assertEquals(Color.parseColor("#333333"), ((TextView) tabs.findViewHolderForAdapterPosition(2).itemView).getCurrentTextColor());
        assertEquals(Color.parseColor("#999999"), ((TextView) tabs.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());
        scrollToEnd(screen);
        // No load starts on a category tab, so the refresh state stays None and the count stays at
        // 7.
        assertEquals(RefreshState.None, screen.refreshLayout.getState());
        assertEquals(7, shown(screen).size());

        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Going back to the all tab shows the 20 goods of page 1 again, and scrolling then loads
        // page 2 again, giving 26.
        assertEquals(20, shown(screen).size());
        scrollToEnd(screen);
        await(() -> shown(screen).size() == 26);
    }

    @Test
    public void tappingAResultOpensItsCouponLinkOrElseItsItemPage() throws Exception {
        DHCC_TbSearchImgResultActivity screen = open();
        card(screen, 0).performClick();
        Intent coupon = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        // Card 0 has a coupon, so it opens the coupon link for its item id; card 3 has none, so it
        // opens its item page.
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=7001", coupon.getDataString());
        card(screen, 3).performClick();
        assertEquals("https://item.taobao.com/item.htm?id=7004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
