/*
 * Shows a dialog in which a driver either accepts a job at its minimum bid or enters a bid of
 * their own, and sends that choice to the server. On creation it fills in the comment text and
 * shows the accept button unless the minimum bid is "0". It then fetches a maps key from the web
 * service and uses it to request the route distance between the pickup and destination addresses.
 * Both bid buttons call acceptDriverBidEntry. A reply with a body closes the dialog and is passed
 * to the caller's OnSuccessListener, together with a type string that tells the two actions apart.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.product.delivery.changes.MileageResponse;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceBidDialogFragment extends Dialog implements View.OnClickListener {

    private String jobId;
    Activity mContext;
    String url = "";
    EditText edtPlaceBid;
    Button btnPlaceBid;
    Button btnCancel;
    Button btnAcceptedJob;
    SharedPreferences sharedPreferences;
    private TextView tvTotalMileage;
    private String pickupAddress = "";
    private String destinationAddress = "";
    private String totalMileage = "";
    String minBidPrice = "";
    String comments = "";
    private TextView edtComment;
    private OnSuccessListener onSuccessListener;

    /**
     * Receives the reply's data string and the type, which is "Accpet" or "Place", spelled as in
     * onClick.
     */
    public interface OnSuccessListener {
        void onSuccess(String data, String type);
    }


    /**
     * Values are only stored here, because the views do not exist until onCreate runs.
     */
    public PlaceBidDialogFragment(@NonNull Activity context, String jobId, String pickupAddress, String destinationAddress, String minBidPrice, String comments) {
        super(context);
        this.mContext = context;
        this.jobId = jobId;
        // The driver id and office name are read from these preferences each time a bid is sent.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        this.pickupAddress = pickupAddress;
        this.destinationAddress = destinationAddress;
        this.minBidPrice = minBidPrice;
        this.comments = comments;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.place_bid_alert);

        btnPlaceBid = findViewById(R.id.btnPlaceBid);
        btnAcceptedJob = findViewById(R.id.btnAcceptedJob);
        tvTotalMileage = findViewById(R.id.tvTotalMileage);
        edtComment = findViewById(R.id.edtComment);
        edtPlaceBid = findViewById(R.id.edtPlaceBid);
        btnCancel = findViewById(R.id.btnCancel);
        btnPlaceBid.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAcceptedJob.setOnClickListener(this);
        edtComment.setText(comments);
        // The comparison is on text, so only the exact string "0" hides the button; a value such
        // as "0.00" still shows it.
        if (minBidPrice.equalsIgnoreCase("0")) {
            btnAcceptedJob.setVisibility(View.GONE);
        } else {
            btnAcceptedJob.setVisibility(View.VISIBLE);
        }
        // The label is set even when the button is hidden.
        btnAcceptedJob.setText("Accept @ £ " + minBidPrice);
        getGoogleKey();

    }

    /**
     * Getting the mileage takes two requests in sequence: the link field from this reply is passed
     * as the key to callMileageApi. If the request fails, nothing is shown. If the reply cannot be
     * parsed or lacks link, a toast reports it.
     */
    public void getGoogleKey() {
        String url = "https://courier.example/taxi_app/WebServices/wsv10delivery.php?type=get_google_key";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject result = new JSONObject(new String(responseBody));
                    String key = result.getString("link");
                    callMileageApi(pickupAddress, destinationAddress, key);

                    Log.e("Error", result.toString());
                } catch (JSONException e) {
                    Toast.makeText(getContext(), "Can't get Milege from Server..", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }


        });

    }

    /**
     * Reads the distance text of the first leg of the first route. A null body, or empty routes or
     * legs, throws inside the try and is ignored, so the label keeps its layout state. An empty
     * text hides the label.
     */
    public void callMileageApi(String pickupAddress, String destinationAddress, String key) {
        ServiceGenerator.getService().geoDistanceTravelled(pickupAddress, destinationAddress, "false", "DRIVING", key).enqueue(new Callback<MileageResponse>() {
            @Override
            public void onResponse(Call<MileageResponse> call, Response<MileageResponse> response) {
                try {
                    totalMileage = response.body().getRoutes().get(0).getLegs().get(0).getDistance().getText();
                    if (!totalMileage.equals("")) {
                        tvTotalMileage.setVisibility(View.VISIBLE);
                        tvTotalMileage.setText("Estimated Mileage is:" + totalMileage);
                    } else {
                        tvTotalMileage.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            @Override
            public void onFailure(Call<MileageResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Accepting sends minBidPrice as the bid and needs no input from the driver.
            case R.id.btnAcceptedJob:
                acceptDriverBidEntry(sharedPreferences.getString("office_name", ""), Constants.AcceptDriverBidEntry, sharedPreferences.getString("home_driver_id", ""), jobId, minBidPrice, "Accpet");
                break;
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnPlaceBid:
                String driverId = sharedPreferences.getString("home_driver_id", "");

                // Only an empty field is rejected here; any other text is sent exactly as entered.
                if (edtPlaceBid.getText().toString().equals("")) {
                    Toast.makeText(mContext, "please Enter Bid", Toast.LENGTH_SHORT).show();
                } else {
                    acceptDriverBidEntry(sharedPreferences.getString("office_name", ""), Constants.AcceptDriverBidEntry, driverId, jobId, edtPlaceBid.getText().toString(), "Place");
                }
                break;
        }
    }

    public void acceptDriverBidEntry(String officeName, String action, String driverId, String jobId, String bid, String type) {
        // Accept and place use the same server action. They differ only in the bid value sent and
        // in the type passed to the listener.
        ServiceGenerator.getService().acceptDriverBidEntry(officeName, action, driverId, jobId, bid).enqueue(new Callback<ResponseUpdateLocation>() {
            @Override
            public void onResponse(Call<ResponseUpdateLocation> call, Response<ResponseUpdateLocation> response) {
                // Without a reply body the dialog stays open, so the bid can be sent again.
                if (response.body() == null)
                    return;
                // The reply's data string is forwarded to the listener unchanged.
                String status = response.body().getdATA();
                // The dialog closes before the listener runs. On failure it stays open and shows
                // the error's message.
                dismiss();
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(status, type);
                }

            }

            @Override
            public void onFailure(Call<ResponseUpdateLocation> call, Throwable t) {
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public OnSuccessListener getOnSuccessListener() {
        return onSuccessListener;
    }

    /**
     * The listener can be set at any time before a reply arrives, because it is read only when a
     * reply with a body comes back.
     */
    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }
}
