/*
 * Checks that DHCC_MeituanUtils.getCityId answers from a cached province and city list. With an
 * empty cache it returns null and starts a fetch that fills the cache and records the fetch time.
 * Once the list is cached, a lookup by province and city name returns the matching id.
 */
package com.belrovio.util;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belrovio.entity.DHCC_MeituanProvinceCityListEntity;
import com.belrovio.manager.DHCC_SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHCC_MeituanUtilsTest {

    @Test
    public void theCityIdComesFromTheFetchedCityListByProvinceAndCityNames() {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        DHCC_DataCacheUtils.clearCache(app, DHCC_MeituanProvinceCityListEntity.class);
        // nothing cached yet: the list is fetched for the next call
        assertNull(DHCC_MeituanUtils.getCityId(app, "浙江省", "杭州市"));
        await(() -> DHCC_DataCacheUtils.getCache(app, DHCC_MeituanProvinceCityListEntity.class) != null);
        // The saved fetch time is at least the test's start time, so this fetch wrote it and it is
        // not left over from earlier.
        assertTrue(DHCC_SPManager.getInstance().getLong(DHCC_MeituanUtils.cityListTimeKey, 0L) >= start);

        assertEquals("50", DHCC_MeituanUtils.getCityId(app, "浙江省", "杭州市"));
        assertEquals("30", DHCC_MeituanUtils.getCityId(app, "广东省", "深圳市"));
        // A city name under the wrong province finds no id.
        assertNull(DHCC_MeituanUtils.getCityId(app, "浙江省", "苏州市"));
    }
}
