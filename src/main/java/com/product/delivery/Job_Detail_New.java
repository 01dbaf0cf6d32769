/*
 * Shows one job's details, fetched from the server by the id passed in the job_id extra, and lets
 * the driver act on it. onCreate wires the views and button listeners, then loadJob sends the
 * request; when it returns, showJob stores the job and shows the action area only if hasActions
 * approves. Subclasses override getLayoutId, setUpActions and hasActions to supply a stage's
 * layout and buttons, and call changeDispatch to report the next stage and open its screen. Office
 * name and driver id come from the default SharedPreferences written at login.
 */
package com.product.delivery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.product.delivery.changes.ResonseDriverJobComplete;
import com.product.delivery.changes.ResponseJobDetail;
import com.product.delivery.network.ServiceGenerator;
import com.product.delivery.temppackage.LiveJobsData;
import com.product.delivery.utils.Constants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one job (extra job_id) and shows it. A job not yet accepted offers Accept. The stage
 * screens extend this for the loading and display and add their own buttons.
 */
public class Job_Detail_New extends Activity {

    /**
     * Read once in onCreate and reused by loadJob, acceptJob and changeDispatch, so all three
     * requests target the same job.
     */
    protected String jobId = "";
    /**
     * Null until the first detail response arrives.
     */
    protected LiveJobsData job;
    protected SharedPreferences sh;
    /**
     * Set from the FromNotification extra; decides whether back navigation first opens the menu.
     */
    boolean fromNotification = false;
    TextView txtName, txtMobile, txtJobDataTime, txtPickUp, txtDropOff, txtTotalFare;
    View llActions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes from the overridable hook so each stage screen supplies its own layout; that
        // layout must contain the view ids looked up below, since the setters are called on
        // whatever findViewById returns.
        setContentView(getLayoutId());
        sh = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            jobId = extras.getString("job_id", "");
            fromNotification = extras.getBoolean("FromNotification", false);
        }
        txtName = (TextView) findViewById(R.id.txtName);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtJobDataTime = (TextView) findViewById(R.id.txtJobDataTime);
        txtPickUp = (TextView) findViewById(R.id.txtPickUp);
        txtDropOff = (TextView) findViewById(R.id.txtDropOff);
        txtTotalFare = (TextView) findViewById(R.id.txtTotalFare);
        // The actions show once the job is loaded, as they need its data.
        llActions = findViewById(R.id.llActions);
        // Listeners are attached before the request is sent, so the buttons work as soon as the
        // action area becomes visible.
        setUpActions();
        loadJob();
    }

    protected int getLayoutId() {
        return R.layout.activity_job_detail_new;
    }

    /**
     * The base version wires only btnAccept; subclasses override it to wire their own stage
     * buttons.
     */
    protected void setUpActions() {
        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptJob();
            }
        });
    }

    /** Only a job not yet accepted (status New) can be accepted here. */
    protected boolean hasActions(LiveJobsData job) {
        // Case-insensitive, and the literal comes first so a null status yields false instead of
        // throwing.
        return "New".equalsIgnoreCase(job.getJob_status());
    }

    public void loadJob() {
        ServiceGenerator.getService().getJobDetail(Constants.job_detail, sh.getString("office_name", ""), jobId).enqueue(new Callback<ResponseJobDetail>() {
            @Override
            public void onResponse(Call<ResponseJobDetail> call, Response<ResponseJobDetail> response) {
                // A missing body, as on an HTTP error, and a body without DATA are both reported
                // as not found, and nothing is displayed.
                if (response.body() == null || response.body().getdATA() == null) {
                    Toast.makeText(Job_Detail_New.this, "Job not found", Toast.LENGTH_SHORT).show();
                    return;
                }
                showJob(response.body().getdATA());
            }

            @Override
            public void onFailure(Call<ResponseJobDetail> call, Throwable t) {
                Toast.makeText(Job_Detail_New.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showJob(LiveJobsData job) {
        // Kept in the field so later steps and subclasses can use the loaded job without fetching
        // it again.
        this.job = job;
        txtName.setText("Name : " + job.getName());
        txtMobile.setText("Mobile : " + job.getMobile());
        txtJobDataTime.setText(job.getJob_date() + " " + job.getJob_time());
        txtPickUp.setText("Pick up : " + job.getPickup());
        txtDropOff.setText("Drop off : " + job.getDestination());
        txtTotalFare.setText("Total Fare : " + job.getFare());
        // Decided on every response, so a job whose status has moved past New gets its Accept area
        // hidden.
        llActions.setVisibility(hasActions(job) ? View.VISIBLE : View.GONE);
    }

    public void acceptJob() {
        ServiceGenerator.getService().acceptJob(Constants.accept_job, sh.getString("office_name", ""),
                sh.getString("home_driver_id", ""), jobId).enqueue(new Callback<ResponseUpdateLocation>() {
            @Override
            public void onResponse(Call<ResponseUpdateLocation> call, Response<ResponseUpdateLocation> response) {
                if (response.body() != null) {
                    Toast.makeText(Job_Detail_New.this, response.body().getdATA(), Toast.LENGTH_SHORT).show();
                }
                // Clearing showNewJobs makes the Live_Jobs screen opened next list Accepted jobs
                // instead of New ones; navigation happens on any HTTP response, even one without a
                // body, and only a network failure keeps the driver here.
                Constants.showNewJobs = false;
                startActivity(new Intent(Job_Detail_New.this, Live_Jobs.class));
                finish();
            }

            @Override
            public void onFailure(Call<ResponseUpdateLocation> call, Throwable t) {
                Toast.makeText(Job_Detail_New.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Sends the job's new dispatch stage, then opens the screen of that stage. */
    protected void changeDispatch(String dispatch, final Class<? extends Activity> nextStage) {
        // Note the argument order: jobId comes first here, unlike the other service calls,
        // followed by driver id, office name, the dispatch value and an empty last argument.
        ServiceGenerator.getService().getResonseDriverJobComplete(jobId, sh.getString("home_driver_id", ""),
                sh.getString("office_name", ""), dispatch, "").enqueue(new Callback<ResonseDriverJobComplete>() {
            @Override
            public void onResponse(Call<ResonseDriverJobComplete> call, Response<ResonseDriverJobComplete> response) {
                // A response without a body leaves the driver on this screen with no message.
                if (response.body() == null)
                    return;
                // Only job_id is forwarded, so the next stage screen loads the job again through
                // its own loadJob.
                Intent intent = new Intent(Job_Detail_New.this, nextStage);
                intent.putExtra("job_id", jobId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Call<ResonseDriverJobComplete> call, Throwable t) {
                Toast.makeText(Job_Detail_New.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there is no menu behind this screen.
        if (fromNotification) {
            // The menu starts first; super.onBackPressed then finishes this screen, leaving the
            // menu in front.
            startActivity(new Intent(this, Driver_Menu.class));
        }
        super.onBackPressed();
    }
}
