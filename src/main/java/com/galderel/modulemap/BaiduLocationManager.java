/*
 * Gets one device position for the map module. startLocation makes a Request; its start reads the
 * newest last known fix of the enabled providers or, when there is none, asks every enabled
 * provider for updates and arms a timeout. Whichever of a fix or the timeout comes first wins
 * through the done flag, which also stops the timer and the updates. A real fix is
 * reverse-geocoded on a worker thread, and every answer reaches the listener through a main-thread
 * handler.
 */
package com.galderel.modulemap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.galderel.baselib.LogUtils;

import java.util.List;
import java.util.Locale;

/**
 * The map module's location service: one fix of the device's position from Android's location
 * service (the newest last known position, else the next update of an enabled provider), with the
 * province, city, district and address that the platform's geocoder gives for it. Without the
 * location permission, an enabled provider or a fix within {@link #TIMEOUT_MS}, the listener gets
 * a position of 0, 0.
 */
public class BaiduLocationManager {

    public static final long TIMEOUT_MS = 10000L;

    public static void startLocation(Context context, LocationListener listener) {
        // Uses the application context, so the request, which lives until a fix or the timeout,
        // holds no activity.
        new Request(context.getApplicationContext(), listener).start();
    }

    /**
     * Told on the main thread.
     */
    public interface LocationListener {
        /** The fix of one start, 0, 0 when there is none. */
        void onReceiveLocation(double latitude, double longitude, String province, String city, String district, String address);

        /** A later move; a start reports one fix only, so this manager does not call it. */
        void onLocationChanged(double latitude, double longitude, String province, String city, String district);
    }

    private static class Request implements android.location.LocationListener, Runnable {
        private final Context context;
        private final LocationListener listener;
        /**
         * Results and the timeout are posted through this handler, so they arrive on the main
         * thread whatever thread start ran on.
         */
        private final Handler main = new Handler(Looper.getMainLooper());
        private LocationManager locationManager;
        /**
         * Set by the first result; a later fix from another provider or a late timeout returns at
         * once.
         */
        private boolean done;

        Request(Context context, LocationListener listener) {
            this.context = context;
            this.listener = listener;
        }

        void start() {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // With no location service, or with neither coarse nor fine permission, the timeout
            // runnable is posted at once, and it reports 0, 0.
            if (locationManager == null
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                main.post(this);
                return;
            }
            List<String> providers = locationManager.getProviders(true);
            Location last = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest fix by time; when times are equal, the first provider's fix
                // stays. Fixes at times 1000 and 2000 give the one at 2000.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // A last known fix is used at once. With no enabled provider there is nothing to wait
            // for, so null goes straight to the 0, 0 answer.
            if (last != null || providers.isEmpty()) {
                onLocationChanged(last);
                return;
            }
            for (String provider : providers) {
                // A minimum time and distance of zero ask for a fix as soon as possible; updates
                // arrive on the main looper.
                locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
            }
            main.postDelayed(this, TIMEOUT_MS);
        }

        /** No fix in time. */
        @Override
        public void run() {
            // The cast makes the null call resolve to the overload that takes a single Location.
            onLocationChanged((Location) null);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (done) {
                return;
            }
            done = true;
            // Cancels the pending timeout and all provider updates, so nothing calls back after
            // this answer.
            main.removeCallbacks(this);
            if (locationManager != null) {
                locationManager.removeUpdates(this);
            }
            if (location == null) {
                main.post(() -> listener.onReceiveLocation(0, 0, "", "", "", ""));
                return;
            }
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            // the geocoder may ask a server: off the main thread
            new Thread(() -> {
                Address address = null;
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
                    if (found != null && !found.isEmpty()) {
                        address = found.get(0);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                // When geocoding fails or finds nothing, an empty Address is used, and each of its
                // null fields comes out as an empty string through text.
                Address a = address != null ? address : new Address(Locale.CHINA);
                main.post(() -> listener.onReceiveLocation(lat, lng, text(a.getAdminArea()), text(a.getLocality()),
                        text(a.getSubLocality()), text(a.getAddressLine(0))));
            }).start();
        }

        private static String text(String s) {
            return s == null ? "" : s;
        }
    }
}
