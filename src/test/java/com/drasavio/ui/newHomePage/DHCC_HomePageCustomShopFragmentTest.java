/*
 * Checks the home page's custom-shop list hosted in a bare AppCompatActivity. Type 2 loads goods
 * ten at a time and appends the next page when scrolled to the end. It can also scroll back to the
 * top. Another type lists the shops named by its params, with the first one spanning two grid
 * cells. `names` flattens the adapter's data into shop names or goods ids, so one string
 * comparison checks both content and order.
 */
package com.drasavio.ui.newHomePage;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.drasavio.ui.homePage.adapter.DHCC_MainCommodityAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_HomePageCustomShopFragmentTest {

    /** The list in a plain activity, as the home page would show it. */
    private static DHCC_HomePageCustomShopFragment host(int type, String params) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DHCC_HomePageCustomShopFragment page = DHCC_HomePageCustomShopFragment.newInstance(type, params);
        // `commitNow` makes the page's view exist before it is returned, so `recyclerView` can be
        // read at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static List<String> names(DHCC_HomePageCustomShopFragment page) {
        List<String> names = new ArrayList<>();
        for (DHCC_CommodityInfoBean bean : ((DHCC_MainCommodityAdapter) page.recyclerView.getAdapter()).getData()) {
            // Shop rows are named by shop name and all other view types by goods id.
            names.add(bean.getViewType() == DHCC_MainCommodityAdapter.ITEM_TYPE_SHOP
                    ? bean.getShopItemEntity().getShop_name() : bean.getMyShopItemEntity().getGoods_id());
        }
        return names;
    }

    @Test
    public void shopGoodsLoadPageByPageAndTheListGoesBackToTop() {
        DHCC_HomePageCustomShopFragment page = host(2, "");
        // First page: ten goods; scrolling far past the end then loads the second page of two.
        await(() -> names(page).size() == 10);
        page.recyclerView.scrollBy(0, 100000);
        await(() -> names(page).size() == 12);
        // Runs main-looper tasks due within a second so the order is read after any posted
        // updates.
        shadowOf(page.getActivity().getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[g1, g2, g3, g4, g5, g6, g7, g8, g9, g10, g11, g12]", names(page).toString());

        // True here with the list scrolled down; the scroll is posted, so the looper is idled
        // before the position is read.
        assertTrue(page.scrollToTop());
        shadowOf(page.getActivity().getMainLooper()).idle();
        assertEquals(0, ((GridLayoutManager) page.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void otherTypesListTheShopsOfTheParamsAcrossTheRow() {
        DHCC_HomePageCustomShopFragment page = host(1, "home");
        await(() -> names(page).size() == 2);
        assertEquals("[好物小店, 居家生活馆]", names(page).toString());
        GridLayoutManager grid = (GridLayoutManager) page.recyclerView.getLayoutManager();
        // The first shop's row takes a span size of 2.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
    }
}
