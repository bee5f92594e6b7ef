/*
 * LRU cache of player entries, each weighing 1, that hands creation of missing entries and
 * handling of removed entries to the PlayerCacheManager singleton.
 */
package com.taobao.taobaoavsdk.cache;

import android.util.LruCache;

class PlayerLruCache extends LruCache<String, PlayerCacheEntry> {

    public PlayerLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public PlayerCacheEntry create(String key) {
        return PlayerCacheManager.getInstance().createEntry(key);
    }

    @Override
    public int sizeOf(String key, PlayerCacheEntry value) {
        return 1;
    }

    @Override
    public void entryRemoved(boolean evicted, String key, PlayerCacheEntry oldValue, PlayerCacheEntry newValue) {
        // Called for both eviction and explicit remove; newValue is ignored.
        PlayerCacheManager.getInstance().releaseEntry(evicted, key, oldValue);
    }
}
