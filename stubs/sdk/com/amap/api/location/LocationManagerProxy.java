/*
 * Stand-in for the AMap location SDK's LocationManagerProxy. The real proxy locates the device
 * through AMap's service; this one hands on to Android's LocationManager: it asks it for updates
 * and passes each fix to the listener as an AMapLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    /**
     * AMap's network positioning, answered here by Android's network provider.
     */
    private static final String LBS = "lbs";

    private final LocationManager mLocationManager;
    private boolean mGpsEnable = true;
    private final Map<AMapLocationListener, LocationListener> mUpdates = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * "lbs" asks Android's network provider.
     * Android takes no negative minTime, so a negative one asks for every fix.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        String androidProvider = LBS.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        LocationListener updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (mGpsEnable || !LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                    listener.onLocationChanged(new AMapLocation(location));
                }
            }
        };
        removeUpdates(listener);
        mUpdates.put(listener, updates);
        mLocationManager.requestLocationUpdates(androidProvider, Math.max(0, minTime), minDistance, updates);
    }

    /**
     * With GPS off, fixes from Android's GPS provider are not handed on.
     */
    public void setGpsEnable(boolean enable) {
        mGpsEnable = enable;
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener updates = mUpdates.remove(listener);
        if (updates != null) {
            mLocationManager.removeUpdates(updates);
        }
    }

    public void destory() {
        for (LocationListener updates : mUpdates.values()) {
            mLocationManager.removeUpdates(updates);
        }
        mUpdates.clear();
    }
}
