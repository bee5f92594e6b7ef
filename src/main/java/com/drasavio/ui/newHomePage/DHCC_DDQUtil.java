/*
 * Fetches the timed-sale rounds from the network and turns them into three callbacks for the home
 * page: a target time, a window of up to three rounds and that round's goods. initialize stores a
 * weak context and requests the default round; applyEntity then picks the window and either
 * reports it or chains another request for the next round. Every request goes through
 * requestEntity, which needs a live context. Results reach the single OnDataListener set via
 * setOnFirstDataListener. The four boolean flags only feed canAutoAdvance and hasNextRound.
 */
package com.drasavio.ui.newHomePage;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.util.DHCC_DateUtils;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.drasavio.entity.DDQListEntity;
import com.drasavio.entity.home.DHCC_DDQEntity;
import com.drasavio.manager.DHCC_NetApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DHCC_DDQUtil {
    /**
     * Weak so this singleton does not keep an Activity alive; once the context is collected, every
     * request ends in onError.
     */
    public WeakReference<Context> contextRef;
    public interface OnDataListener {
        void onGoodsLoaded(List<DHCC_DDQEntity.GoodsListBean> entity);
        void onListLoaded(DDQListEntity entity);
        void onTimeSelected(String time);
        void onError();
    }
    public interface OnDDQDataListener {
        void onDataLoaded(DHCC_DDQEntity entity);
        void onError();
    }
    /**
     * The instance is created when the holder class is first loaded, so every getInstance call
     * shares the same flags, entity and listener.
     */
    public static class SingleTonHolder {
        public static DHCC_DDQUtil instance = new DHCC_DDQUtil();
        public static DHCC_DDQUtil get() {
            return instance;
        }
    }

    public static DHCC_DDQUtil getInstance() {
        return DHCC_DDQUtil.SingleTonHolder.get();
    }
    public OnDataListener dataListener;
    public DHCC_DDQEntity entity;
    public boolean autoPlay=false;
    public boolean running = false;
    public boolean looping = false;
    public boolean enabled = true;

    /**
     * Reports onError when there is no context, on a network error, on a null body or when the
     * round list is null or empty. Because of this, onDataLoaded always receives at least one
     * round, which applyEntity relies on.
     */
    public final void requestEntity(String sfTimes, OnDDQDataListener listener) {
        Context context = this.contextRef == null ? null : this.contextRef.get();
        if (context == null) {
            if (listener != null) {
                listener.onError();
            }
        } else {
            DHCC_NetManager.getInstance().createApi(DHCC_NetApi.class).getDdqData(sfTimes).enqueue(new DHCC_NewSimpleHttpCallback<DHCC_DDQEntity>(context) {
                @Override
                public void showErrorToast(int code, String msg) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
                @Override
                public void onReady(DHCC_DDQEntity entity) {
                    super.onReady(entity);
                    if (entity == null) {
                        if (listener != null) {
                            listener.onError();
                        }
                    } else {
                        List<DHCC_DDQEntity.RoundsListBean> roundsList = entity.getRoundsList();
                        if (roundsList != null && roundsList.size() != 0) {
                            if (listener != null) {
                                listener.onDataLoaded(entity);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when running, looping, autoPlay and enabled are all set; any one false blocks
     * auto-advance.
     */
    public final boolean canAutoAdvance() {
        if (!running) return false;
        if (!looping) return false;
        if (!autoPlay) return false;
        return enabled;
    }

    /**
     * A null context keeps any earlier reference, so calling with null before any real context
     * makes the request fail. The empty time string asks for the default round.
     */
    public void initialize(Context context) {
        if(context!=null){
            contextRef = new WeakReference<>(context);
        }

        requestEntity("", new DHCC_DDQUtil.OnDDQDataListener() {
            @Override
            public void onDataLoaded(DHCC_DDQEntity entity) {
                applyEntity(entity);
            }
            @Override
            public void onError() {
                if (dataListener != null) {
                    dataListener.onError();
                }
            }
        });
    }

    /**
     * Unlike initialize, a failed load is reported as onGoodsLoaded(null) rather than onError, so
     * the listener must handle a null list.
     */
    public void loadGoodsList(String time) {
        requestEntity(time, new OnDDQDataListener() {
            @Override
            public void onDataLoaded(DHCC_DDQEntity entity) {
                if (dataListener != null) {
                    dataListener.onGoodsLoaded(entity.getGoodsList());
                }
            }
            @Override
            public void onError() {
                if (dataListener != null) {
                    dataListener.onGoodsLoaded(null);
                }
            }
        });
    }

    /**
     * Null until applyEntity has run once.
     */
    public ArrayList<DHCC_DDQEntity.RoundsListBean> getRounds() {
        if (entity != null) {
            return entity.getRoundsList();
        }
        return null;
    }

    /**
     * Finds the current round by matching its time against the entity's ddqTime; with no match the
     * first round counts as current. The entity is stored before any callback, so getRounds and
     * hasNextRound see the newest data.
     */
    public final void applyEntity(DHCC_DDQEntity entity) {
        this.entity = entity;
        String ddqTime = entity.getDdqTime();
        ArrayList<DHCC_DDQEntity.RoundsListBean> roundsLists = entity.getRoundsList();
        int size = roundsLists.size();
        int curMinusPosition = 0;
        for (int i = 0; i < roundsLists.size(); i++) {
            String time = roundsLists.get(i).getDdqTime();
            if (TextUtils.equals(time, ddqTime)) {
                curMinusPosition = i;
                break;
            }
        }
        // Show at most three rounds, starting from the current one where possible
        List<DHCC_DDQEntity.RoundsListBean> entityData = new ArrayList<>();
        if (size - curMinusPosition >= 3) {
            entityData.addAll(new ArrayList(roundsLists.subList(curMinusPosition, curMinusPosition + 3)));
        } else {
            if (size >= 3) {
                entityData.addAll(new ArrayList(roundsLists.subList(size - 3, size)));
            } else {
                entityData.addAll(new ArrayList(roundsLists.subList(0, size)));
            }
        }
        // Position of the current round inside the window, not the full list. For 8 rounds with
        // current index 6 the window is 5 to 7, so curIndex is 1.
        int curIndex = 0;
        for (int i = 0; i < entityData.size(); i++) {
            String time = entityData.get(i).getDdqTime();
            if (TextUtils.equals(time, ddqTime)) {
                curIndex = i;
                break;
            }
        }
        // Also true when the current round is the only one.
        if (curMinusPosition + 1 >= roundsLists.size()) {
            // Last round of the day: the next one starts at midnight
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1. The parts are not zero-padded, so the
            // ninth month is written as "9".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String nextTime = year + "-" + month + "-" + day + " 00:00:00";
            if (dataListener != null) {
                dataListener.onTimeSelected(nextTime);
                dataListener.onListLoaded(new DDQListEntity(curIndex, ddqTime, entityData));
                dataListener.onGoodsLoaded(entity.getGoodsList());
            }
        } else {
            String nextTime = roundsLists.get(curMinusPosition + 1).getDdqTime();
            // A negative difference for the next round's time makes the code fetch that round and
            // apply it again instead of reporting this one. Each fetched entity goes through this
            // same check, so the chain stops at the first round whose time does not give a
            // negative difference, or at the last round.
            if (DHCC_DateUtils.getTimeDiffFromNow(nextTime, "yyyy-MM-dd HH:mm:ss") < 0) {
                requestEntity(nextTime, new OnDDQDataListener() {
                    @Override
                    public void onDataLoaded(DHCC_DDQEntity entity) {
                        applyEntity(entity);
                    }
                    @Override
                    public void onError() {
                        if (dataListener != null) {
                            dataListener.onError();
                        }
                    }
                });
            } else {
                // Listeners always get the target time first, then the round window, then the
                // goods list.
                if (dataListener != null) {
                    dataListener.onTimeSelected(nextTime);
                    dataListener.onListLoaded(new DDQListEntity(curIndex, ddqTime, entityData));
                    dataListener.onGoodsLoaded(entity.getGoodsList());
                }
            }
        }
    }


    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isEnabled() {
        return enabled;
    }
    /**
     * Repeats applyEntity's lookup of the current round against the stored entity. It is true only
     * when auto-advance is allowed, a later round exists and that round's time gives a negative
     * difference from now.
     */
    public boolean hasNextRound() {
        if (!canAutoAdvance()) return false;
        if (entity==null) return false;
        String ddqTime = entity.getDdqTime();
        ArrayList<DHCC_DDQEntity.RoundsListBean> roundsLists = entity.getRoundsList();
        int size = roundsLists == null ? 0 : roundsLists.size();
        if (size == 0) return false;
        int currentIndex = 0;
        for (int i = 0; i < size; i++) {
            String time = roundsLists.get(i).getDdqTime();
            if (TextUtils.equals(time, ddqTime)) {
                currentIndex = i;
                break;
            }
        }
        int nextIndex = currentIndex + 1;
        if (nextIndex >= size) return false;
        String nextTime = roundsLists.get(nextIndex).getDdqTime();
        return DHCC_DateUtils.getTimeDiffFromNow(nextTime, "yyyy-MM-dd HH:mm:ss") < 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setOnFirstDataListener(OnDataListener listener) {
        this.dataListener = listener;
    }

}
