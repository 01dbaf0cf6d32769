/*
 * Lists the driver's jobs of one status in a RecyclerView backed by the shared jobs list. onCreate
 * builds the adapter over that list and calls loadJobs with getJobStatus, which Completed_Jobs
 * overrides together with getLayoutId. Each response replaces the list contents in place, notifies
 * the adapter and toggles the empty-state label.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.changes.ResponseJobsList;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.temppackage.JobsAdapter;
import com.product.delivery.temppackage.LiveJobsData;
import com.product.delivery.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The driver's bookings of one status: New when Constants.showNewJobs, else Accepted. A row opens
 * the job's screen through JobsAdapter.
 */
public class Live_Jobs extends Activity {

    RecyclerView recyclerView;
    TextView txtNoJobs;
    SharedPreferences sh;
    /**
     * The adapter is given this same instance, so loadJobs refills it in place instead of
     * replacing it; a new list object would not reach the adapter.
     */
    List<LiveJobsData> jobs = new ArrayList<>();
    JobsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        sh = PreferenceManager.getDefaultSharedPreferences(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        txtNoJobs = (TextView) findViewById(R.id.txtNoJobs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new JobsAdapter(jobs, this);
        recyclerView.setAdapter(mAdapter);
        loadJobs(getJobStatus());
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there is no menu behind this screen.
        if (getIntent().getBooleanExtra("FromNotification", false)) {
            startActivity(new Intent(this, Driver_Menu.class));
        }
        super.onBackPressed();
    }

    protected int getLayoutId() {
        return R.layout.activity_live_jobs;
    }

    protected String getJobStatus() {
        // Read at each onCreate, so the flag's value when the screen opens decides the list; for
        // example, after acceptJob clears it the list shows Accepted jobs.
        return Constants.showNewJobs ? "New" : "Accepted";
    }

    public void loadJobs(String jobStatus) {
        ServiceGenerator.getService().getJobs(Constants.jobs_list, sh.getString("office_name", ""),
                sh.getString("home_driver_id", ""), jobStatus).enqueue(new Callback<ResponseJobsList>() {
            @Override
            public void onResponse(Call<ResponseJobsList> call, Response<ResponseJobsList> response) {
                // Cleared even when the body is null, so an error response empties the list and
                // shows the no-jobs label.
                jobs.clear();
                if (response.body() != null && response.body().getdATA() != null) {
                    jobs.addAll(response.body().getdATA());
                }
                mAdapter.notifyDataSetChanged();
                txtNoJobs.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseJobsList> call, Throwable t) {
                // On a network failure the previous list stays as it was and the no-jobs label is
                // not updated.
                Toast.makeText(Live_Jobs.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
