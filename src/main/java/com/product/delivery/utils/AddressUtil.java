/*
 * Runs place and address lookups off the main thread with AsyncTask and hands results to listeners
 * on the main thread. A search term goes to the Places client for predictions, a place id goes to
 * it for full details, and coordinates go to the platform Geocoder for a one-line address.
 * Predictions and details report to the OnAddressFindListener given to the two-argument
 * constructor, while reverse geocoding reports to a listener passed with each call. All tasks
 * share mContext for the API key string and the Geocoder.
 */
package com.product.delivery.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.product.delivery.R;

import java.util.List;
import java.util.Locale;

import se.walkercrou.places.GooglePlaces;
import se.walkercrou.places.Place;
import se.walkercrou.places.Prediction;

public class AddressUtil {

    Context mContext;
    OnAddressFindListener onAddressFindListener;
    public ProgressDialog pDialog;
    FindNearAddress findNearAddress;

    FindLatLngFromZip findLatLngFromZip;
    FindCurrentAddress findCurrentAddress;
    OnCurrentAddressFindListener onCurrentAddressFindListener;

    public AddressUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Use this constructor before calling findAddress or findPlaceDetail, since both deliver to
     * onAddressFindListener and the one-argument form leaves it null.
     */
    public AddressUtil(Context context, OnAddressFindListener onAddressFindListener) {
        this.mContext = context;
        this.onAddressFindListener = onAddressFindListener;
        findNearAddress = new FindNearAddress();
    }

    /**
     * Cancels any search still in flight before starting a new one, so while the user types only
     * the task for the latest term can report; a cancelled AsyncTask skips onPostExecute.
     */
    public void findAddress(final String term) {
        if (findNearAddress != null) {
            findNearAddress.cancel(true);
        }
        findNearAddress = null;
        findNearAddress = new FindNearAddress();
        findNearAddress.execute(term);

    }

    public void cancelAddressReq() {
        if (findNearAddress != null) {
            findNearAddress.cancel(true);
            findNearAddress = null;
        }
    }

    /**
     * The listener is kept in a shared field rather than in the task, so if two lookups overlap,
     * both report to the listener passed last.
     */
    public void findCurrentAddress(double lat, double lng, OnCurrentAddressFindListener onCurrentAddressFindListener) {

        this.onCurrentAddressFindListener = onCurrentAddressFindListener;
        findCurrentAddress = new FindCurrentAddress(lat, lng);
        findCurrentAddress.execute();

    }

    public void findPlaceDetail(String place_id) {
        new FindPlaceDetail().execute(place_id);
    }

    public class FindNearAddress extends AsyncTask<String, Void, String> {

        List<Prediction> tempData;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // Any exception inside this try, such as a network error, is swallowed and leaves
            // tempData null.
            try {
                String value = params[0];
                GooglePlaces client = new GooglePlaces(mContext.getString(R.string.places_api_key));
                tempData =
                        client.getPlacePredictions(value);

            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(String dt) {
            // Null predictions mean the lookup failed, so in that case the listener is never
            // called.
            if (tempData != null && !isCancelled()) {
                onAddressFindListener.OnAddressFind(tempData);
            }

        }

    }

    private class FindPlaceDetail extends AsyncTask<String, Void, String> {

        Place place;

        @Override
        protected String doInBackground(String... inputObj) {
            try {

                String place_code = inputObj[0];
                GooglePlaces client = new GooglePlaces(mContext.getResources().getString(R.string.places_api_key));
                place = client.getPlaceById(place_code);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String dt) {
            // place stays null when the lookup threw, and the listener is still called with that
            // null.
            onAddressFindListener.OnPlaceDetail(place);
        }

    }

    /**
     * The coordinates are fixed at construction, and doInBackground ignores its params.
     */
    public class FindCurrentAddress extends AsyncTask<String, Void, String> {
        double lat, lng;
        String currentAddress;

        FindCurrentAddress(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(mContext, Locale.getDefault());

                // Only one result is requested and only its first address line is kept; an empty
                // result list makes get(0) throw, which is caught and leaves currentAddress null.
                addresses =
                        geocoder.getFromLocation(lat, lng, 1);
                currentAddress =
                        addresses.get(0).getAddressLine(0);
            } catch (Exception e) {

            }

            return null;
        }


        @Override
        protected void onPostExecute(String dt) {
            // Unlike the prediction path, the listener is called even on failure and receives a
            // null address along with the unchanged input coordinates.
            if (onCurrentAddressFindListener != null)
                onCurrentAddressFindListener.OnAddressFind(currentAddress, lat, lng);
        }

    }


    /**
     * Forward-geocodes a postcode to the coordinates of its first match, with a blocking progress
     * dialog shown from onPreExecute until onPostExecute.
     */
    public class FindLatLngFromZip extends AsyncTask<String, Void, String> {
        String mZipCode = "";
        double lat = 0, lng = 0;
        String currentAddress;

        FindLatLngFromZip(String zipCode) {
            this.mZipCode = zipCode;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog(mContext, "Please wait..");


        }


        @Override
        protected String doInBackground(String... params) {
            try {
                Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

                List<Address> addresses =
                        geocoder.getFromLocationName(mZipCode, 1);

                // If nothing matches, get(0) throws and lat and lng keep their initial 0.
                lat = addresses.get(0).getLatitude();
                lng = addresses.get(0).getLongitude();

            } catch (Exception e) {

            }

            return null;
        }


        @Override
        protected void onPostExecute(String dt) {
            cancelProgressDialog();

        }

    }


    /**
     * An existing dialog is reused with the new message, so repeated calls show one dialog, and
     * setCancelable(false) keeps it up until cancelProgressDialog runs. Exceptions from creating
     * or showing it are printed, not thrown.
     */
    public void showProgressDialog(Context context, String msg) {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(context);
            }
            pDialog.setMessage(msg);
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelProgressDialog() {
        try {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // Clearing the reference makes the next showProgressDialog build a fresh dialog for
            // whatever context it is given.
            pDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
