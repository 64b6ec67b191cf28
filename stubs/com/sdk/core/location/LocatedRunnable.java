// Part of the location SDK stand-in (see LocationClient).
package com.sdk.core.location;

import com.vendor.sdk.location.LocationResult;

/** Delivers one location result to a callback. */
class LocatedRunnable implements Runnable {
    final LocationCallback callback;
    final LocationResult result;

    LocatedRunnable(LocationCallback callback, LocationResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onLocated(result);
    }
}
