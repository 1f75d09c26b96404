/*
 * Stand-in for the AMap location SDK's AMapLocation: a fix as the app gets it. The stand-in wraps
 * a fix of Android's LocationManager, keeping its latitude and longitude.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final AMapLocException mException;

    public AMapLocation(Location location) {
        super(location);
        mException = new AMapLocException(0);
    }

    public AMapLocException getAMapException() {
        return mException;
    }
}
