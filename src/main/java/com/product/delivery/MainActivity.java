/*
 * Login entry point: at launch it checks the SQLite session flag and goes straight to Driver_Menu
 * when it reads "yes". Otherwise the button validates the three fields and runs the login
 * AsyncTask, which posts the credentials through WebService on a background thread. A reply
 * containing driver_id stores the driver's details in the default SharedPreferences, marks the
 * session "yes" and opens the menu; any other outcome shows the server's msg, or a generic text,
 * in a dialog.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.product.delivery.utils.Constants;

import org.json.JSONObject;

/**
 * Launcher: the driver's login. A stored session "yes" goes straight to the menu.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    EditText edtUsername, edtPassword, edtOfficeName;
    Button btnLogin;
    SharedPreferences sh;
    DatabaseHandler db;
    WebService w;
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHandler(this);
        // Checked before setContentView, so a logged-in driver never sees the login layout; the
        // return skips view setup on an activity that is already finishing.
        if (db.getLoginSession().equals("yes")) {
            startActivity(new Intent(this, Driver_Menu.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        sh = PreferenceManager.getDefaultSharedPreferences(this);
        w = new WebService(this);
        edtUsername = (EditText) findViewById(R.id.edtUsername);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtOfficeName = (EditText) findViewById(R.id.edtOfficeName);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fields are trimmed before the empty check, so input of only spaces counts as empty.
        String username = edtUsername.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        String officeName = edtOfficeName.getText().toString().trim();
        if (username.isEmpty() || password.isEmpty() || officeName.isEmpty()) {
            Toast.makeText(this, "Please enter username, password and office name", Toast.LENGTH_LONG).show();
        } else {
            new login().execute(username, password, officeName);
        }
    }

    //------for login ashync class
    class login extends AsyncTask<String, String, JSONObject> {

        /**
         * Kept from the task arguments because onPostExecute stores the office name the driver
         * typed, not one taken from the reply.
         */
        String officeName;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(MainActivity.this);
            mProgress.setMessage("Please wait....");
            mProgress.setIndeterminate(false);
            mProgress.setCancelable(false);
            mProgress.show();
        }

        /**
         * args follow the order passed to execute: username, password, office name.
         */
        protected JSONObject doInBackground(String... args) {
            officeName = args[2];
            try {
                return w.driver_login(args[0], args[1], officeName);
            } catch (Throwable t) {
                return null;
            }
        }

        protected void onPostExecute(JSONObject data) {
            mProgress.dismiss();
            // driver_id is the success marker; a reply without it is treated as a refusal and its
            // msg is shown.
            if (data != null && data.has("driver_id")) {
                String driverId = data.optString("driver_id");
                String username = data.optString("username");
                // Driver id and username are each saved under a literal key, which the screens
                // here read, and under a Constants key. For the status entry, driver_status
                // "onbreak" stores "vacant", and any other value, including a missing one, stores
                // "onbreak".
                sh.edit().putString("home_driver_id", driverId).putString(Constants.DRIVER_ID, driverId)
                        .putString("username", username).putString(Constants.USERNAME, username)
                        .putString("office_name", officeName)
                        .putString(Constants.DRIVER_RATING, data.optString("driver_rating"))
                        .putString("number", data.optString("office_phone"))
                        .putString(Constants.URL_NEW, Constants.BASE_URL + "?")
                        .putBoolean(Constants.isLoggedIn, true)
                        // "status" holds the status the menu's break button sends next
                        .putString("status", data.optString("driver_status").equals("onbreak") ? "vacant" : "onbreak")
                        .putString("driver_current_status", "yes").commit();
                // commit above writes the preferences synchronously before the session flips, so a
                // later launch that skips login finds the driver's data in place.
                db.updateLoginSession("yes");
                startActivity(new Intent(MainActivity.this, Driver_Menu.class));
                finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(data != null ? data.optString("msg") : "Sorry, the server could not be reached");
                // The button has no action of its own; the dialog just closes and the form stays
                // open for another try.
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }
    }
}
