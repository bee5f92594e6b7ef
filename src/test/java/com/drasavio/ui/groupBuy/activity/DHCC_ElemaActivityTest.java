/*
 * Tests DHCC_ElemaActivity, which needs a device position before it loads its type tabs. locateAt
 * grants the coarse-location permission and sets a last known GPS fix on the shadow
 * LocationManager. open launches the screen through DHCC_PageManager.openElemaPage and builds the
 * activity from the intent that call fired, so the extras match real navigation. The @Before
 * method zeroes the shared static position and clears the cached types, so no test inherits a
 * position or a cache from another. The helpers are public and static because other test classes
 * reuse them.
 */
package com.drasavio.ui.groupBuy.activity;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.util.DHCC_DataCacheUtils;
import com.drasavio.entity.meituan.DHCC_ElemaTypeEntity;
import com.drasavio.manager.DHCC_PageManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ElemaActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Grants the location permission and gives the device a last known position. */
    public static void locateAt(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first. Without it the screen shows the location error shown in
        // the second test, even though a fix is set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The fix is set for GPS_PROVIDER only, so it is what the screen reads as the last known
        // position.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Before
    public void noPosition() {
        // These static fields survive between tests. Zero here is what leads the second test to
        // its no-position error.
        DHCC_CommonConstants.DHCC_MeituanLocation.latitude = 0;
        DHCC_CommonConstants.DHCC_MeituanLocation.longitude = 0;
        DHCC_DataCacheUtils.clearCache(app, DHCC_ElemaTypeEntity.class);
    }

    public static DHCC_ElemaActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // openElemaPage only starts an activity from the application context. The shadow records
        // that intent, and it is read back on the next line.
        DHCC_PageManager.openElemaPage(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DHCC_ElemaActivity.class, intent).setup().get();
    }

    @Test
    public void locatesThenShowsTheTypesAndTheirSubTypesAndCachesThem() {
        locateAt(30.2741, 120.1551);
        DHCC_ElemaActivity page = open();
        // titles stays null until the types arrive, so the null check keeps the size test from
        // throwing while the screen is still loading.
        await(() -> page.tabLayout.titles != null && page.tabLayout.titles.size() == 2);
        assertEquals(Arrays.asList("美食", "超市便利"), page.tabLayout.titles);
        // The screen copies the located latitude into the shared static field, and the later open
        // relies on that field to skip locating.
        assertEquals(30.2741, DHCC_CommonConstants.DHCC_MeituanLocation.latitude, 1e-9);
        // The first load is cached as one entity whose list holds the two types shown as tabs.
        assertEquals(2, DHCC_DataCacheUtils.getCache(app, DHCC_ElemaTypeEntity.class).get(0).getList().size());

        // the next open, with a position known, shows the cached types and keeps them
        DHCC_ElemaTypeEntity cached = new Gson().fromJson("{\"list\":[{\"name\":\"早餐\",\"material_id\":\"1001\",\"child_list\":[{\"name\":\"包子\",\"material_id\":\"100101\"}]}]}", DHCC_ElemaTypeEntity.class);
        // Replacing the cache with a single type shows where the next open takes its tabs from.
        DHCC_DataCacheUtils.saveCache(app, Collections.singletonList(cached));
        DHCC_ElemaActivity again = open();
        // This is asserted without await. With a position already known, the cached titles are in
        // place as soon as setup returns.
        assertEquals(Collections.singletonList("早餐"), again.tabLayout.titles);
    }

    @Test
    public void withoutAPositionItShowsTheErrorAndLocatesAgainOnItsButton() {
        // No permission was granted and the position is zero, so the screen goes straight to its
        // error state.
        DHCC_ElemaActivity page = open();
        await(() -> page.pageLoading.msgView.getText().length() > 0);
        assertEquals("获取不到位置,附近商家无法正常显示。请开启定位权限", page.pageLoading.msgView.getText().toString());
        assertEquals("获取定位", page.pageLoading.option1.getText().toString());

        locateAt(30.2741, 120.1551);
        // The option button locates again. Having a position at this point is enough for the types
        // to load.
        page.pageLoading.getOptionButton().performClick();
        await(() -> page.tabLayout.titles != null && page.tabLayout.titles.size() == 2);
    }
}
