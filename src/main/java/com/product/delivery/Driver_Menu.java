/*
 * Main screen for a logged-in rider. On creation it makes sure MyService runs in the foreground,
 * asks for location permission, sends the device token, and loads booking counts, rating, today's
 * earnings and the current address. It wires every button to this activity's onClick. Server calls
 * build query strings from values in default SharedPreferences: the base URL, office_name,
 * home_driver_id and the stored status. The break button's label and the stored "status" are kept
 * in step by current_status and driver_status. Network work runs either in AsyncHttpClient
 * callbacks or in inner AsyncTasks that show a progress dialog before the request and dismiss it
 * in onPostExecute.
 */
package com.product.delivery;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.product.delivery.activities.MyEarningsActivity;
import com.product.delivery.activities.MyExpensesActivity;
import com.product.delivery.utils.AddressUtil;
import com.product.delivery.utils.Constants;
import com.product.delivery.utils.OnCurrentAddressFindListener;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and row, and as the address listener handed to
 * AddressUtil.
 */
public class Driver_Menu extends Activity implements View.OnClickListener,OnCurrentAddressFindListener {


    Button addBooking, btnTracking, btnBidding;
    private Button myExpensex;
    TextView ratingCount;
    RatingBar ratingBar;
    LinearLayout linearRating;
    TextView todayEarning, myEArnings;
    private TextView tvAcceptedBookings, tvNewBookings, tvDriverName;
    private TextView tvDriverLocation;
    /**
     * Static, so the inner tasks update whatever button the most recent onCreate bound here.
     */
    static Button driver_status;
    SharedPreferences sh;
    SharedPreferences.Editor editor;
    Button send_msg, log_out, message_list, panic, ring_office, completed_job;
    Button queuestatus;
    AlertDialogManager alert = new AlertDialogManager();
    WebService w;
    /**
     * Last reply from WebService.panic_alert; it is written on panic_asyn's background thread.
     */
    JSONObject panic_by;
    String number;
    private LinearLayout live_job;
    private LinearLayout llNewBookings, llAcceptedBookings;
    /**
     * Request code matched in onRequestPermissionsResult to call callPhone after a grant.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    static Button btnAcceptedBookings;
    static Button btnNewBookings;
    String username;
    SharedPreferences preferences;
    LocationManager locationManager;
    GPSTracker gps;
    private double lat, lng;
    DatabaseHandler db;
    private ProgressDialog mProgress;

    private static final int LOCATION_PERMISSION_ID = 1001;
    /**
     * Request code used by locationPermission; its grant restarts MyService and reloads the driver
     * details.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 255;
    /**
     * Permission list passed to requestPermissions by requestPermission with request code 100.
     */
    private String[] requestedPermission = {Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Device token read in onCreate before gcm_send runs; that task puts it into its request URL.
     */
    String sevice_token;
    /**
     * Value shown by myEarnings when the reply carries no success entry. It is written on the
     * background thread and read in onPostExecute.
     */
    private String todays_earnings = "0";
    private Intent mServiceIntent;


    /**
     * Walks the running services and compares each class name with the fully qualified name of the
     * given class. onCreate uses it so that MyService is not started a second time.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * ContextCompat uses startForegroundService on API 26 and above, and plain startService below.
     */
    private void startService() {
        mServiceIntent = new Intent(this, MyService.class);
        ContextCompat.startForegroundService(this, mServiceIntent);
    }

    private ComponentName componentName;
    private JobScheduler jobScheduler;
    private JobInfo jobInfo;

    /**
     * Opens the system prompt that asks to exempt this package from battery optimizations, only
     * when it is not already exempt. Below API 23 the method returns at once, because the
     * PowerManager check does not exist there.
     */
    private void whiteList() {

        // works for android 6.0 and above
        if (android.os.Build.VERSION.SDK_INT < 23) return;

        Intent intent = new Intent();
        String packageName = getPackageName();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The request needs the package URI as its data so that the system knows which app the
            // prompt is about.
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }

    }


