/*
 * Takes a one-time position snapshot at construction, preferring the GPS provider's last fix and
 * falling back to the network provider's. It never requests updates, so the values are only as
 * fresh as the last fix the system held.
 */
package com.product.delivery;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read once when created (0, 0 when there is none).
 */
public class GPSTracker {

    private double latitude, longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws SecurityException; the coordinates
            // then keep their default of 0, 0.
            e.printStackTrace();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
