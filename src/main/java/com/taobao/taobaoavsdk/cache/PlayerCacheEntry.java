/*
 * Holds one cached player slot: its players, the playback state saved when it was removed, and the
 * callbacks of the views attached to it.
 */
package com.taobao.taobaoavsdk.cache;

import java.util.LinkedList;
import java.util.List;

import tv.taobao.media.player.MediaPlayer;

/**
 * 播放器展示列表缓存类
 */
public class PlayerCacheEntry {

    public final String key;

    /**
     * Neither player field is set by the cache code; createEntry does not copy them.
     */
    public MediaPlayer player;
    public MediaPlayer secondaryPlayer;
    //记录缓存退出时播放的位置
    public int position;
    /**
     * -1 until a value is copied in from a parked entry.
     */
    public float rate = -1f ;
    public boolean autoPlay = true;
    public int lastPosition;
    //退出前的播放状态
    public boolean wasPlaying;
    //记录上次退出前的播放状态
    public int destroyState;

    /**
     * Callback at index 0 is the active one; acquireEntry puts new callbacks there.
     */
    public List<EntryCallback> callbacks;

    private PlayerCacheEntry(){
        key = null;
    }

    /**
     * Stores the given callback as is, even when it is null.
     */
    public PlayerCacheEntry(String key, EntryCallback callback){
        this.callbacks = new LinkedList<EntryCallback>();
        this.callbacks.add(callback);
        this.key = key;
    }

    public PlayerCacheEntry(String key) {
        this.key = key;
    }

    /**
     * Callbacks are suspended on removal, read for position and destroy state when saving, and
     * polled by trimEntries through shouldEvict.
     */
    public interface EntryCallback{
        void setSuspended(boolean suspended);
        int getCurrentPosition();
        int getDestoryState();
        boolean shouldEvict();
        MediaPlayer getPlayer();
    }
}
