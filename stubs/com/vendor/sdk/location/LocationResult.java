// Stand-in for the location SDK's result (com.vendor.sdk.location.LocationResult): only the members
// the app calls. See com.sdk.core.location.LocationClient.
package com.vendor.sdk.location;

/** One location fix: city, address and country code ("0" = China). */
public class LocationResult {
    private final String city;
    private final String address;
    private final String countryCode;

    public LocationResult(String city, String address, String countryCode) {
        this.city = city;
        this.address = address;
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
