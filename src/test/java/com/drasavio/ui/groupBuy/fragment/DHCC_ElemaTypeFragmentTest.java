/*
 * Tests DHCC_ElemaTypeFragment, the page behind each type tab, which shows its sub types as tabs
 * with one shop list per sub type. The position is written directly into the shared static field,
 * so opening the screen needs no location lookup. types collects the type pages from the
 * activity's fragment manager in the manager's order. The second test checks that a recreated
 * activity restores each page's sub-type tabs.
 */
package com.drasavio.ui.groupBuy.fragment;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.drasavio.entity.meituan.DHCC_ElemaTypeEntity;
import com.drasavio.manager.DHCC_PageManager;
import com.drasavio.ui.groupBuy.activity.DHCC_ElemaActivity;
import com.drasavio.ui.groupBuy.activity.DHCC_ElemaActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ElemaTypeFragmentTest {

    /**
     * Only DHCC_ElemaTypeFragment instances are kept, in manager order, so index 1 is the second
     * type's page.
     */
    static List<DHCC_ElemaTypeFragment> types(DHCC_ElemaActivity page) {
        List<DHCC_ElemaTypeFragment> types = new ArrayList<>();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DHCC_ElemaTypeFragment) {
                types.add((DHCC_ElemaTypeFragment) fragment);
            }
        }
        return types;
    }

    @Test
    public void eachTypePageShowsItsSubTypesAsTabsWithAShopListEach() {
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = 30.2741;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = 120.1551;
        // Clearing the cache makes the types come from the backend, not from a cache another test
        // saved.
        DHCC_DataCacheUtils.clearCache(RuntimeEnvironment.getApplication(), DHCC_ElemaTypeEntity.class);
        DHCC_ElemaActivity page = DHCC_ElemaActivityTest.open();
        await(() -> types(page).size() == 2);
        DHCC_ElemaTypeFragment market = types(page).get(1);
        // The second type has two sub types, so its pager has two pages.
        assertEquals(Arrays.asList("便利店", "水果"), market.tabLayout.titles);
        assertEquals(2, market.viewPager.getAdapter().getCount());
        // The first child fragment receives its sub type's material_id "100201" as an argument,
        // which its list uses to load.
        Fragment first = market.getChildFragmentManager().getFragments().get(0);
        assertEquals("100201", first.getArguments().getString("material_id"));
    }

    @Test
    public void aRecreatedScreenKeepsEachTypesSubTypes() {
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = 30.2741;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = 120.1551;
        // This repeats open() by hand so that the ActivityController is kept for recreate.
        DHCC_PageManager.openElemaPage(RuntimeEnvironment.getApplication());
        ActivityController<DHCC_ElemaActivity> controller = Robolectric.buildActivity(DHCC_ElemaActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        await(() -> types(controller.get()).size() == 2);
        // recreate destroys and rebuilds the activity, and the fragment manager restores the type
        // pages. The assertion that follows is not awaited, so the titles must be restored when
        // recreate returns.
        controller.recreate();
        assertEquals(Arrays.asList("便利店", "水果"), types(controller.get()).get(1).tabLayout.titles);
    }
}
