/*
 * Tracks the device location for the whole app through static state. startLocationListener
 * registers one shared listener on the enabled GPS and network providers, and its callback stores
 * each new fix in sCurrentLocation. getCurrentLocation returns that fix or, before any has
 * arrived, the newest last-known location. Both methods check the context and location permission
 * before they touch the LocationManager, and live fixes are stored only after
 * startLocationListener has run.
 */
package com.pelmelin.entumano.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Keeps the latest location fix reported by the GPS and network providers.
 */
public class CurrentLocationUtil {

    /**
     * Passed to requestLocationUpdates as the minimum time and distance between updates: 10
     * seconds and 10 metres.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

    /**
     * Shared by every caller and written only by the listener on the main looper; nothing here
     * clears it.
     */
    private static Location sCurrentLocation;

    /**
     * A single static instance, so removeUpdates finds and drops the registration an earlier call
     * made.
     */
    private static final LocationListener sLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sCurrentLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private CurrentLocationUtil() {
    }

    /**
     * Registers the listener on every enabled provider the app has permission for. Calling it
     * again (e.g. on each resume) replaces the earlier registration instead of adding another.
     */
    public static void startLocationListener(Context context) {
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null || !hasLocationPermission(context)) {
            return;
        }
        try {
            locationManager.removeUpdates(sLocationListener);
            for (String provider : PROVIDERS) {
                if (isEnabled(locationManager, provider)) {
                    // Updates arrive on the main looper, whichever thread called this method.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                            sLocationListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The latest fix from the listener, else the newest last known location of the enabled
     * providers; null when there is none or location permission is missing.
     */
    public static Location getCurrentLocation(Context context) {
        // A stored fix is returned as it is, without the permission and provider checks below.
        if (sCurrentLocation != null) {
            return sCurrentLocation;
        }
        LocationManager locationManager = getLocationManager(context);
        if (locationManager == null || !hasLocationPermission(context)) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : PROVIDERS) {
                if (!isEnabled(locationManager, provider)) {
                    continue;
                }
                Location location = locationManager.getLastKnownLocation(provider);
                // Picks the newest fix by time. With GPS at 1,000 ms and network at 5,000 ms, the
                // network fix wins; on equal times GPS, which is checked first, is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    private static LocationManager getLocationManager(Context context) {
        if (context == null) {
            return null;
        }
        return (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isEnabled(LocationManager locationManager, String provider) {
        // A provider the device does not have counts as disabled.
        return locationManager.getAllProviders().contains(provider)
                && locationManager.isProviderEnabled(provider);
    }
}
