/*
 * A BroadcastReceiver that forwards every broadcast it receives to one callback, whatever its
 * action. Which broadcasts arrive depends on the IntentFilter given at registration.
 */
package com.product.delivery.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every broadcast it is registered for (a change of location providers) to its callback.
 */
public class GpsReceiver extends BroadcastReceiver {

    private final LocationCallBack locationCallBack;

    public GpsReceiver(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The Intent is not read; the callback has to re-check whatever state it cares about.
        locationCallBack.onLocationTriggered();
    }
}
