/*
 * Offers the same Waze / Google Maps choice as a standalone Activity. The start coordinates and
 * destination arrive as intent extras, and the activity builds its own Geocoder. Clicks run the
 * matching routine on a fresh thread. Each routine geocodes the destination, sets isClicked to
 * "Y", and launches with startActivityForResult under request code 5657. When a result with that
 * code comes back, onActivityResult returns RESULT_CANCELED to the caller and finishes. The
 * activity therefore closes once the user returns from the navigation app or the store page.
 */
package com.product.delivery.changes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.product.delivery.R;
import com.product.delivery.network.callback.navigationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NavigationDialogNewFragment extends Activity
        implements View.OnClickListener {

    Button viaWaze, viaGoogleMap;


    private double latitude, longitude;
    /**
     * Starts empty and is replaced by each geocoding call's result list.
     */
    private List<Address> address = new ArrayList<>();
    private String DestinationAddress;
    private Geocoder coder;
    SharedPreferences sh;

    /**
     * Static, so one listener is shared by every instance and outlives any single activity. It can
     * only be supplied through setNavigationListener, since the system creates the activity.
     */
    static navigationListener navigationListener;

    /**
     * "N" until a launch is attempted. It is written from the background click thread, not the UI
     * thread.
     */
    public String isClicked = "N";

    /**
     * Replaces the listener for all instances at once, because the field is static.
     */
    public static void setNavigationListener(navigationListener navigationListener_) {
        navigationListener = navigationListener_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.naviagation_dialog_alert);
        // getExtras returns null when the intent has no extras. A missing key leaves latitude or
        // longitude at 0.0 and the destination null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("latitude")) {
                latitude = bundle.getDouble("latitude");
            }
            if (bundle.containsKey("longitude")) {
                longitude = bundle.getDouble("longitude");
            }
            if (bundle.containsKey("Destination")) {
                DestinationAddress = bundle.getString("Destination");
            }
        }
        viaWaze = (Button) findViewById(R.id.viaWaze);
        viaGoogleMap = (Button) findViewById(R.id.viaGoogleMap);
        viaWaze.setOnClickListener(this);
        viaGoogleMap.setOnClickListener(this);
        // Created with the device's default locale. It is set before any click can arrive, because
        // click events are delivered only after onCreate returns.
        coder = new Geocoder(this);
    }

    private void viaWazeLocationNavigation() {
        // Geocode the destination; fall back to a text search if no coordinates are found
        double newlat = 0, newlong = 0;
        Address address_new = null;

        try {

            // Same lookup as the dialog version: up to five matches, only the first used. An empty
            // result or a failed lookup is caught and leaves both coordinates at 0.
            address = coder.getFromLocationName(DestinationAddress, 5);
            address_new = address.get(0);
            newlat = address_new.getLatitude();
            newlong = address_new.getLongitude();
            Log.d("Lat", address_new.getLatitude() + " - " + address_new.getLongitude());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newlat != 0 && newlong != 0) {
            try {
                // Set before the launch, so it reads "Y" even when the launch falls through to the
                // store branch.
                isClicked = "Y";
                String url = "waze://?ll=" + address_new.getLatitude() + "," + address_new.getLongitude() + "&navigate=yes&z=10";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Request code 5657 ties the return back to onActivityResult, which closes this
                // activity.
                startActivityForResult(intent, 5657);
            } catch (ActivityNotFoundException ex) {
                isClicked = "Y";
                // If Waze is not installed, open it in Google Play:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.waze"));
                // The store page also uses code 5657, so returning from it closes this activity
                // too.
                startActivityForResult(intent, 5657);
            }
        } else {
            try {
                isClicked = "Y";
                String url = "waze://?q=" + Uri.encode(DestinationAddress);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Text-search branch: the encoded destination is sent as the query because
                // geocoding gave no usable coordinates.
                startActivityForResult(intent, 5657);
            } catch (ActivityNotFoundException ex) {
                isClicked = "Y";
                // If Waze is not installed, open it in Google Play:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.waze"));
                startActivityForResult(intent, 5657);
            }
        }
    }

    private void openGoogleMap() {
        double newlat = 0, newlong = 0;
        Address address_new;

        try {


            // Requests a single match, where the Waze routine requests five; both use only the
            // first.
            address = coder.getFromLocationName(DestinationAddress, 1);
            address_new = address.get(0);
            newlat = address_new.getLatitude();
            newlong = address_new.getLongitude();
            // Reached only after a match is found, so a failed lookup leaves isClicked unchanged.
            isClicked = "Y";
            String uri = String.format(Locale.ENGLISH,
                    "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
                    latitude, longitude, "Home Sweet Home",
                    newlat, newlong, "Where the party is at");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            intent.setPackage("com.google.android.apps.maps");
            // If the Maps app is missing, ActivityNotFoundException is caught below. Nothing opens
            // and this activity stays open.
            startActivityForResult(intent, 5657);
            Log.d("Lat", address_new.getLatitude() + " - " + address_new.getLongitude());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The geocoder's lookup blocks on the network, so each button's work runs off the UI thread. */
    @Override
    public void onClick(final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (view.getId()) {

                    case R.id.viaGoogleMap:
                        openGoogleMap();
                        break;
                    case R.id.viaWaze:
                        viaWazeLocationNavigation();
                        break;
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the request code, so any result code from the launched app still closes this
        // activity. The caller always receives RESULT_CANCELED with an empty intent.
        if (requestCode == 5657) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

}
