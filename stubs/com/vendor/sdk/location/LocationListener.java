// Stand-in for the location SDK's listener (com.vendor.sdk.location.LocationListener): the same
// callback as com.sdk.core.location.LocationCallback under the SDK's other name. See LocationClient.
package com.vendor.sdk.location;

import com.sdk.core.location.LocationCallback;

/** The location callback under its other name. */
public interface LocationListener extends LocationCallback {
}
