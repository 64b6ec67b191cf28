// Stand-in for the location SDK's callback (com.sdk.core.location.LocationCallback); the same SDK
// names it com.vendor.sdk.location.LocationListener, which extends this. See LocationClient.
package com.sdk.core.location;

import com.vendor.sdk.location.LocationResult;

/** Receives a location fix, or null when locating failed. */
public interface LocationCallback {
    void onLocated(LocationResult location);
}
