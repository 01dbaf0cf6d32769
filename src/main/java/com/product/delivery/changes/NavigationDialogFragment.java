/*
 * Shows a title-less dialog with two buttons that start turn-by-turn navigation to a free-text
 * destination, in Waze or in Google Maps. The constructor only stores what the caller passes: the
 * host activity, the start coordinates, a Geocoder and the destination text. onCreate inflates the
 * layout and sends both buttons to onClick, which starts a new thread per tap and picks a routine
 * by view id. Each routine geocodes the destination, overwrites the shared address field with the
 * result list, and fires an ACTION_VIEW intent through the host activity.
 */
package com.product.delivery.changes;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.product.delivery.R;
import com.product.delivery.network.callback.navigationListener;

import java.util.List;
import java.util.Locale;

public class NavigationDialogFragment extends Dialog
        implements View.OnClickListener {

    /**
     * Bound in onCreate, so they stay null until the dialog is first shown.
     */
    Button viaWaze,viaGoogleMap;


    /**
     * Intents launch through this activity rather than the dialog's own context. Results for
     * request code 8878 therefore go to the activity's onActivityResult.
     */
    Activity mContext;

    /**
     * Start point of the trip, read only by openGoogleMap as the saddr pair.
     */
    private double latitude,longitude;
    /**
     * Replaced by the geocoder's result list on every button press, so the list given to the
     * constructor is gone after the first tap.
     */
    private List<Address> address;
    /**
     * Geocoded by both routines, and used as the raw search query when Waze gets no coordinates.
     */
    private String DestinationAddress;
    private Geocoder coder;
    SharedPreferences sh;

    navigationListener  navigationListener;

    /**
     * Does no lookup and no view work; views exist only once onCreate runs.
     */
    public NavigationDialogFragment(@NonNull Activity context, double latitude, double longitude,
                                    List<Address> address, Geocoder coder, String DestinationAddress, navigationListener navigationListener) {
        super(context);
        this.mContext = context;
         this.latitude =latitude;
         this.longitude =longitude;
         this.address=address;
         this.DestinationAddress = DestinationAddress;
         this.coder = coder;
         this. navigationListener =  navigationListener;
        sh= PreferenceManager.getDefaultSharedPreferences(mContext);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout must contain the viaWaze and viaGoogleMap ids. Otherwise findViewById returns
        // null and the setOnClickListener calls below throw NullPointerException.
        setContentView(R.layout.naviagation_dialog_alert);
        viaWaze =  findViewById(R.id.viaWaze);
        viaGoogleMap =  findViewById(R.id.viaGoogleMap);

        // One listener serves both buttons; onClick tells them apart by view id.
        viaWaze.setOnClickListener(this);
        viaGoogleMap.setOnClickListener(this);



    }

    /**
     * Zero in either coordinate counts as no match, so the address is sent to Waze as a text
     * search. address_new is read only when both coordinates are non-zero, which needs a
     * successful lookup.
     */
    private void viaWazeLocationNavigation() {
        // Geocode the destination; fall back to a text search if no coordinates are found
        double newlat = 0,newlong = 0;
        Address address_new = null;

        try {

            // Asks for up to five matches but uses only the first. An empty list makes get(0)
            // throw IndexOutOfBoundsException, and a lookup failure throws IOException. Both land
            // in the catch, leaving newlat and newlong at 0.
            address = coder.getFromLocationName(DestinationAddress, 5);
            address_new = address.get(0);
            newlat = address_new.getLatitude();
            newlong = address_new.getLongitude();
            Log.d("Lat",address_new.getLatitude()+" - "+address_new.getLongitude());

        } catch (Exception e) {
            // The error is only printed, and control goes on to the coordinate check.
            e.printStackTrace();
        }
        if (newlat != 0 && newlong != 0) {
            try {
                String url = "waze://?ll=" + address_new.getLatitude() + ","+address_new.getLongitude() +"&navigate=yes&z=10";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivityForResult(intent, 8878);
            } catch (ActivityNotFoundException ex) {
                // If Waze is not installed, open it in Google Play:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.waze"));
                // Reached when no installed app handles the waze scheme; the store page opens over
                // https instead.
                mContext.startActivity(intent);
            }
        } else {
            try {
                // Uri.encode percent-escapes spaces and reserved characters, so "10 Main St"
                // becomes q=10%20Main%20St.
                String url = "waze://?q=" + Uri.encode(DestinationAddress);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Plain startActivity here, so this branch sends no result back to the host
                // activity.
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // If Waze is not installed, open it in Google Play:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.waze"));
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Has no text-search fallback: if geocoding fails, or no app can take the intent, the catch
     * prints the error and nothing opens.
     */
    private void openGoogleMap() {
        double newlat = 0,newlong = 0;
        Address address_new;

        try {

            address = coder.getFromLocationName(DestinationAddress, 5);
            address_new = address.get(0);
            newlat = address_new.getLatitude();
            newlong = address_new.getLongitude();
            // Locale.ENGLISH keeps '.' as the decimal mark. A locale that uses ',' would merge the
            // two numbers of each pair. %f prints six decimals, so 51.5074 becomes 51.507400. The
            // parenthesised strings are fixed labels for the start and end points.
            String uri = String.format(Locale.ENGLISH,
                    "http://maps.google.com/maps?saddr=%f,%f(%s)&daddr=%f,%f (%s)",
                    latitude, longitude, "Home Sweet Home",
                    newlat, newlong, "Where the party is at");
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(uri));
            // Limits the intent to the Maps app. If that app is missing, startActivity throws
            // ActivityNotFoundException, which the general catch below swallows.
            intent.setPackage("com.google.android.apps.maps");
            mContext.startActivity(intent);
            Log.d("Lat",address_new.getLatitude()+" - "+address_new.getLongitude());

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
                // Any other view id falls through and the thread ends without doing anything.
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
    }
