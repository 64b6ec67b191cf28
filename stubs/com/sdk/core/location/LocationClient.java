// Stand-in for the location SDK (known to the app as com.sdk.core.location and
// com.vendor.sdk.location), which can't be had here: only the members the app calls.
// The location comes from system properties: launcher.location.city, launcher.location.address and
// launcher.location.country (country code, "0" = China, the default). Without a city the callback
// gets null, as when locating fails.
package com.sdk.core.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vendor.sdk.location.LocationResult;

/** Location client that reports the location given by system properties, on the main thread. */
public class LocationClient {
    private static LocationClient instance;

    private LocationClient() {
    }

    public static synchronized LocationClient getInstance(Context context) {
        if (instance == null) {
            instance = new LocationClient();
        }
        return instance;
    }

    /** Reports one location fix (or null when none is set) to the callback. */
    public void register(LocationCallback callback) {
        String city = System.getProperty("launcher.location.city");
        final LocationResult result = city == null || city.isEmpty() ? null
                : new LocationResult(city, System.getProperty("launcher.location.address", city),
                        System.getProperty("launcher.location.country", "0"));
        new Handler(Looper.getMainLooper()).post(new LocatedRunnable(callback, result));
    }
}