    String TAG = "MainActivity";
    private int JOB_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver__menu);
        // todayEarning is bound first because the myEarnings task started later in this method
        // writes to it.
        todayEarning = (TextView) findViewById(R.id.todayEarning);


        // Starting the service only when it is absent keeps a reopened screen from launching a
        // second copy.
        if (!isMyServiceRunning(MyService.class)) {
            startService();
        }
        // The permission answer arrives later in onRequestPermissionsResult, so this call does not
        // block the setup below.
        locationPermission();


        w = new WebService(this);
        linearRating = findViewById(R.id.linearRating);
        ratingCount = findViewById(R.id.ratingCount);
        ratingBar = findViewById(R.id.ratingBar);
        myEArnings = findViewById(R.id.myEArnings);


        // Global flag that tells other code the app is open with a rider logged in.
        Constants.isAppOnAndLoggedIn = true;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sh = PreferenceManager.getDefaultSharedPreferences(this);
        // sh, preferences and editor all point at the same default preferences file, so a commit
        // through editor is seen by both readers.
        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        db = new DatabaseHandler(this);


        // The token must be read before gcm_send executes, because that task builds its URL from
        // this field.
        sevice_token = sh.getString("device_token", "");
        // This runs before the duplicate-instance check, so the token is sent even when this copy
        // closes at once.
        new gcm_send().execute();

        if (!isTaskRoot()) {// check whether no duplicate instance of app is created..
            // check if the cause is launcher and app is already running
            final Intent intent = getIntent();
            sh.getString("number", "0");
            // check if called by launcher
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                // Finishing and returning here skips all view binding and data loading for the
                // duplicate copy, so the existing screen is shown instead.
                finish();
                return;
            }


        }

        live_job = (LinearLayout) findViewById(R.id.live_job);
        llNewBookings = (LinearLayout) findViewById(R.id.llNewBookings);
        llAcceptedBookings = (LinearLayout) findViewById(R.id.llAcceptedBookings);
        btnAcceptedBookings = (Button) findViewById(R.id.btnAcceptedBookings);
        btnNewBookings = (Button) findViewById(R.id.btnNewBookings);
        completed_job = (Button) findViewById(R.id.completed_job);
        tvDriverName = (TextView) findViewById(R.id.tvDriverName);
        tvDriverLocation = (TextView) findViewById(R.id.tvDriverLocation);
        tvAcceptedBookings = (TextView) findViewById(R.id.tvAcceptedBookings);
        tvNewBookings = (TextView) findViewById(R.id.tvNewBookings);
        send_msg = (Button) findViewById(R.id.send_msg);
        driver_status = (Button) findViewById(R.id.driver_status);
        ring_office = (Button) findViewById(R.id.ringoffice);
        myExpensex = (Button) findViewById(R.id.myExpensex);
        message_list = (Button) findViewById(R.id.message_list);
        panic = (Button) findViewById(R.id.panic);
        btnTracking = (Button) findViewById(R.id.btnTracking);
        btnBidding = (Button) findViewById(R.id.btnBidding);

        // The button shows the rider's next action. A stored "onbreak" gives the green TAKE A
        // BREAK; any other value, including an empty or missing one, gives the yellow FINISH
        // BREAK.
        if (sh.getString("status", "").equals("onbreak")) {
            driver_status.setText("TAKE A BREAK");
            driver_status.setTextColor(Color.parseColor("#000000"));
            driver_status.setBackgroundResource(R.drawable.greenbutton);

        } else {
            driver_status.setText("FINISH BREAK");
            driver_status.setTextColor(Color.parseColor("#ffffff"));
            driver_status.setBackgroundResource(R.drawable.yellowbutton);

        }
        log_out = (Button) findViewById(R.id.log_out);

        // The layout, text and button of each booking row share one handler, so the whole row is
        // clickable.
        completed_job.setOnClickListener(this);
        llAcceptedBookings.setOnClickListener(this);
        llNewBookings.setOnClickListener(this);
        btnNewBookings.setOnClickListener(this);
        btnAcceptedBookings.setOnClickListener(this);
        tvNewBookings.setOnClickListener(this);
        tvAcceptedBookings.setOnClickListener(this);
        send_msg.setOnClickListener(this);
        myEArnings.setOnClickListener(this);
        driver_status.setOnClickListener(this);
        log_out.setOnClickListener(this);
        ring_office.setOnClickListener(this);
        myExpensex.setOnClickListener(this);
        message_list.setOnClickListener(this);
        panic.setOnClickListener(this);
        btnTracking.setOnClickListener(this);
        btnBidding.setOnClickListener(this);
        // This only starts the request; the labels change later, when the AsyncHttpClient callback
        // runs.
        getBookingCounts();

        // A stored "yes" triggers one status fetch from the server. The flag is reset to "no"
        // straight away, so later onCreate calls skip the fetch until something sets it again.
        if (sh.getString("driver_current_status", "").equals("yes")) {
            new current_status().execute();
            editor.putString("driver_current_status", "no");
            editor.commit();
        }
        String userName = preferences.getString("USERNAME", "");
        // When no USERNAME is stored, getString returns the empty default and the label falls back
        // to "test".
        if (!userName.isEmpty() && userName != null) {
            tvDriverName.setText("Rider : " + userName);
        } else {
            tvDriverName.setText("Rider : " + "test");
        }

        loadDriverDetails();
    }

    //-------------current address (it needs the location permission), rating and today's earnings
    private void loadDriverDetails() {
        // The last location is requested only if either location permission is held. Otherwise the
        // address text keeps its layout value until a grant calls this method again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient mFusedLocationClient = LocationServices
                    .getFusedLocationProviderClient(this);
            mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // getLastLocation can succeed with null when no fix is cached; in that case no
                    // address lookup is made.
                    if (location != null) {
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();

                        getCurrentLocatiion(lat, lng);

                    }
                }
            });
        }

        try {
            // An empty or non-numeric rating throws NumberFormatException, which is caught, so the
            // bar keeps its default. For example, "4.5" gives four and a half stars and the text
            // (4.5 / 5.0).
            String mRating = preferences.getString(Constants.DRIVER_RATING, "");
            float rate = Float.parseFloat(mRating);
            ratingBar.setRating(rate);
            ratingCount.setText("(" + rate + " / 5.0)");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        // Earnings are requested only when ConnectionDetector reports a connection; otherwise
        // todayEarning keeps its current text.
        if (new ConnectionDetector(this).isConnectingToInternet()) {
            new myEarnings().execute();
        }

    }

    private void getCurrentLocatiion(double lat, double lng) {

        // Passes this activity as the listener, so the address found comes back through
        // OnAddressFind.
        new AddressUtil(this).findCurrentAddress(lat, lng, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.driver__menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }


    /**
     * Marked for API 23 because Activity.requestPermissions exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void locationPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // The request is made only when neither permission is held. Holding either one is enough,
        // which matches the check in loadDriverDetails.
        if ((result != PackageManager.PERMISSION_GRANTED) && (result1 != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION_LOCATION);

        }

    }

    /*-----for getting booking counts (new, accepted, bidding) for the driver--*/
    public void getBookingCounts() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The stored base URL must already end ready for parameters, because "type=statuscount" is
        // appended with no separator.
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getString("new_url_after_login", "");
        // office_name is URI-encoded here, while driver_id comes from DRIVER_ID and is appended as
        // stored.
        String url = baseUrl + "type=statuscount" + "&office_name=" + Uri.encode(sh.getString("office_name", "")) + "&driver_id=" + sh.getString("DRIVER_ID", "");
        Log.e("Error", url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    // Only a RESULT of OK, in any case, is read, and the counts come from the
                    // first DATA element. For example, New 3, Accepted 0 and Bidding 2 give NEW
                    // BOOKINGS (3 ) and Bidding Jobs (2 ), while the accepted label keeps its
                    // text.
                    if (response.optString("RESULT").equalsIgnoreCase("OK")) {
                        JSONArray dataArray = response.optJSONArray("DATA");
                        if (dataArray != null) {
                            JSONObject obj = dataArray.optJSONObject(0);
                            int newBookings = obj.optInt("New");
                            int acceptedJobs = obj.optInt("Accepted");
                            int biddingJobs = obj.optInt("Bidding");
                            // optInt returns 0 for a missing key, and a zero count leaves its
                            // label untouched, so a number shown earlier is not reset.
                            if (newBookings > 0)
                                btnNewBookings.setText("NEW BOOKINGS (" + newBookings + " )");
                            if (acceptedJobs > 0)
                                btnAcceptedBookings.setText("ACCEPTED (" + acceptedJobs + " )");
                            if (biddingJobs > 0)
                                btnBidding.setText("Bidding Jobs (" + biddingJobs + " )");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, and the labels keep whatever text they had.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            // The settings item is consumed without doing anything; other items go to the
            // superclass.
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myEArnings:
                startActivity(new Intent(this, MyEarningsActivity.class));
                break;
            case R.id.tvNewBookings:
                checkInternetForNewJobs();
                break;
            case R.id.tvAcceptedBookings:
                checkInternetForAcceptJobs();
                break;
            case R.id.completed_job:

                completed_job_Click();
                break;
            case R.id.llNewBookings:
                checkInternetForNewJobs();
                break;
            case R.id.llAcceptedBookings:
                checkInternetForAcceptJobs();
                break;
            case R.id.btnNewBookings:
                checkInternetForNewJobs();
                break;

            case R.id.btnAcceptedBookings:
                checkInternetForAcceptJobs();
                break;
            case R.id.send_msg:

                send_msg_Click();
                break;

            case R.id.ringoffice:
                callPhone();
                break;
            case R.id.log_out:
                // The username field must be set before log_out_Click, because the logout task
                // reads this field when it builds its URL.
                username = sh.getString("username", "");
                log_out_Click();
                break;
            case R.id.driver_status:
                driver_status_Click();
                break;
            case R.id.myExpensex:
                myExpenses_Click();
                break;
            case R.id.message_list:
                message_list_Click();
                break;
            case R.id.panic:
                // The alert is sent at once, with no confirmation step.
                new panic_asyn().execute();
                break;
            case R.id.btnTracking:
                // A new GPSTracker is made on every press, and showTrackingDialog reads its
                // coordinates right away.
                gps = new GPSTracker(this);
                showTrackingDialog();
                break;
            case R.id.btnBidding:
                startBidding();
                break;

        }

    }

    //-------------completed job click
    public void completed_job_Click() {
        startActivity(new Intent(this, Completed_Jobs.class));
    }

    //-------------my expenses click
    public void myExpenses_Click() {
        startActivity(new Intent(this, MyExpensesActivity.class));
    }

    public void live_job_Click() {

        // Live_Jobs opens for both new and accepted jobs; Constants.showNewJobs, set by the caller
        // just before, decides which.
        startActivity(new Intent(this, Live_Jobs.class));
    }

    public void startBidding() {
        startActivity(new Intent(this, BiddingActivity.class));
    }

    //------------for send message
    public void send_msg_Click() {

        startActivity(new Intent(this, Send_Message.class));
    }

    //------------for message list
    public void message_list_Click() {
        startActivity(new Intent(this, Message_List.class));
    }

    public void driver_status_Click() {
        // Sends the stored status to the server; the button flips only when the server answers
        // with the success message.
        new driver_status().execute();
    }



    //------------get current status class
    class current_status extends AsyncTask<String, String, String> {
        /**
         * Status from the last DATA entry. It stays null when the request fails or DATA is empty.
         */
        String driverstatus;
        /**
         * Stays null when the request or the JSON parsing fails, which sends onPostExecute down
         * its last branch.
         */
        JSONArray dataArray;

        protected void onPreExecute() {

            super.onPreExecute();
            // All tasks share mProgress. Each one replaces it here and dismisses whatever dialog
            // the field holds in its onPostExecute.
            mProgress = new ProgressDialog(Driver_Menu.this);
            mProgress.setMessage("Loading....");
            mProgress.setIndeterminate(false);
            mProgress.setCancelable(false);
            mProgress.show();

        }

        protected String doInBackground(String... args0) {

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The driver id here comes from home_driver_id, not the DRIVER_ID key that
                // getBookingCounts uses.
                HttpPost post = new HttpPost(
                        sh.getString("new_url_after_login", "") + "type=driver_current_status&driver_id=" + sh.getString("home_driver_id", "") + "&office_name=" + Uri.encode(sh.getString("office_name", "")));

                // No body is sent; every parameter travels in the query string.
                post.setHeader("content-type", "application/json");

                HttpResponse response = httpclient.execute(post);
                String str = EntityUtils.toString(response.getEntity());

                Log.v("SASSAS", sh.getString("new_url_after_login", "") + "type=driver_current_status&driver_id=" + sh.getString("home_driver_id", "") + "&office_name=" + sh.getString("office_name", ""));

                JSONObject post_obj = new JSONObject(str);

                dataArray = post_obj.getJSONArray("DATA");

                // When DATA has more than one entry, only the last entry's status is kept.
                for (int j = 0; j < dataArray.length(); j++) {
                    driverstatus = dataArray.getJSONObject(j).getString("driver_status");


                }
            } catch (Throwable t) {
            }

            // The outcome travels to onPostExecute through the fields, not through the return
            // value.
            return null;
        }

        /**
         * A server status of "onbreak" gives the yellow FINISH BREAK and stores "vacant". Any
         * other status, an empty DATA or a failed request gives the green TAKE A BREAK and stores
         * "onbreak". The stored value is what the next driver_status task sends.
         */
        protected void onPostExecute(String str) {
            mProgress.dismiss();
            try {
                if (dataArray != null) {
                    if (dataArray.length() != 0) {
                        // If DATA is not empty but no entry yielded driver_status, driverstatus is
                        // null. The NullPointerException caught below then leaves both the button
                        // and the stored status unchanged.
                        if (driverstatus.equals("onbreak")) {
                            driver_status.setText("FINISH BREAK");
                            driver_status.setTextColor(Color.parseColor("#ffffff"));
                            driver_status.setBackgroundResource(R.drawable.yellowbutton);

                            editor.putString("status", "vacant");
                            editor.commit();
                        } else {
                            driver_status.setText("TAKE A BREAK");
                            driver_status.setTextColor(Color.parseColor("#000000"));
                            driver_status.setBackgroundResource(R.drawable.greenbutton);
                            editor.putString("status", "onbreak");
                            editor.commit();
                        }
                    } else {
                        driver_status.setText("TAKE A BREAK");
                        driver_status.setTextColor(Color.parseColor("#000000"));
                        driver_status.setBackgroundResource(R.drawable.greenbutton);
                        editor.putString("status", "onbreak");
                        editor.commit();
                    }
                } else {
                    driver_status.setText("TAKE A BREAK");
                    driver_status.setTextColor(Color.parseColor("#000000"));
                    driver_status.setBackgroundResource(R.drawable.greenbutton);
                    editor.putString("status", "onbreak");
                    editor.commit();
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }


        }


    }



///////////////////////-----------------------ASYNCTASK ENDED------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each case checks only the first grant result; an empty array means the request was
        // cancelled.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, yay! Do the
                    // phone call
                    callPhone();

                }
            }

            // The requestCode test inside this case is repeated because the call-phone case above
            // has no break and runs on into this one.
            case REQUEST_PERMISSION_LOCATION:
                // MyService's loop ended at its first tick without the permission: start a new one
                if (requestCode == REQUEST_PERMISSION_LOCATION && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    stopService(new Intent(this, MyService.class));
                    startService();
                    // Reloading now fetches the location and address that were skipped while the
                    // permission was missing.
                    loadDriverDetails();
                }
                break;
        }

        if (grantResults.length > 0) {
            switch (grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    break;
                default:
                    break;
            }
        }
    }


    private void checkInternetForNewJobs() {
        // When offline, a centred long toast is shown and Constants.showNewJobs keeps its previous
        // value.
        if (!Helper.checkInternetConnection(getApplicationContext())) {
            Toast toast = Toast.makeText(Driver_Menu.this, "Sorry, No internet connectivity found", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Must be set before live_job_Click so that Live_Jobs opens in new-bookings mode.
            Constants.showNewJobs = true;
            live_job_Click();
        }

    }

    private void checkInternetForAcceptJobs() {
        if (!Helper.checkInternetConnection(getApplicationContext())) {
            Toast toast = Toast.makeText(Driver_Menu.this, "Sorry, No internet connectivity found", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // False selects accepted-jobs mode in Live_Jobs.
            Constants.showNewJobs = false;
            live_job_Click();

        }

    }

    //----for dial calling
    private void callPhone() {
        // Opens the dialer filled with the stored office number, or "0" if none is stored.
        // ACTION_DIAL only fills the dialer and needs no call permission.
        Uri call = Uri.parse("tel:" + sh.getString("number", "0"));
        Intent dial = new Intent(Intent.ACTION_DIAL, call);
        startActivity(dial);
    }


    //--------------for logout
    public void log_out_Click() {
        // Only the Yes button acts; No just closes the dialog.
        String msg = "Do you really want to Log Out from this application ?";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        System.out.println("Alert builder");
        builder.setMessage(msg);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int i) {


                        // The local session, the service and isLoggedIn are cleared before the
                        // server is asked, so they stay cleared whatever the server answers.
                        db.updateLoginSession("no");
                        stopService(new Intent(Driver_Menu.this, MyService.class));

                        editor.putBoolean("isLoggedIn", false);
                        editor.apply();

                        new logout().execute();

                        new MyUncaughtExceptionHandler();

                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }


    @Override
    public void OnAddressFind(String fullAddress, double lat, double lng) {
        // Only the address text is shown; the coordinates passed back are not used.
        tvDriverLocation.setText(fullAddress);
    }



    //------for logout ashync class
    class logout extends AsyncTask<String, String, String> {

        /**
         * The msg of the last DATA entry, or the failure text when anything throws. It stays null
         * when DATA is empty.
         */
        String msg;

        protected void onPreExecute() {

            super.onPreExecute();
            mProgress = new ProgressDialog(Driver_Menu.this);
            mProgress.setMessage("Please wait....");
            mProgress.setIndeterminate(false);
            mProgress.setCancelable(false);
            mProgress.show();

        }

        protected String doInBackground(String... args0) {

            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(
                        sh.getString("new_url_after_login", "") + "type=driver_logout&driver_id=" + sh.getString("home_driver_id", "") + "&office_name=" + Uri.encode(sh.getString("office_name", "")) + "&username=" + username + "&device_type=android");

                post.setHeader("content-type", "application/json");
                HttpResponse response = httpclient.execute(post);

                Log.e("driver_logout url", sh.getString("new_url_after_login", "") + "type=driver_logout&driver_id=" + sh.getString("home_driver_id", "") + "&office_name=" + sh.getString("office_name", "") + "&device_type=android");
                String str = EntityUtils.toString(response.getEntity());
                JSONObject post_obj = new JSONObject(str);

                JSONArray dataArray = post_obj.getJSONArray("DATA");


                for (int j = 0; j < dataArray.length(); j++) {
                    msg = dataArray.getJSONObject(j).getString("msg");

                }
            } catch (Throwable t) {
                // This text never equals the success string, so onPostExecute shows it in a dialog
                // and the rider can try again.
                msg = "Log out failed, please try again.";
            }

            return msg;
        }


        protected void onPostExecute(String str) {

            try {
                mProgress.dismiss();

                // Success needs an exact, case-sensitive match on the server text; anything else
                // is shown in an Ok dialog. A null msg throws, and the catch leaves the screen in
                // place with the progress dialog already dismissed.
                if (msg.equals("Logged Out Successfully")) {


                    db.updateLoginSession("no");

                    Intent i = new Intent(Driver_Menu.this, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity, and finish
                    // closes this screen so that Back cannot return to it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                    finish();
                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(Driver_Menu.this);
                    builder.setMessage(msg);
                    builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            } catch (Throwable t) {
            }

        }
    }


    //------------panic alert class
    class panic_asyn extends AsyncTask<String, String, String> {

        /**
         * Stays null when panic_alert fails or its reply has no msg.
         */
        String msg;

        protected void onPreExecute() {

            super.onPreExecute();
            mProgress = new ProgressDialog(Driver_Menu.this);
            mProgress.setMessage("Please wait...");
            mProgress.setIndeterminate(false);
            mProgress.setCancelable(false);
            mProgress.show();

        }

        protected String doInBackground(String... args0) {

            try {
                panic_by = w.panic_alert(sh.getString("home_driver_id", ""), sh.getString("username", ""), sh.getString("office_name", ""));
                Log.v("PanicURL object:", "" + panic_by);

                // The msg is read only to decide success; getString throws when the key is
                // missing, which leaves msg null.
                msg = panic_by.getString("msg");

                Log.e("MSG-PanicUrl", msg);

            } catch (Throwable t) {
            }


            return msg;
        }


        protected void onPostExecute(String str) {

            mProgress.dismiss();
            Log.e("str", str + " -posyStr");
            try {
                // Any non-null msg counts as sent, whatever its text; null shows the retry
                // message.
                String msg = str != null ? "Alert has been sent to office." : "Alert could not be sent, please try again.";
                AlertDialog.Builder builder = new AlertDialog.Builder(Driver_Menu.this);
                System.out.println("Alert builder");
                builder.setMessage(msg);
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            } catch (Throwable t) {
            }

        }
    }

    //------------driver status class
    class driver_status extends AsyncTask<String, String, String> {
        /**
         * The msg of the last DATA entry, or the failure text when anything throws.
         */
        String msg;

        protected void onPreExecute() {

            super.onPreExecute();
            mProgress = new ProgressDialog(Driver_Menu.this);
            mProgress.setMessage("Loading....");
            mProgress.setIndeterminate(false);
            mProgress.setCancelable(false);
            mProgress.show();

        }

        protected String doInBackground(String... args0) {

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // Sends the stored status, which current_status and this task's onPostExecute keep
                // equal to the status the button offers next.
                HttpPost post = new HttpPost(
                        sh.getString("new_url_after_login", "") + "type=driver_status_change&driver_id=" + sh.getString("home_driver_id", "") + "&driver_status=" + sh.getString("status", "") + "&office_name=" + Uri.encode(sh.getString("office_name", "")) + "&device_type=android");

                post.setHeader("content-type", "application/json");

                HttpResponse response = httpclient.execute(post);
                String str = EntityUtils.toString(response.getEntity());
                JSONObject post_obj = new JSONObject(str);

                JSONArray dataArray = post_obj.getJSONArray("DATA");


                for (int j = 0; j < dataArray.length(); j++) {
                    msg = dataArray.getJSONObject(j).getString("msg");

                }
            } catch (Throwable t) {
                // This text never equals the success string, so onPostExecute shows it in a
                // dialog.
                msg = "Status change failed, please try again.";
            }

            return null;
        }


        protected void onPostExecute(String str) {
            mProgress.dismiss();
            try {
                // On success the button flips from its current label. Example: under TAKE A BREAK
                // the stored status "onbreak" was sent. After success the button shows yellow
                // FINISH BREAK and "vacant" is stored, so the next press sends "vacant".
                if (msg.equals("Status changed Successfully")) {

                    if (driver_status.getText().toString().equals("TAKE A BREAK")) {
                        driver_status.setTextColor(Color.parseColor("#ffffff"));
                        driver_status.setBackgroundResource(R.drawable.yellowbutton);
                        driver_status.setText("FINISH BREAK");

                        editor.putString("status", "vacant");
                        editor.commit();
                    } else {
                        driver_status.setText("TAKE A BREAK");
                        driver_status.setTextColor(Color.parseColor("#000000"));
                        driver_status.setBackgroundResource(R.drawable.greenbutton);

                        editor.putString("status", "onbreak");
                        editor.commit();
                    }
                } else {


                    AlertDialog.Builder builder = new AlertDialog.Builder(Driver_Menu.this);
                    System.out.println("Alert builder");
                    builder.setMessage(msg);
                    builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();

                }
            } catch (Throwable t) {
            }


        }


    }

    /**
     * Sends the device token under the add_device_token_iphone type with device_type android. The
     * reply's msg is kept only on the task, and the raw reply is logged.
     */
    class gcm_send extends AsyncTask<String, String, String> {

        String msg;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... args0) {

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(
                        "" + sh.getString("new_url_after_login", "") + "type=add_device_token_iphone&user_id=" + sh.getString("home_driver_id", "") + "&user_type=Driver&device_token=" + sevice_token + "&office_name=" + Uri.encode(sh.getString("office_name", "")) + "&device_type=android");

                post.setHeader("content-type", "application/json");

                HttpResponse response = httpclient.execute(post);
                String str = EntityUtils.toString(response.getEntity());
                JSONObject post_obj = new JSONObject(str);
                JSONArray dataArray = post_obj.getJSONArray("DATA");

                for (int j = 0; j < dataArray.length(); j++) {
                    msg = dataArray.getJSONObject(j).getString("msg");
                    Log.e("device token str", str);
                }
            } catch (Throwable t) {
            }
            // Nothing is returned because onPostExecute does nothing with the result.
            return null;
        }

        protected void onPostExecute(String str) {
        }
    }

    /**
     * Fetches today's earnings by sending the same day as both from_date and to_date.
     */
    class myEarnings extends AsyncTask<String, String, String> {
        /**
         * Uses its own dialog, made with the task, so other tasks replacing mProgress cannot touch
         * it.
         */
        ProgressDialog pp = new ProgressDialog(Driver_Menu.this);

        protected void onPreExecute() {
            super.onPreExecute();

            pp.setMessage("Loading....");
            pp.setIndeterminate(false);
            pp.setCancelable(false);
            pp.show();
        }

        protected String doInBackground(String... aurl) {

            Log.v("currentDate()", currentDate());

            try {

                HttpClient httpclient = new DefaultHttpClient();
                // This URL is fixed in the code rather than read from new_url_after_login. The
                // date is URL-encoded because its format contains spaces, which become plus signs.
                String url = "http://ws.service.example/taxi_app/WebServices/wsv10delivery.php?" + "type=driver_earning&driver_id=" + sh.getString("home_driver_id", "") + "&office_name=" + Uri.encode(sh.getString("office_name", "")) + "&from_date=" + URLEncoder.encode(currentDate(), "UTF-8") + "&to_date=" + URLEncoder.encode(currentDate(), "UTF-8") + "&device_type=android";

                HttpPost post = new HttpPost(url);
                post.setHeader("content-type", "application/json");
                HttpResponse response = httpclient.execute(post);
                String str = EntityUtils.toString(response.getEntity());

                JSONObject obj = new JSONObject(str);
                // todays_earnings changes only when RESULT is OK and DATA.msg is success, in any
                // case; otherwise the earlier value, "0" at first, is shown.
                if (obj.length() > 0) {

                    if (obj.optString("RESULT").equalsIgnoreCase("OK")) {

                        JSONObject objects = obj.optJSONObject("DATA");
                        if (objects != null) {
                            if (objects.length() > 0) {
                                if (objects.optString("msg").equalsIgnoreCase("success")) {
                                    todays_earnings = objects.optString("todays_earning");
                                }
                            }
                        }

                    }
                }


            } catch (NullPointerException npe) {
                npe.getMessage();
                Log.d("Url", npe.getMessage());
            } catch (Throwable e) {
                e.getMessage();
                Log.d("Url", e.getMessage());
            }


            return null;
        }

        protected void onPostExecute(String unused) {
            pp.dismiss();

            try {
                // For example, a todays_earning of "120" shows Today's Earnings - 120.
                todayEarning.setText("Today's Earnings - " + todays_earnings);
            } catch (NullPointerException npe) {
                npe.getMessage();
            } catch (Throwable e) {
                e.getMessage();
            }

        }
    }

    private void showTrackingDialog() {
        // gps must have been created just before, as onClick does; its coordinates are read once,
        // when the dialog is built.
        TrackerDialogFragment trackerDialogFragment = new TrackerDialogFragment(this, gps.getLatitude(), gps.getLongitude());
        trackerDialogFragment.show();
    }

    public void goAhead() {
        // Below API 23 permissions are granted at install, so nothing is asked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermission();
        }
    }

    private void requestPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Request code 100 asks only for coarse location, through requestedPermission.
            requestPermissions(requestedPermission, 100);
        }
    }

    private String currentDate() {
        // The locale is fixed to English so that the short month name does not follow the device
        // language; the date uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Marks the local login session as ended before passing the crash on to the handler that was
     * the default when this object was built.
     */
    public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Captured at construction time, so the handler kept is the one in place at that moment.
         */
        private final Thread.UncaughtExceptionHandler defaultHandler =
                Thread.getDefaultUncaughtExceptionHandler();

        MyUncaughtExceptionHandler() {
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            db.updateLoginSession("no");
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Left empty so that Back does not close this screen; logging out is the way to leave it.
     */
    @Override
    public void onBackPressed() {

    }
}
