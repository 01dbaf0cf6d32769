/*
 * Lists the jobs open for bidding and lets the driver bid on one. onCreate builds the RecyclerView
 * and requests the list for the office name stored in default shared preferences. Each response
 * replaces the rows shown and is followed by a bidding-check request that sends the collected job
 * ids. Tapping a row opens the place-bid dialog or the bidding-closed dialog, chosen by the row's
 * enable flag. The bid dialog's result then shows an alert, reloads the list, or returns to
 * Live_Jobs and clears this task.
 */
package com.product.delivery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.changes.BiddingAdapter;
import com.product.delivery.changes.OnItemClickListener;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BiddingActivity extends Activity implements OnItemClickListener {
    private ProgressBar pb;
    TextView data_not_available;
    private LinearLayoutManager mLayoutManager;
    private BiddingAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Replaced by each response. A non-empty one is handed to the adapter as the same list, and an
     * empty one empties the adapter, so the positions in onItemClick index the rows shown.
     */
    private List<Bidding> biddings = new ArrayList<>(0);
    private SharedPreferences sh;
    /**
     * Ids collected from each non-empty list response in this activity; the list is only appended
     * to, so after a reload it holds ids from every response.
     */
    List<String> jobIds = new ArrayList<>();
    private String totalMileage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bidding);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        pb = (ProgressBar) findViewById(R.id.pb);
        data_not_available = (TextView) findViewById(R.id.data_not_available);
        data_not_available.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        // The adapter must exist before the request is queued, because the callback hands it the
        // rows.
        initializeAdapterView();
        sh = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is sent when no office name has been stored.
        callBiddingAPI(sh.getString("office_name", ""), Constants.biddinglist);
    }

    public void initializeAdapterView() {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BiddingAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void showList(List<Bidding> biddings) {
        mAdapter.setList(biddings);
    }

    public void callBiddingAPI(String officeName, String listType) {

        // The progress bar is hidden as soon as the call is queued, not when the response arrives.
        pb.setVisibility(View.GONE);
        ServiceGenerator.getService().getBiddingList(officeName, listType).enqueue(new Callback<ResponseBiddingList>() {
            @Override
            public void onResponse(Call<ResponseBiddingList> call, Response<ResponseBiddingList> response) {
                // A response without a body stops here: the previous rows stay and the bidding
                // check is skipped.
                if (response.body() == null)
                    return;

                biddings = response.body().getdATA();


                // A null data array and an empty one both take the else branch.
                if (biddings != null && biddings.size() > 0) {
                    showList(biddings);
                    data_not_available.setVisibility(View.GONE);
                    // E.g. rows with ids 10, 11 and 12 add those three ids in list order.
                    for(int i = 0; i <biddings.size(); i++)
                    {
                        jobIds.add(biddings.get(i).getJobId());
                    }
                } else {
                    // A fresh empty list clears the adapter, while the field keeps the response's
                    // list; with no rows shown, onItemClick is never called.
                    showList(new ArrayList<Bidding>());
                    data_not_available.setVisibility(View.VISIBLE);
                }

                // Runs after both branches, so the check is sent even when no jobs came back, with
                // an empty id string.
                getBiddingCheck();
            }

            @Override
            public void onFailure(Call<ResponseBiddingList> call, Throwable t) {
                Toast.makeText(BiddingActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getBiddingCheck() {
        String jobs = "";
        if(jobIds != null && jobIds.size() > 0)
             jobs = TextUtils.join(",", jobIds);

        Log.v("jobIds", jobs);

        // Sends the check action, the joined ids, the office name and the home driver id; the last
        // two default to empty strings.
        ServiceGenerator.getService().getBiddingCheck(Constants.BiddingViewCheck, jobs, sh.getString("office_name", ""), sh.getString("home_driver_id", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null)
                    return;
                try {
                    // The reply is only logged and nothing on screen depends on it; string()
                    // consumes the body, so it can be read only once.
                    Log.v("JORDANSUCCESS", response.body().string());;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(BiddingActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onItemClick(int position) {
        // position indexes biddings, the same list the adapter shows.
        String isBiddingActive = biddings.get(position).getEnableBidding();

        // Only yes and no, ignoring case, lead to a dialog; any other value ignores the tap.
        if (isBiddingActive.equalsIgnoreCase("yes")) {

            showPlaceBidDialog(biddings.get(position).getJobId(), biddings.get(position).getPickup(), biddings.get(position).getDestination(), biddings.get(position).getMinBidPrice(), biddings.get(position).getComments());

        } else if (isBiddingActive.equalsIgnoreCase("no")) {
            showNoPlaceBidDialog();
        }
    }

    private void showNoPlaceBidDialog() {
        new NotPlaceBidDialogFragment(this).show();
    }

    private void showPlaceBidDialog(String jobId, String pickup, String destination, String minBidPrice, String comment) {
        PlaceBidDialogFragment placeBidDialogFragment = new PlaceBidDialogFragment(this, jobId, pickup, destination, minBidPrice, comment);
        placeBidDialogFragment.show();
        placeBidDialogFragment.setOnSuccessListener(new PlaceBidDialogFragment.OnSuccessListener() {
            @Override
            public void onSuccess(String message, String type) {
                // A type other than Place, ignoring case, shows the message as a toast and returns
                // to Live_Jobs as a fresh task.
                if (type.equalsIgnoreCase("Place")) {
                    // Messages are matched by their full text, ignoring case; the acceptance text
                    // reaches Live_Jobs only through the alert's Done button.
                    if (message.equalsIgnoreCase("Your bid has been accepted and job allocated.")) {
                        Log.v("meadsadad", message);
                        showAlert("Congratulations! jobs is accepted and allocated to yourself");
                    } else if (message.equalsIgnoreCase("Bid Inserted")) {
                        showAlert("Thank you, your bid has been recored, please bid the lowest amount you can do the job for to get it auto allocated.");
                    } else {
                        // Any other Place message reloads the list, which also appends its ids to
                        // jobIds again.
                        callBiddingAPI(sh.getString("office_name", ""), Constants.biddinglist);
                    }
                } else {
                    Toast.makeText(BiddingActivity.this, message, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BiddingActivity.this, Live_Jobs.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finishAffinity ends this activity and the ones below it in the task, so back
                    // does not return to the bidding list.
                    finishAffinity();
                }
            }
        });
    }


    /**
     * The Done button always dismisses the alert. Only the congratulations text or the acceptance
     * text also opens Live_Jobs and finishes the task's activities, so the thank-you alert for an
     * inserted bid just closes.
     */
    void showAlert(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Product Delivery Driver");
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("Done",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (message.equalsIgnoreCase("Bid inserted")) {

                        }
                        if (message.equalsIgnoreCase("Your bid has been accepted and job allocated")) {
                            Intent intent = new Intent(BiddingActivity.this, Live_Jobs.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finishAffinity();
                        }
                        if (message.equalsIgnoreCase("Congratulations! jobs is accepted and allocated to yourself")) {
                            Intent intent = new Intent(BiddingActivity.this, Live_Jobs.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finishAffinity();
                        }

                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
