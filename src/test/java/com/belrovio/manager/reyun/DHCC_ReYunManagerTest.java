/*
 * Checks DHCC_ReYunManager's start-up and its device id fallback chain. The chain reads and writes
 * static fields on DHCC_CommonConstant and the secure ANDROID_ID setting, so later steps depend on
 * what earlier ones left there.
 */
package com.belrovio.manager.reyun;

import static com.belrovio.TestDHCC_BaseApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.belrovio.DHCC_CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DHCC_ReYunManagerTest {

    /** Starting the SDK turns its reports on and reads the H5 pages' text from the server. */
    @Test
    public void initTurnsReportsOnAndReadsTheH5Text() {
        DHCC_ReYunManager manager = new DHCC_ReYunManager();
        manager.initSdk(RuntimeEnvironment.getApplication(), "", "");
        assertTrue(manager.isInitialized());
        // The H5 text is fetched asynchronously, so the test waits until h5Entity is set before
        // counting its list.
        await(() -> manager.h5Entity != null);
        assertEquals(2, manager.h5Entity.getList().size());
    }

    /** A device id of only zeros and dashes is refused: the cached id, the Android id, then one stored UUID stand in. */
    @Test
    public void deviceIdFallsBackInOrder() {
        DHCC_ReYunManager manager = new DHCC_ReYunManager();
        assertEquals("abc123", manager.getDeviceId("abc123"));

        DHCC_CommonConstant.cachedDeviceId = "cached-1";
        assertEquals("cached-1", manager.getDeviceId("0000-0000"));
        // The rejected id is kept in originalDeviceId even though the cached id replaces it.
        assertEquals("0000-0000", DHCC_CommonConstant.originalDeviceId);

        DHCC_CommonConstant.cachedDeviceId = "";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        assertEquals("android-7", manager.getDeviceId(null));

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // With the cached id empty and ANDROID_ID removed, a 36-character UUID is made, and the
        // next rejected id returns the same value, so it is stored and reused.
        String uuid = manager.getDeviceId("");
        assertEquals(36, uuid.length());
        assertEquals(uuid, manager.getDeviceId("---"));
    }
}
