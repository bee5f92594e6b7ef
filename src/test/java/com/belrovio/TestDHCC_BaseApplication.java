/*
 * Replaces the application under Robolectric so the code under test talks to a local StubServer,
 * and gives tests a way to pump the main looper until asynchronous work lands. The server is
 * started once and kept in the static field. The host property is set again on every onCreate,
 * before the real start-up runs. await is the polling loop the other tests share.
 */
package com.belrovio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrovio.manager.DHCC_HostManager;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The application under test (Robolectric takes it in place of DHCC_BaseApplication): it first
 * starts the backend stand-in on a free port and points the host setting at it.
 */
public class TestDHCC_BaseApplication extends DHCC_BaseApplication {

    public static StubServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            try {
                // Port 0 lets the system pick a free port; url() then reports the one actually
                // bound.
                backend = new StubServer(0, new File("stubs/server/data")).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // the setting is one per JVM, but each Robolectric sandbox (another graphics mode, say)
        // has its own stand-in: point it at this sandbox's one every time
        System.setProperty(DHCC_HostManager.HOST_KEY, backend.url());
        backend.encrypt = false;
        super.onCreate();
    }

    /**
     * Runs the main looper until the condition holds, for up to ten seconds.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more drain after the condition holds, so work posted by the final step also runs
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
