/*
 * Wraps the default EventBus in one shared instance, so every caller registers on and posts to the
 * same bus.
 */
package com.belrovio.manager;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus.
 */
public class DHCC_EventBusManager {

    private static final DHCC_EventBusManager INSTANCE = new DHCC_EventBusManager();

    public static DHCC_EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // EventBus throws if the same subscriber registers twice, so this check makes a repeated
        // register call a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
