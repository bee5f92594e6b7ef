/*
 * Checks the disclosure search page and its list-mode settings. The first test hosts the page for
 * a keyword and waits for a first page of 20 cards. It checks which cards carry the price tag and
 * tag list, and that scrolling past the end appends the short second page. It also checks that
 * tapping a card opens the routed detail page with its extra, and that changing the keyword
 * reloads or empties the list. The second test reads display modes by style string, first as set
 * and then with elder mode on.
 */
package com.drasavio.ui.newHomePage;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static com.drasavio.ui.DHCC_PageHost.row;
import static com.drasavio.ui.DHCC_PageHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.manager.DHCC_ElderManager;
import com.belrovio.manager.DHCC_SPManager;
import com.didi.drouter.annotation.Router;
import com.drasavio.R;
import com.drasavio.ui.DHCC_PageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DHCC_DisclosureSearchResultFragmentTest {

    /**
     * An empty activity registered at the detail route, so the tap has a target and the started
     * intent's class can be compared.
     */
    @Router(path = "/android/DisclosureDetailPage")
    public static class DetailPage extends Activity {
    }

    @Test
    public void searchShowsTwentyAPageAsCardsAndATapOpensTheGoodsLink() {
        DHCC_PageHost host = new DHCC_PageHost();
        // Registered before the page is shown, so the route resolves when a card is tapped.
        host.register(DetailPage.class);
        DHCC_DisclosureSearchResultFragment page = host.show(DHCC_DisclosureSearchResultFragment.newInstance("纸"));
        RecyclerView list = page.requireView().findViewById(R.id.recyclerView);
        // Results arrive asynchronously; 20 rows is the first page.
        await(() -> list.getAdapter().getItemCount() == 20);

        // Row 0 carries the final-price tag and one tag; row 1 has neither, so both views must be
        // GONE, not just empty.
        View card = row(list, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_gift_final_tag).getVisibility());
        assertEquals("到手价", text(card, R.id.tv_gift_final_tag));
        assertEquals("抽纸3层120抽24包", text(card, R.id.tv_goods_name));
        assertEquals("天猫 | 10分钟前", text(card, R.id.tv_platform_and_time));
        assertEquals("1.2万", text(card, R.id.tv_view_num));
        assertEquals("券后29.9元", text(card, R.id.tv_final_price));
        RecyclerView tags = card.findViewById(R.id.rv_tag);
        assertEquals(1, tags.getAdapter().getItemCount());
        View plain = row(list, 1);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_gift_final_tag).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.rv_tag).getVisibility());

        // scrolling to the end loads the second page
        row(list, 19);
        list.scrollBy(0, 5000);
        // The second page adds only 3 rows, giving 23.
        await(() -> list.getAdapter().getItemCount() == 23);

        row(list, 0).performClick();
        Intent detail = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(DetailPage.class.getName(), detail.getComponent().getClassName());
        // The extra must be exactly this JSON text, so key order and spacing matter.
        assertEquals("{\"native_headershow\":0}", detail.getStringExtra("ext_data"));

        // Passing true makes the new keyword load at once; this keyword yields one result.
        page.setKeyword("保温", true);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("保温杯", text(row(list, 0), R.id.tv_goods_name));
        // No await before the assertion: an empty keyword must empty the list synchronously.
        page.setKeyword("", true);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aWaterfallIsAskedByStyleOneAndElderModeKeepsTheList() {
        assertEquals(DHCC_NewGoodsListAdapter.DisplayMode.LIST, DHCC_DisclosureListConfig.getDefaultDisplayMode());
        assertEquals(DHCC_NewGoodsListAdapter.DisplayMode.LIST, DHCC_DisclosureListConfig.getDisplayModeFor("0"));
        assertEquals(DHCC_NewGoodsListAdapter.DisplayMode.WATERFALL, DHCC_DisclosureListConfig.getDisplayModeFor("1"));
        // Set last because it changes the outcome for style "1": with elder mode on, a waterfall
        // request still yields LIST.
        DHCC_SPManager.getInstance().putInt(DHCC_ElderManager.KEY_ELDER_MODE, 1);
        assertEquals(DHCC_NewGoodsListAdapter.DisplayMode.LIST, DHCC_DisclosureListConfig.getDisplayModeFor("1"));
    }
}
