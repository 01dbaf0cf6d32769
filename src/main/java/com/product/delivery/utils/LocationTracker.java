/*
 * Obtains the fused location client for a context at construction. createLocationRequest builds a
 * high-accuracy request for updates every 10 seconds that accepts them as often as every 5, since
 * LocationRequest intervals are in milliseconds.
 */
package com.product.delivery.utils;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationTracker {
    private FusedLocationProviderClient mFusedLocationClient;
    Context context;

    LocationTracker(Context context) {
        this.context = context;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);


    }


    protected void createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


}
