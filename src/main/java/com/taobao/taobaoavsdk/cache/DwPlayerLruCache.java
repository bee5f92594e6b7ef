/*
 * LRU cache in which each player entry weighs 1, so maxSize is an entry count. It asks the
 * DwPlayerCacheManager singleton to build missing entries and to save or suspend removed ones.
 */
package com.taobao.taobaoavsdk.cache;

import android.util.LruCache;

class DwPlayerLruCache extends LruCache<String, PlayerCacheEntry> {

    public DwPlayerLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public PlayerCacheEntry create(String key) {
        return DwPlayerCacheManager.getInstance().createEntry(key);
    }

    @Override
    public int sizeOf(String key, PlayerCacheEntry value) {
        return 1;
    }

    @Override
    public void entryRemoved(boolean evicted, String key, PlayerCacheEntry oldValue, PlayerCacheEntry newValue) {
        // Runs for both eviction and explicit remove; newValue is not used.
        DwPlayerCacheManager.getInstance().releaseEntry(evicted, key, oldValue);
    }
}
