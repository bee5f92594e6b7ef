/*
 * Checks the two player caches, PlayerCacheManager (capacity 2) and DwPlayerCacheManager (capacity
 * 4). Both keep the newest entries in insertion order and, on eviction, suspend the evicted view
 * and save its position, destroy state and playing flag into the entry. The shared helper runs one
 * scenario against either cache through method references. Both caches are singletons, so the
 * configuration test resets their static instance by reflection before and after reading the
 * system properties.
 */
package com.taobao.taobaoavsdk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import tv.taobao.media.player.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerCacheManagerTest {

    /** A video view as the SDK's would be: its position, its state and whether it asks to go. */
    static class View implements PlayerCacheEntry.EntryCallback {
        final int position;
        boolean suspended;
        boolean evict;

        View(int position) {
            this.position = position;
        }

        public void setSuspended(boolean suspended) {
            this.suspended = suspended;
        }

        public int getCurrentPosition() {
            return position;
        }

        public int getDestoryState() {
            return 7;
        }

        public boolean shouldEvict() {
            return evict;
        }

        public MediaPlayer getPlayer() {
            return null;
        }
    }

    private static void keepsTheNewestAndSavesTheEvicted(int size, BiFunction<String, View, PlayerCacheEntry> acquire,
                                                         Supplier<Map<String, PlayerCacheEntry>> snapshot) {
        List<String> keys = new ArrayList<>();
        List<View> views = new ArrayList<>();
        PlayerCacheEntry first = null;
        // Adds size + 1 distinct keys, one more than capacity, so exactly the first entry must be
        // pushed out. The size in the key keeps the keys of the two caches apart.
        for (int i = 0; i <= size; i++) {
            keys.add("video-" + size + "-" + i);
            // Positions are 1000, 2000, …, so the evicted first entry must have saved 1000.
            views.add(new View(1000 * (i + 1)));
            PlayerCacheEntry e = acquire.apply(keys.get(i), views.get(i));
            // Every entry gets a player, because the state saved on eviction is asserted below.
            e.player = new MediaPlayer();
            if (i == 0) {
                first = e;
                // Acquiring an existing key returns the same entry rather than adding a second
                // one, so the count stays at one here.
                assertSame(e, acquire.apply(keys.get(0), views.get(0)));
            }
        }
        // With size 2 the survivors are video-2-1 and video-2-2, in insertion order.
        assertEquals(keys.subList(1, size + 1), new ArrayList<>(snapshot.get().keySet()));
        // Only the evicted view is suspended; view 1, the oldest survivor, is left running.
        assertTrue(views.get(0).suspended);
        assertFalse(views.get(1).suspended);
        assertEquals(1000, first.position);
        assertEquals(7, first.destroyState);
        assertTrue(first.wasPlaying);
    }

    @Test
    public void bothCachesKeepTheNewestPlayersAndSaveTheOneTheyEvict() {
        PlayerCacheManager live = PlayerCacheManager.getInstance();
        // live keeps 2 players and dw keeps 4, so each run evicts after a different number of
        // acquisitions.
        keepsTheNewestAndSavesTheEvicted(2, live::acquireEntry, live::snapshotEntries);
        DwPlayerCacheManager dw = DwPlayerCacheManager.getInstance();
        keepsTheNewestAndSavesTheEvicted(4, dw::acquireEntry, dw::snapshotEntries);
    }

    @Test
    public void aConfiguredCountOfNoPlayersFallsBackToFour() {
        // A configured value of 0 must fall back to 4 for both caches. The properties are set
        // before the instances are recreated, because the constructors read them.
        System.setProperty("orange.MediaLive.maxPlayerNums", "0");
        System.setProperty("orange.DWInteractive.maxPlayerNums", "0");
        try {
            ReflectionHelpers.setStaticField(PlayerCacheManager.class, "instance", null);
            ReflectionHelpers.setStaticField(DwPlayerCacheManager.class, "instance", null);
            PlayerCacheManager live = PlayerCacheManager.getInstance();
            keepsTheNewestAndSavesTheEvicted(4, live::acquireEntry, live::snapshotEntries);
            DwPlayerCacheManager dw = DwPlayerCacheManager.getInstance();
            keepsTheNewestAndSavesTheEvicted(4, dw::acquireEntry, dw::snapshotEntries);
        } finally {
            System.clearProperty("orange.MediaLive.maxPlayerNums");
            System.clearProperty("orange.DWInteractive.maxPlayerNums");
            // The reset is repeated in finally so that later tests get fresh instances with the
            // default sizes, even if an assertion failed.
            ReflectionHelpers.setStaticField(PlayerCacheManager.class, "instance", null);
            ReflectionHelpers.setStaticField(DwPlayerCacheManager.class, "instance", null);
        }
    }

    @Test
    public void trimmingDropsWhatAsksToGoAndDetachingTheLastViewDropsItsEntry() {
        PlayerCacheManager m = PlayerCacheManager.getInstance();
        View stays = new View(10);
        View goes = new View(20);
        m.acquireEntry("trim-a", stays).player = new MediaPlayer();
        PlayerCacheEntry gone = m.acquireEntry("trim-b", goes);
        gone.player = new MediaPlayer();
        // The evict flag is set only after both entries exist, so it is trimEntries, not capacity,
        // that must remove trim-b.
        goes.evict = true;
        m.trimEntries();
        assertEquals(1, m.snapshotEntries().size());
        assertTrue(m.snapshotEntries().containsKey("trim-a"));
        assertTrue(goes.suspended);
        // The trimmed view is suspended and its position of 20 is saved into the entry, as with
        // eviction.
        assertEquals(20, gone.position);

        // Removing the only callback of trim-a drops the whole entry and suspends that view,
        // leaving room in the cache.
        m.removeCallback("trim-a", stays);
        assertTrue(m.snapshotEntries().isEmpty());
        assertTrue(stays.suspended);
        assertTrue(m.hasCapacity());
    }
}
