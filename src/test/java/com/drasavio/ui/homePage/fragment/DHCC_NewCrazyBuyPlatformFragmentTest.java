/*
 * Tests DHCC_NewCrazyBuyPlatformFragment, which builds a pager of ranking pages for a platform
 * index and a style type. pager shows a new fragment through DHCC_PageHost and returns its
 * ViewPager. list switches to a page, idles the looper, takes the page's fragment from the
 * FragmentPagerAdapter and waits for its first rows. column reads one text from every row through
 * DHCC_PageHost.row and text. The tests cover each platform's tabs, row formatting per ranking,
 * the category chips of platform 1, and the rank badge after a row view is recycled.
 */
package com.drasavio.ui.homePage.fragment;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static com.drasavio.ui.DHCC_PageHost.row;
import static com.drasavio.ui.DHCC_PageHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.drasavio.R;
import com.drasavio.entity.DHCC_NewCrazyBuyListEntity;
import com.drasavio.ui.DHCC_DyHotSaleSubFragment;
import com.drasavio.ui.DHCC_PageHost;
import com.drasavio.ui.homePage.adapter.DHCC_NewCrazyBuyListAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_NewCrazyBuyPlatformFragmentTest {

    private final DHCC_PageHost host = new DHCC_PageHost();

    private ViewPager pager(int styleType, int platform) {
        // Every call shows a new fragment in the same host, so view ids found later through
        // host.activity belong to whichever fragment matches first.
        return host.show(DHCC_NewCrazyBuyPlatformFragment.newInstance(styleType, platform)).requireView().findViewById(R.id.view_pager);
    }

    /** The list of the pager's page, once its first page has arrived. */
    private static RecyclerView list(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws for a fragment that has no view, so this relies on getItem returning
        // the instance the pager is showing.
        Fragment fragment = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // getAdapter is dereferenced at once, so the page must already have set an adapter;
        // polling then waits for the rows themselves.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    @Test
    public void eachPlatformHasItsRankingTabs() {
        // Each row holds the platform index, the page class every tab must use, and the expected
        // tab titles.
        Object[][] expected = {
                {0, DHCC_NewCrazyBuyTBSubFragment.class, "实时榜", "全天榜", "热推榜"},
                {1, DHCC_NewCrazyBuyJDSubFragment.class, "实时热销榜", "高佣热推榜", "今日热销榜"},
                {2, DHCC_NewCrazyBuyPddSubFragment.class, "实时热销榜", "今日热销榜", "高佣热推榜"},
                {3, DHCC_NewCrazyBuyVipSubFragment.class, "实时热销榜", "高佣热推榜"},
                {4, DHCC_DyHotSaleSubFragment.class, "实时榜", "全天榜", "7日榜", "30日榜"},
        };
        for (Object[] platform : expected) {
            ViewPager pager = pager(0, (Integer) platform[0]);
            List<Object> tabs = new ArrayList<>();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                tabs.add(pager.getAdapter().getPageTitle(i));
                assertEquals(platform[1], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
            }
            // subList(2, ...) skips the index and the class, leaving only the titles.
            assertEquals(Arrays.asList(platform).subList(2, platform.length), tabs);
        }
        ViewPager red = pager(1, 0);
        // Style type 1 colours the host's tab strip 0xFFE82829 without changing the number of
        // tabs.
        assertEquals(0xFFE82829, ((ColorDrawable) host.activity.findViewById(R.id.view_tab).getBackground()).getColor());
        assertEquals(3, red.getAdapter().getCount());
        // An index outside 0 to 4 leaves the pager with no adapter at all.
        assertEquals(null, pager(0, 7).getAdapter());
    }

    @Test
    public void rankingRowsShowRankPricesCouponCommissionAndTheRankingsFigure() {
        // The commission label takes its prefix from fan_price_text in the app config, which is
        // why the config is set before any row is bound.
        DHCC_AppConfigManager.getInstance().setAppConfig(new Gson().fromJson("{\"fan_price_text\":\"预估收益\"}", DHCC_AppCfgEntity.class));
        ViewPager taobao = pager(0, 0);
        RecyclerView live = list(taobao, 0);
        View first = row(live, 0);
        // The first rank uses its own drawable, and the numeric label is hidden, not removed.
        assertEquals(R.drawable.dhcc_ic_crazy_buy_top1, shadowOf(((ImageView) first.findViewById(R.id.iv_rank_tag)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.tv_rank_tag).getVisibility());
        assertEquals(Arrays.asList(" 淘宝  充电宝", " 淘宝  冰丝防晒袖套男女款", " 天猫  植物驱蚊液100ml"), column(live, R.id.tv_title));
        // The sale text depends on the ranking: a two-hour count here, a whole-day count on page 1
        // and a hot-push index on page 2.
        assertEquals(Arrays.asList("2小时疯抢1.2万件", "2小时疯抢3200件", "2小时疯抢800件"), column(live, R.id.tv_sale_num));
        assertEquals("预估收益￥5.50", text(first, R.id.tv_commission));
        assertEquals("券后￥", text(first, R.id.tv_coupon_pre));
        assertEquals("59.00", text(first, R.id.tv_final_price));
        TextView origin = first.findViewById(R.id.tv_origin_price);
        assertEquals("￥79.00", origin.getText().toString());
        // Masking with the strike-through flag checks that flag alone, whatever other paint flags
        // are set.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("券￥20", text(first, R.id.view_commodity_coupon_str) + text(first, R.id.view_commodity_coupon));
        View noCoupon = row(live, 2);
        // A row without a coupon hides both the coupon box and the commission label.
        assertEquals(View.GONE, noCoupon.findViewById(R.id.ll_commodity_coupon_view).getVisibility());
        assertEquals(View.GONE, noCoupon.findViewById(R.id.tv_commission).getVisibility());
        assertEquals(Arrays.asList("全天疯抢4.1万件", "全天疯抢3万件", "全天疯抢1.5万件"), column(list(taobao, 1), R.id.tv_sale_num));
        assertEquals(Arrays.asList("热推指数99", "热推指数95", "热推指数88"), column(list(taobao, 2), R.id.tv_sale_num));

        RecyclerView vip = list(pager(0, 3), 0);
        assertEquals(Arrays.asList("运动品牌特卖", "家居特卖"), column(vip, R.id.tv_sale_num));
        // On platform 3 the coupon box shows a discount ("3.5折") after the "折后￥" prefix, and the
        // sale column shows a campaign name.
        assertEquals("折后￥", text(row(vip, 0), R.id.tv_coupon_pre));
        assertEquals("3.5折", text(row(vip, 0), R.id.view_commodity_coupon));
        assertEquals(View.GONE, row(vip, 1).findViewById(R.id.ll_commodity_coupon_view).getVisibility());
        assertEquals(Arrays.asList("全网热销6.4万件"), column(list(pager(0, 2), 0), R.id.tv_sale_num));
    }

    @Test
    public void jdChipsPickTheRankingsCategory() {
        RecyclerView goods = list(pager(0, 1), 0);
        assertEquals(Arrays.asList(" 京东  蓝牙耳机降噪版", " 京东  每日坚果礼盒30袋", " 京东  移动硬盘1TB"), column(goods, R.id.tv_title));
        // The chips sit in the platform fragment, not in the page's list, so they are looked up
        // through the host activity.
        RecyclerView chips = host.activity.findViewById(R.id.recycler_view_sort);
        // The chips load separately from the goods, so the test waits for their count.
        await(() -> chips.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.view_top_sort).getVisibility());
        assertEquals(Arrays.asList("全部", "数码", "食品"), column(chips, R.id.tv_content));
        row(chips, 1).performClick();
        // Picking chip 1 reloads the page with only that category's goods, dropping the food item
        // and leaving 2 rows.
        await(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList(" 京东  蓝牙耳机降噪版", " 京东  移动硬盘1TB"), column(goods, R.id.tv_title));
        assertEquals(Color.WHITE, ((TextView) row(chips, 1).findViewById(R.id.tv_content)).getCurrentTextColor());
        // Only the chosen chip turns white; the others keep 0xFF444444.
        assertEquals(0xFF444444, ((TextView) row(chips, 0).findViewById(R.id.tv_content)).getCurrentTextColor());
    }

    @Test
    public void rankBadgeComesBackOnARowRecycledFromPastTheHundredth() {
        List<DHCC_NewCrazyBuyListEntity> goods = new ArrayList<>();
        // 110 empty entities are enough to pass the hundredth row, and they need no backend.
        for (int i = 0; i < 110; i++) {
            goods.add(new DHCC_NewCrazyBuyListEntity());
        }
        RecyclerView list = new RecyclerView(host.activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host.activity));
        list.setAdapter(new DHCC_NewCrazyBuyListAdapter(goods, 1, "1"));
        // With no view cache, a row that leaves the screen goes straight to the recycled pool and
        // is bound again when reused.
        list.setItemViewCacheSize(0);
        host.activity.setContentView(list);
        // Past the hundredth row the badge image is INVISIBLE.
        assertEquals(View.INVISIBLE, row(list, 105).findViewById(R.id.iv_rank_tag).getVisibility());
        // rows 105 on go to the pool only once another jump has laid out new rows
        row(list, 50);
        View fourth = row(list, 3);
        // Row 3 shows the badge again along with its rank text, position plus one, so binding
        // resets what a row past 100 hid.
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.iv_rank_tag).getVisibility());
        assertEquals("4", text(fourth, R.id.tv_rank_tag));
    }
}
