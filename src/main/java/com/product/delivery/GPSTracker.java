package com.product.delivery;

// SKELETON: replaced by its issue's work
public class GPSTracker {
    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
