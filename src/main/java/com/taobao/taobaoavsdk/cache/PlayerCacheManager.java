/*
 * Keeps a process-wide LRU cache of at most four player entries keyed by string, the same scheme
 * driven from a separate config group. acquireEntry and resolveEntry park a callback or a source
 * entry in static fields and then call get. On a miss, the cache calls createEntry, which consumes
 * the parked value. When an entry leaves the cache, releaseEntry either suspends a parked callback
 * or saves the first callback's position and destroy state. Every field is static, and only
 * getInstance is synchronized.
 */
package com.taobao.taobaoavsdk.cache;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.log.ParseUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

public class PlayerCacheManager {

    private static PlayerCacheManager instance;
    private static PlayerLruCache cache;
    /**
     * Limit from 1 to 4; since sizeOf returns 1, it counts entries.
     */
    private static int maxSize;
    /**
     * Parked by resolveEntry and consumed by the next createEntry.
     */
    private static PlayerCacheEntry pendingEntry;
    /**
     * Parked by acquireEntry for the next created entry, or by removeCallback so that releaseEntry
     * only suspends it.
     */
    private static PlayerCacheEntry.EntryCallback pendingCallback;

    /**
     * Config group MediaLive, key maxPlayerNums. A missing value gives "2", and a parse failure
     * gives 4.
     */
    private PlayerCacheManager() {
        int temp = 4;
        try {
            temp = ParseUtils.parseInt(OrangeConfig.getInstance().getConfig("MediaLive", "maxPlayerNums", "2"));
        }catch (Throwable throwable){
            temp = 4;
        }
        // Values above 4 or below 1 become 4, and a parse failure also gives 4.
        maxSize = temp > 4 || temp < 1 ? 4 :temp;
    }

    public static String generateId() {
        return System.currentTimeMillis() + "_" + new Random().nextInt(1000);
    }

    /**
     * Runs through the cache's create() when get misses; null for an empty key means nothing is
     * stored. A parked entry has its callbacks, positions, wasPlaying, autoPlay and rate copied;
     * otherwise the parked callback becomes the sole callback.
     */
    public PlayerCacheEntry createEntry(String key){

        if(TextUtils.isEmpty(key)){
            return null;
        }

        PlayerCacheEntry ret = null;
        if(pendingEntry != null){
            ret = new PlayerCacheEntry(key);
            ret.callbacks = pendingEntry.callbacks;
            ret.position = pendingEntry.position;
            ret.lastPosition = pendingEntry.lastPosition;
            ret.wasPlaying = pendingEntry.wasPlaying;
            ret.autoPlay = pendingEntry.autoPlay;
            ret.rate = pendingEntry.rate;

            pendingEntry = null;

        }else{
            ret = new PlayerCacheEntry(key, pendingCallback);
            pendingCallback = null;
        }
        return ret;
    }

    public static synchronized PlayerCacheManager getInstance(){

        // The constructor sets maxSize before the cache is sized with it.
        if(instance == null){
            instance = new PlayerCacheManager();
            cache = new PlayerLruCache(maxSize);
        }
        return instance;
    }

    /**
     * Returns null unless both key and callback are given. A snapshot scan finds an existing key
     * without triggering create. A hit is read with get, which marks it most recently used, and
     * the callback is put first in its list.
     */
    public PlayerCacheEntry acquireEntry(String key, PlayerCacheEntry.EntryCallback callback){

        if(!TextUtils.isEmpty(key) && callback != null) {

            if(cache == null){
                cache = new PlayerLruCache(maxSize);
            }
            Map<String, PlayerCacheEntry> map = cache.snapshot();

            PlayerCacheEntry ret = null;
            for (String _key : map.keySet()) {
                if (key.equals(_key)) {
                    ret = cache.get(_key);
                    if(ret.callbacks == null){
                        ret.callbacks = new LinkedList<PlayerCacheEntry.EntryCallback>();
                    }

                    if(!ret.callbacks.contains(callback)){
                        // Prepending makes this callback the one whose state is saved and whose
                        // shouldEvict is asked.
                        ret.callbacks.add(0, callback);
                    }
                    return ret;
                }
            }

            // On a miss, get calls createEntry with this parked callback. Inserting into a full
            // cache evicts the eldest entry. For example, with limit 2 holding A and B, acquiring
            // C removes A.
            pendingCallback = callback;
            ret = cache.get(key);
            return ret;
        }else{
            return null;
        }
    }

