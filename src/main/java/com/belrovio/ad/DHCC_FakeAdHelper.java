/*
 * A shared stub whose methods run no ad: requestSwitch does nothing and showFakeAd reports start
 * and finish straight away.
 */
package com.belrovio.ad;

import android.app.Activity;

/**
 * The follow-up after a reward video. This program has no follow-up ad: its switch stays off, so
 * a follow-up starts and finishes at once.
 */
public class DHCC_FakeAdHelper {

    private static final DHCC_FakeAdHelper INSTANCE = new DHCC_FakeAdHelper();

    public interface OnFakeAdListener {
        void onStart();

        void onFinish();
    }

    public static DHCC_FakeAdHelper getInstance() {
        return INSTANCE;
    }

    public void requestSwitch(Activity activity) {
    }

    /**
     * onStart then onFinish run synchronously on the caller's thread, whatever the two flags are;
     * a null listener throws.
     */
    public void showFakeAd(boolean isShow, boolean isVideoComplete, OnFakeAdListener listener) {
        listener.onStart();
        listener.onFinish();
    }
}
