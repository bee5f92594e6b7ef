/*
 * Tests the custom-shop limit-sale page, opened through the CustomShopLimitSalePage route. Two tab
 * fragments each list goods. Collapsing the header changes the tab bar's margin, its corner radius
 * and the title bar's alpha. A search box filters the shown tab. open() waits until both tabs have
 * goods. titles() returns an empty list while a fragment has no view yet, so the wait can poll
 * without throwing. The second test checks card rows: tags, the optional row, sales text and
 * coupon visibility.
 */
package com.drasavio.ui.customShop.activity;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.entity.DHCC_CommodityInfoBean;
import com.drasavio.R;
import com.drasavio.ui.customShop.fragment.DHCC_CustomShopPreSaleFragment;
import com.drasavio.ui.homePage.adapter.DHCC_MainCommodityAdapter;
import com.drasavio.manager.DHCC_PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_CustomShopPreLimitActivityTest {

    private static DHCC_CustomShopPreLimitActivity open() {
        // Routed from the application context, so the started intent is read back from the
        // application's shadow.
        DHCC_PageManager.routeToPage(RuntimeEnvironment.getApplication(), "", "CustomShopLimitSalePage", "", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DHCC_CustomShopPreLimitActivity page = Robolectric.buildActivity(DHCC_CustomShopPreLimitActivity.class, intent).setup().get();
        await(() -> titles(page, 0).size() > 0 && titles(page, 1).size() > 0);
        return page;
    }

    private static RecyclerView list(DHCC_CustomShopPreLimitActivity page, int tab) {
        return page.fragments.get(tab).getView().findViewById(R.id.recyclerView);
    }

    private static List<String> titles(DHCC_CustomShopPreLimitActivity page, int tab) {
        List<String> titles = new ArrayList<>();
        // A tab that has not been shown may still have no view; the null check lets await keep
        // polling.
        if (page.fragments.get(tab).getView() != null) {
            for (DHCC_CommodityInfoBean bean : ((DHCC_MainCommodityAdapter) list(page, tab).getAdapter()).getData()) {
                titles.add(bean.getMyShopItemEntity().getTitle());
            }
        }
        return titles;
    }

    @Test
    public void twoSaleTabsUnderACollapsingHeaderAndASearchOfTheShownTab() {
        DHCC_CustomShopPreLimitActivity page = open();
        assertEquals(2, page.tabLayout.tabCount);
        assertEquals("[保温杯, 帆布包, 蓝牙耳机]", titles(page, 0).toString());
        assertEquals("[运动水壶, 纯棉T恤, 手机支架]", titles(page, 1).toString());

        page.appBarLayout.setExpanded(false, false);
        // Idling the main looper lets the offset listeners apply the collapsed layout before it is
        // read.
        shadowOf(page.getMainLooper()).idle();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.tabRoot.getLayoutParams();
        // Fully collapsed: no side margin, square corners, and an opaque title bar.
        assertEquals(0, params.leftMargin);
        assertEquals(0f, page.tabRoot.cornerRadius, 0);
        assertEquals(1f, page.titleBarBg.getAlpha(), 0);
        page.appBarLayout.setExpanded(true, false);
        shadowOf(page.getMainLooper()).idle();
        // Fully expanded: a 10dp margin and a 4dp corner radius, both through the same dp2px
        // conversion.
        assertEquals(page.tabRoot.dp2px(10), ((LinearLayout.LayoutParams) page.tabRoot.getLayoutParams()).leftMargin);
        assertEquals(page.tabRoot.dp2px(4), page.tabRoot.cornerRadius, 0);

        page.titleBar.getImgAction().performClick();
        assertEquals(View.VISIBLE, page.searchView.getVisibility());
        page.searchEdit.setText("耳机");
        // With text typed in, the cancel button's label changes from "取消" to "确定".
        assertEquals("确定", page.cancelView.getText().toString());
        page.cancelView.performClick();
        // Confirming filters tab 0 to its single match, hides the search box and restores the "取消"
        // label.
        await(() -> titles(page, 0).size() == 1);
        assertEquals("[蓝牙耳机]", titles(page, 0).toString());
        assertEquals(View.GONE, page.searchView.getVisibility());
        assertEquals("取消", page.cancelView.getText().toString());
    }

    private static View card(DHCC_CustomShopPreLimitActivity page, int tab, int position) {
        return list(page, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int shown(View card, int id) {
        return card.findViewById(id).getVisibility();
    }

    @Test
    public void goodsCardShowsNamedTagsAndSalesAndCollapsesEmptyRows() {
        DHCC_CustomShopPreLimitActivity page = open();
        View cup = card(page, 0, 0);
        RecyclerView tags = cup.findViewById(R.id.rv_commodity_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // One named tag gives a visible tag list with one entry.
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals(View.GONE, shown(cup, R.id.ll_commodity_optional_row));
        assertEquals("已售2345", ((TextView) cup.findViewById(R.id.tv_commodity_sales)).getText().toString());
        assertEquals(View.VISIBLE, shown(cup, R.id.ll_commodity_sales_row));

        View bag = card(page, 0, 1);
        assertEquals(View.GONE, shown(bag, R.id.rv_commodity_tags));
        // Without tags, the bag card shows the optional row instead and hides its coupon view.
        assertEquals(View.VISIBLE, shown(bag, R.id.ll_commodity_optional_row));
        assertEquals(View.GONE, shown(bag, R.id.ll_commodity_coupon_view));

        View vipShirt = card(page, 1, 1);
        assertEquals(View.GONE, shown(vipShirt, R.id.ll_commodity_sales_row));
        View stand = card(page, 1, 2);
        // Large sales counts are shown abbreviated with 万.
        assertEquals("已售1.4万", ((TextView) stand.findViewById(R.id.tv_commodity_sales)).getText().toString());
        assertEquals(View.VISIBLE, shown(stand, R.id.ll_commodity_coupon_view));
    }
}
