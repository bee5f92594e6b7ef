/*
 * Tests small list adapters one at a time. Each test builds the adapter's items from inline JSON
 * with Gson and places it in a vertical RecyclerView that becomes the host activity's content. It
 * then binds single rows through `row` and reads the bound views. Together the tests cover coupon
 * colours, image padding, commission visibility with a struck-through original price, picture
 * width with child-click positions, and colours of the selected grid entry.
 */
package com.drasavio.ui.newHomePage;

import static com.drasavio.ui.DHCC_PageHost.row;
import static com.drasavio.ui.DHCC_PageHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrovio.entity.DHCC_AppCfgEntity;
import com.belrovio.entity.common.DHCC_RouteInfoBean;
import com.belrovio.manager.DHCC_AppConfigManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drasavio.R;
import com.drasavio.entity.DHCC_KBGoodsListEntity;
import com.drasavio.entity.DHCC_NewGoodsDetailEntity;
import com.drasavio.ui.DHCC_PageHost;
import com.drasavio.ui.material.adapter.DHCC_MaterialTypePopGridAdapter;
import com.drasavio.widget.DHCC_PuzzleBtView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_HomeListAdaptersTest {

    /**
     * Supplies the activity that each test's list is attached to.
     */
    private final DHCC_PageHost host = new DHCC_PageHost();

    /**
     * The TypeToken carries the element type, so Gson builds beans of that class rather than
     * generic maps.
     */
    private static <T> List<T> items(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    /**
     * The layout manager is set before the adapter, and the list is made the content view, so rows
     * can be measured and bound.
     */
    private RecyclerView show(BaseQuickAdapter<?, ?> adapter) {
        RecyclerView list = new RecyclerView(host.activity);
        list.setLayoutManager(new LinearLayoutManager(host.activity));
        list.setAdapter(adapter);
        host.activity.setContentView(list);
        return list;
    }

    @Test
    public void couponLinesAreRedWhenTheyCanBeTakenAndGreyOtherwise() {
        // The two coupons differ only in that the first has a `url`; that alone decides the red or
        // grey line.
        RecyclerView list = show(new DHCC_NewGoodsCouponListAdapter(items(
                "[{\"desc\":\"满99减10\",\"url\":\"https://s.example.com/c/1\"},{\"desc\":\"店铺会员券\"}]",
                new TypeToken<List<DHCC_NewGoodsDetailEntity.OverlayCouponBean>>() {})));
        View red = row(list, 0);
        View grey = row(list, 1);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(red.findViewById(R.id.tv_red).getVisibility(), red.findViewById(R.id.tv_grey).getVisibility()));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(grey.findViewById(R.id.tv_red).getVisibility(), grey.findViewById(R.id.tv_grey).getVisibility()));
        assertEquals("店铺会员券", text(grey, R.id.tv_grey));
    }

    @Test
    public void topImageStripPadsEachImage() {
        List<DHCC_RouteInfoBean> images = items("[{\"image_full\":\"\"},{\"image_full\":\"\"}]", new TypeToken<List<DHCC_RouteInfoBean>>() {});
        // Row 1 is read so the padding is shown to apply to every image, not just the first: 10
        // goes left, 20 goes right.
        View image = row(show(new DHCC_TopSearchImgListAdapter(images, 10, 20)), 1).findViewById(R.id.iv_img);
        assertEquals(Arrays.asList(10, 20), Arrays.asList(image.getPaddingLeft(), image.getPaddingRight()));
    }

    @Test
    public void kouBeiRowsShowCommissionOnlyWhenThereIsOne() {
        // The configured `fan_price_text` prefixes the commission, so it is set before any row
        // binds: "预估收益" + "￥" + "3.50".
        DHCC_AppConfigManager.getInstance().setAppConfig(new Gson().fromJson("{\"fan_price_text\":\"预估收益\"}", DHCC_AppCfgEntity.class));
        RecyclerView list = show(new DHCC_KouBeiListAdapter(items(
                "[{\"title\":\"双人火锅套餐\",\"fan_price\":\"3.50\",\"price\":\"98\",\"original_price\":\"168\"},{\"title\":\"洗车\",\"fan_price\":\"0\"}]",
                new TypeToken<List<DHCC_KBGoodsListEntity.ListBean>>() {})));
        View first = row(list, 0);
        assertEquals("双人火锅套餐", text(first, R.id.tv_commodity_name));
        assertEquals("预估收益￥3.50", text(first, R.id.tv_commodity_brokerage));
        assertEquals("98", text(first, R.id.tv_commodity_real_price));
        TextView original = first.findViewById(R.id.tv_commodity_original_price);
        assertEquals("168", original.getText().toString());
        // The original price is drawn struck through, checked by its paint flag rather than its
        // text.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // A `fan_price` of "0" counts as no commission and hides the view.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_commodity_brokerage).getVisibility());
    }

    @Test
    public void pictureSlideSizesEachPictureAndReportsItsTap() {
        // 150 becomes each picture's layout width, independent of the image, which is empty here.
        NewCustomPicSlideAdapter adapter = new NewCustomPicSlideAdapter(items("[{\"imageUrl\":\"\"},{\"imageUrl\":\"\"}]",
                new TypeToken<List<DHCC_PuzzleBtView.PussleBtInfo>>() {}), 150);
        List<Integer> tapped = new ArrayList<>();
        // The child-click listener receives the adapter position, so tapping row 1's picture must
        // record [1].
        adapter.setOnItemChildClickListener((a, view, position) -> tapped.add(position));
        View picture = row(show(adapter), 1).findViewById(R.id.iv);
        assertEquals(150, picture.getLayoutParams().width);
        picture.performClick();
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void materialGridHighlightsTheSelectedTypeInItsColours() {
        DHCC_MaterialTypePopGridAdapter adapter = new DHCC_MaterialTypePopGridAdapter(Arrays.asList("全部", "美食", "数码"));
        RecyclerView list = show(adapter);
        // The selected entry takes the second colour as its text colour and the others the third;
        // ARGB values with full alpha are compared below.
        adapter.setColors("#FF3149", "#FFEEEE", "#333333", "#F5F5F5");
        // Called after the list is shown; rows are bound afterwards through `row`, so they reflect
        // the new selection.
        adapter.setSelectedPosition(1);
        TextView selected = row(list, 1).findViewById(R.id.tv_content);
        TextView other = row(list, 2).findViewById(R.id.tv_content);
        assertEquals("美食", selected.getText().toString());
        assertEquals(0xFFFFEEEE, selected.getCurrentTextColor());
        assertEquals(0xFF333333, other.getCurrentTextColor());
    }
}
