/*
 * Runs a foreground service that reports the driver's position to the web service about once a
 * minute. onCreate sets up the notification channel, the fused location client and a foreground
 * notice. onStartCommand starts a self-reposting Runnable on a Handler, first after 5 seconds and
 * then every 60 seconds. Each tick with a network connection re-registers a GpsReceiver that warns
 * the server when GPS is off, reads the last known location and, if the driver is logged in,
 * uploads it together with a speed from calculateSpeed. The latest position is kept in the public
 * static latitude and longitude fields.
 */
package com.product.delivery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.product.delivery.network.GpsReceiver;
import com.product.delivery.network.LocationCallBack;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyService extends Service {

    /**
     * The Handler is created on the thread that constructs the service, which is the main thread,
     * so ticks and their callbacks run there.
     */
    private Handler handler = new Handler();
    private Runnable runnable = null;
    private SharedPreferences prefs;
    /**
     * This is the gap between ticks. The factor of 60 applied to the speed in updateLocation
     * matches this one-minute interval.
     */
    private final int TIME_INTERVAL_MS = 60 * 1000;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Both start at 0, and calculateSpeed treats a zero coordinate as meaning no fix has arrived
     * yet.
     */
    public static double latitude = 0, longitude = 0;
    /**
     * -1 marks that there is no earlier sample, so the first speed that gets computed is 0.
     */
    private double prevLatitude = -1, prevLongitude = -1;
    private PowerManager.WakeLock mWakelock;
    GpsReceiver gpsReceiver;


    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // runnable is null only before the first start, so repeated start requests do not launch a
        // second polling chain.
        if (runnable == null) {
            setRunnable();
            setHandler();
        }
        // START_STICKY asks the system to recreate the service after killing it. The new instance
        // has a null runnable, so it starts its own loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the loop. The receiver is unregistered here because the
        // service context that registered it is going away.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
        }
        if (gpsReceiver != null) {
            unregisterReceiver(gpsReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannel();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // This lock is not acquired here, and the first online tick replaces it with a fresh one.
        mWakelock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:My Wake Log");
        mWakelock.setReferenceCounted(false);

        // The builder uses channel w01, which is shared with MyFirebaseMessagingService. The
        // createNotificationChannel call above makes sure the channel exists on API 26 and later
        // before startForeground runs.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "w01");

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle("Product Delivery Driver");
        bigText.bigText("Application running in background");
        builder.setStyle(bigText);

        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.logo_main);
        builder.setPriority(Notification.PRIORITY_MAX);

        createNotificationChannel();
        Notification notification = builder.build();
        // startForeground with id 1 ties the service to a visible notification, which marks it as
        // user-visible work so the system does not treat it as an idle background service.
        startForeground(1, notification);

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


    }

    /**
     * A repeat call with the same id leaves the existing channel as it is, because its name and
     * description are unchanged.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("w01", "w01", importance);
            channel.setDescription("w01");
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void setRunnable() {
        runnable = new Runnable() {
            public void run() {
                // While offline, a tick only re-arms itself and skips the receiver, the location
                // read and the upload.
                if (isNetworkAvailable()) {
                    // On every change of location providers, the receiver reports a warning to the
                    // server if GPS is off. Each online tick registers a new receiver in place of
                    // the last one.
                    if (gpsReceiver != null) unregisterReceiver(gpsReceiver);
                    gpsReceiver = new GpsReceiver(new LocationCallBack() {
                        @Override
                        public void onLocationTriggered() {
                            Log.v("AGAGAGAG", "Api CAll");
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            boolean isGpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            if (!isGpsAvailable)
                                turnOffLocation();
                        }
                    });
                    // PROVIDERS_CHANGED fires whenever location providers are toggled, and the
                    // callback then checks only the GPS provider.
                    registerReceiver(gpsReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

                    // A fresh lock is created on every online tick and replaces the field. It is
                    // held only while the success callback below runs.
                    mWakelock = powerManager
                            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:My Wake Log");
                    mWakelock.setReferenceCounted(false);

                    // getLastLocation returns the cached fix, which can be null; in that case this
                    // tick sends nothing.
                    mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            if (location != null) {
                                if (mWakelock != null && !mWakelock.isHeld()) mWakelock.acquire();
                                Log.e("Error", "Called");

                                // latitude and longitude change only while the driver is logged
                                // in, so calculateSpeed works from positions recorded while logged
                                // in.
                                if (prefs.getBoolean("isLoggedIn", false)) {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                    if (isNetworkAvailable()) {
                                        // The network is checked again because the location
                                        // callback can arrive after the earlier check.
                                        updateLocation();
                                    }
                                }

                                if (mWakelock != null && mWakelock.isHeld()) mWakelock.release();
                            }
                        }
                    });

                }
                // Reposting at the end of run keeps a single chain of ticks. The next tick is
                // timed from here, not from when the upload finishes.
                handler.postDelayed(runnable, TIME_INTERVAL_MS);
            }
        };
    }

    private void setHandler() {
        handler.postDelayed(runnable, 5 * 1000);
    }

    /**
     * Sends the current position as GET parameters. office_name is URL-encoded, while the driver
     * id and the numbers are inserted as they are. The client times out after 1.5 seconds and
     * failures are ignored, so a lost update is simply followed by the next tick's upload.
     */
    private void updateLocation() {
        String ACTION = "driver_location";
        // speed is the mile distance since the last sample times 60, rounded up, which gives miles
        // per hour for a one-minute gap. For example, 0.25 miles gives ceil(15.0) = 15. Calling
        // calculateSpeed here also moves the previous sample forward.
        String URL = "https://ws.courier.example/taxi_app/WebServices/wsv10delivery.php?" +
                "type=" + ACTION +
                "&driver_id=" + prefs.getString("home_driver_id", "") +
                "&latitude=" + latitude +
                "&longitude=" + longitude +
                "&office_name=" + Uri.encode(prefs.getString("office_name", "")) +
                "&device_type=android" +
                "&speed=" + (int) Math.ceil(calculateSpeed() * 60);


        Log.e("Error", URL);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1500);
        client.get(URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only the RESULT field is checked, and only to log the message. A missing
                    // field or an unparsable body is swallowed by the catch.
                    if (jsonObject.getString("RESULT").equals("OK")) {
                        Log.e("Error", jsonObject.getJSONObject("DATA").getString("msg"));
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Tells the server that location services are off for the stored driver id. The reply is
     * parsed, but its result changes nothing.
     */
    private void turnOffLocation() {
        String URL = "https://ws.courier.example/taxi_app/WebServices/wsv10delivery.php?" +
                "type=" + "Locationservicewarning" +"&driver_id=" + prefs.getString("home_driver_id", "");

        Log.e("ErrorPARA", URL);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(1500);
        client.get(URL, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (jsonObject.getString("RESULT").equals("OK")) {
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onRetry(int retryNo) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only for an active network that reports itself connected; a null result
        // means there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Distance in miles since the previous sample
    private float calculateSpeed() {
        float distance[] = new float[1];

        // From the second sample on, this measures metres from the current point back to the
        // previous one and then moves the previous point forward. The first sample with nonzero
        // coordinates only becomes the previous point, and the method returns 0.
        if (prevLatitude != -1 && prevLongitude != -1) {
            Location.distanceBetween(latitude, longitude, prevLatitude, prevLongitude, distance);

            prevLatitude = latitude;
            prevLongitude = longitude;
        } else if (latitude != 0 && longitude != 0) {
            prevLatitude = latitude;
            prevLongitude = longitude;
        }

        // Dividing metres by 1609.34 converts to miles; for example, 804.67 m becomes 0.5 miles.
        return distance[0] / 1609.34f;
    }
}
