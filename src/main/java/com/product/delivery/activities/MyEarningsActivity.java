/*
 * Shows a driver's earnings for a date range. Two read-only fields open date pickers and hold
 * dates formatted as "dd MMM yyyy", and both start on today. The myEarnings task sends the stored
 * driver id, office and both field texts as query parameters, parses the JSON reply into four
 * string fields, and then writes them to the TextViews. A fetch runs on create if connected, after
 * an end date is picked if connected, and whenever the show button is tapped.
 */
package com.product.delivery.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.Driver_Menu;
import com.product.delivery.Helper;
import com.product.delivery.R;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyEarningsActivity extends Activity implements OnClickListener {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	TextView txtTotalEarnings, txtCashEarnings, txtCardEarnings, txtTotalJobs;
	Button findResults;
	EditText edtDate, edtTime;
	/**
	 * The request reads the EditText texts, not these fields, so these only mirror what the
	 * pickers last set.
	 */
	private String stratdate, enddate;
	JSONArray dataArray;
	String count;
	LinearLayout not_available;
	Button menu;
	private String currentDate = "";

	private ProgressDialog mProgress;
	String fareStr = "";
	String jobIdStr = "";

	/**
	 * Start at "0" and are overwritten only by a successful reply. A later failed fetch therefore
	 * leaves the previous values on screen.
	 */
	String total_jobs ="0",  todays_earnings="0", cash_earning="0", card_earning="0", totalEarnings;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_earnings);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Used as the initial from and to dates, so the first fetch covers today only.
		currentDate = currentDate();

		findResults = (Button) findViewById(R.id.btnshow);
		txtCardEarnings = (TextView) findViewById(R.id.txtCardEarnings);
		txtTotalEarnings = (TextView) findViewById(R.id.txtTotalEarnings);
		txtCashEarnings = (TextView) findViewById(R.id.txtCashEarnings);
		txtTotalJobs = (TextView) findViewById(R.id.txtTotalJobs);
		edtDate = (EditText) findViewById(R.id.edtDate);
		// Not focusable, so a tap opens the picker instead of the keyboard, and the text can
		// change only through the picker.
		edtDate.setFocusable(false);
		edtDate.setText(currentDate);
		edtDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The picker always opens on today, not on the date already shown in the field.
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
						MyEarningsActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// The month index is zero-based, hence the +1. For example, day 5
								// with monthOfYear 2 gives "5-3-" followed by the year, which
								// reparses and formats as "05 Mar" followed by the year.
								String date_selected = dayOfMonth
										+ "-"
										+ (monthOfYear + 1) + "-" + year;

								SimpleDateFormat f = new SimpleDateFormat(
										"dd-MM-yyyy");
								try {
									Date date = f.parse(date_selected);
									SimpleDateFormat f1 = new SimpleDateFormat(
											"dd MMM yyyy", Locale.ENGLISH);
									String date_selected1 = f1.format(date);

									MyEarningsActivity.this
											.stratdate = date_selected1;
									edtDate.setText(date_selected1);

								} catch (ParseException e) {
									e.printStackTrace();
								}

							}
						}, mYear, mMonth, mDay);
				fromDatePickerDialog.show();
			}
		});
		edtTime = (EditText) findViewById(R.id.edtTime);
		edtTime.setFocusable(false);
		edtTime.setText(currentDate);
		edtTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				int mDay = c.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
						MyEarningsActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								String date_selected = dayOfMonth
										+ "-"
										+ (monthOfYear + 1) + "-" + year;

								SimpleDateFormat f = new SimpleDateFormat(
										"dd-MM-yyyy");
								try {
									Date date = f.parse(date_selected);
									SimpleDateFormat f1 = new SimpleDateFormat(
											"dd MMM yyyy", Locale.ENGLISH);
									String date_selected1 = f1.format(date);

									MyEarningsActivity.this
											.enddate = date_selected1;
									edtTime.setText(date_selected1);
									// Only picking the end date triggers a fetch. Picking a from
									// date just updates its field until the next fetch.
									if (Helper.checkInternetConnection(getApplicationContext()))
									{
										new myEarnings().execute();
									} else if (!Helper.checkInternetConnection(getApplicationContext())) {
										Toast toast = Toast
												.makeText(
														MyEarningsActivity.this,
														"Sorry, No internet connectivity found",
														Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}

								} catch (ParseException e) {
									e.printStackTrace();
								}

							}
						}, mYear, mMonth, mDay);
				fromDatePickerDialog.show();
			}
		});

		Intent i = getIntent();

		menu = (Button) findViewById(R.id.menu);
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MyEarningsActivity.this,
						Driver_Menu.class);
				// CLEAR_TOP finishes any activities above an existing Driver_Menu in the back
				// stack rather than stacking a new copy on top.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

		findResults.setOnClickListener(this);
		// Initial fetch, using today for both dates.
		if (Helper.checkInternetConnection(getApplicationContext()))
		{
			new myEarnings().execute();
		} else if (!Helper.checkInternetConnection(getApplicationContext())) {
			Toast toast = Toast.makeText(MyEarningsActivity.this,
					"Sorry, No internet connectivity found", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	private String currentDate() {

		DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Date date = new Date();
		System.out.println();
		String currentDate = dateFormat.format(date);
		return currentDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnshow:
			// Fetches using whatever dates the two fields currently show.
			new myEarnings().execute();
			break;

		default:
			break;
		}
	}


	/**
	 * Results are handed over through the outer activity's fields rather than the return value,
	 * which is always null. doInBackground writes the fields and onPostExecute reads them.
	 */
	class myEarnings extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
			mProgress = new ProgressDialog(MyEarningsActivity.this);
			mProgress.setMessage("Loading....");
			mProgress.setIndeterminate(false);
			mProgress.setCancelable(false);
			mProgress.show();
		}

		@Override
		protected String doInBackground(String... args) {

			try {

				HttpClient client = new DefaultHttpClient();

				// All values travel in the query string. The office and both dates are URL-encoded
				// as UTF-8, so "05 Mar" is sent as "05+Mar", while the driver id is appended as
				// stored.
				String myUrl = "http://api.example/taxi_app/WebServices/wsv10delivery.php?type=driver_earning&driver_id="+sharedPreferences.getString("home_driver_id", "")+"&office_name="+java.net.URLEncoder.encode(sharedPreferences.getString("office_name", ""), "UTF-8")+"&from_date="+java.net.URLEncoder.encode(edtDate.getText().toString(), "UTF-8")+"&to_date="+java.net.URLEncoder.encode(edtTime.getText().toString(), "UTF-8")+"&device_type=android";

				HttpPost post = new HttpPost(myUrl);

				post.setHeader("content-type", "application/json");

				HttpResponse response = client.execute(post);

				String resFromServer = EntityUtils.toString(response
						.getEntity());

				JSONObject resJson = new JSONObject(resFromServer);



				// The four values update only when RESULT is "OK", in any case, DATA is a
				// non-empty object and its msg is "success". optString returns an empty string for
				// a missing key, so a successful reply without, for example, card_earning shows
				// that label with nothing after it.
				if (resJson.length()>0) {

					if (resJson.optString("RESULT").equalsIgnoreCase("OK")) {
						JSONObject dataJson = resJson.optJSONObject("DATA");
						if (dataJson !=null&& dataJson.length() > 0) {

							if (dataJson.optString("msg").equalsIgnoreCase("success")) {

								total_jobs = dataJson.optString("total_jobs");
								todays_earnings =dataJson.optString("todays_earning");
								cash_earning = dataJson.optString("cash_earning");
								card_earning = dataJson.optString("card_earning");

							}



						}

					}

				}
			} catch (NullPointerException e) {

				e.getMessage();
				Log.d("Url", e.getMessage());

			} catch (Throwable t) {
				t.getMessage();
				Log.d("Url", t.getMessage());
			}

			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed before the texts are set, so it closes even if setting them
			// throws.
			mProgress.dismiss();
			try {

				txtTotalJobs.setText("Total no of Jobs : "+total_jobs);
				txtCardEarnings.setText("Card Earnings : "+card_earning);
				txtCashEarnings.setText("Cash Earnings : "+cash_earning);
				// This label shows the todays_earning value from the reply, whatever date range
				// was requested.
				txtTotalEarnings.setText("Today's Earnings - "+todays_earnings);


			} catch (NullPointerException e) {

				e.getMessage();

			}

			catch (Throwable t) {

				t.getMessage();

			}

		}

	}





}