    /**
     * Invoked from entryRemoved. An entry with a player and at least one callback gets its first
     * callback's position and destroy state copied in, with the old destroyState shifted to
     * lastPosition, and that callback is suspended.
     */
    public void releaseEntry(boolean evicted,String key, PlayerCacheEntry value){

        if(TextUtils.isEmpty(key) || value == null){
            return;
        }
        if(value.callbacks == null){
            return;
        }
        // A parked callback means the entry is being removed by removeCallback; it is suspended
        // instead of saving state.
        if(pendingCallback != null){
            pendingCallback.setSuspended(true);
            pendingCallback = null;
            return;
        }
        if(value.callbacks.size() > 0 && value.player !=null){
            value.position = value.callbacks.get(0).getCurrentPosition();
            value.lastPosition = value.destroyState;
            value.wasPlaying = true;
            value.destroyState = value.callbacks.get(0).getDestoryState();
            value.callbacks.get(0).setSuspended(true);
        }
    }

    /**
     * Removes the callback. When none remain, it parks the callback and removes the entry, so
     * releaseEntry suspends it.
     */
    public void removeCallback(String key, PlayerCacheEntry.EntryCallback _callback){

        if(TextUtils.isEmpty(key)){
            return;
        }
        Map<String, PlayerCacheEntry> map = cache.snapshot();
        for(String _key : map.keySet()){
            if(key.equals(_key)){
                PlayerCacheEntry ret = cache.get(_key);
                if(ret.callbacks != null){
                    ret.callbacks.remove(_callback);
                    if(ret.callbacks.size() == 0){
                        pendingCallback = _callback;
                        cache.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Copy in least-to-most recently used order; reading it leaves recency unchanged.
     */
    public Map<String, PlayerCacheEntry> snapshotEntries(){
        if (cache == null) {
            cache = new PlayerLruCache(maxSize);
        }
        return cache.snapshot();
    }

    /**
     * Empty src or key returns src. A hit returns the cached entry. A miss parks src, so the
     * returned entry is a new one carrying src's state.
     */
    public PlayerCacheEntry resolveEntry(PlayerCacheEntry src){

        if(src == null || TextUtils.isEmpty(src.key)){
            return src;
        }

        PlayerCacheEntry ret = null;

        if(cache == null){
            cache = new PlayerLruCache(maxSize);
        }

        for(String key : cache.snapshot().keySet()){
            if(src.key.equals(key)){
                ret = cache.get(key);
                return ret;
            }
        }
        pendingEntry = src;
        ret = cache.get(src.key);
        return ret;
    }

    /**
     * For example, with limit 4, three entries give true and four give false; an unbuilt cache
     * gives false.
     */
    public boolean hasCapacity(){
        return cache != null && cache.size() < maxSize;
    }

    /**
     * Evicts entries whose first callback answers shouldEvict; iterating a snapshot copy lets
     * removals happen mid-loop.
     */
    public void trimEntries(){
        if(cache == null){
            return;
        }
        Map<String, PlayerCacheEntry> map = cache.snapshot();
        if(map.isEmpty()){
            return;
        }
        try {
            for(PlayerCacheEntry entry : map.values()){
                if(entry.callbacks!= null && entry.callbacks.size() > 0){
                    if(entry.callbacks.get(0).shouldEvict()){
                        // remove() saves the entry's state through releaseEntry. Any exception ends
                        // the whole pass silently.
                        cache.remove(entry.key);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
