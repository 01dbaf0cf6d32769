/*
 * Shows a list of LiveJobsData rows in a RecyclerView and routes a tapped job to the next screen.
 * onCreateViewHolder inflates row_item_jobs_list, and MyViewHolder caches that row's five text
 * views. onBindViewHolder fills those views from the job at each position and installs a click
 * handler. Tapping an Accepted job opens the screen for its dispatch stage, and any other status
 * opens Job_Detail_New. Both paths pass job_id and finish the Live_Jobs activity given to the
 * constructor.
 */
package com.product.delivery.temppackage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.product.delivery.Job_Detail_New;
import com.product.delivery.Live_Jobs;
import com.product.delivery.R;
import com.product.delivery.activities.ArrivedActivity;
import com.product.delivery.activities.CompletedActivity;
import com.product.delivery.activities.OnRouteActivity;
import com.product.delivery.activities.PickedUpActivity;

import java.util.List;

public class JobsAdapter extends RecyclerView.Adapter<JobsAdapter.MyViewHolder> {

    /**
     * The same list object the caller passed in, not a copy; its size drives getItemCount and
     * every position lookup.
     */
    private List<LiveJobsData> mDataset;
    /**
     * The hosting screen, used as the context for Job_Detail_New and finished after any row is
     * tapped.
     */
    Live_Jobs live_jobs;

    /**
     * Looks up the row's views once per inflated row, so each rebind skips the findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPickUp;
        public TextView txtDropOff, txtJobDataTime, txtMobile, txtTotalFare;

        public MyViewHolder(View v) {
            super(v);
            txtPickUp = (TextView) v.findViewById(R.id.txtPickUp);
            txtDropOff = (TextView) v.findViewById(R.id.txtDropOff);
            txtJobDataTime = (TextView) v.findViewById(R.id.txtJobDataTime);
            txtMobile = (TextView) v.findViewById(R.id.txtMobile);
            txtTotalFare = (TextView) v.findViewById(R.id.txtTotalFare);
        }
    }

    public JobsAdapter(List<LiveJobsData> mDataset, Live_Jobs live_jobs) {
        this.mDataset = mDataset;
        this.live_jobs = live_jobs;
    }

    @Override
    public JobsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_jobs_list, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txtPickUp.setText(mDataset.get(position).getPickup());
        holder.txtDropOff.setText(mDataset.get(position).getDestination());
        // Date and time are joined with a single space, so an empty time leaves a trailing space.
        holder.txtJobDataTime.setText(mDataset.get(position).getJob_date() + " " + mDataset.get(position).getJob_time());
        // Visibility is set on both branches because rows are recycled: a holder that showed a
        // number earlier would otherwise stay visible for a job without one.
        if (!TextUtils.isEmpty(mDataset.get(position).getMobile())) {
            holder.txtMobile.setVisibility(View.VISIBLE);
            holder.txtMobile.setText("Mobile : " + mDataset.get(position).getMobile());
        } else {
            holder.txtMobile.setVisibility(View.GONE);
        }
        // Fare is compared as text: empty or exactly "0.00" hides the line, while any other string
        // shows, e.g. "12.50" gives "Total Fare : 12.50".
        if (TextUtils.isEmpty(mDataset.get(position).getFare()) || mDataset.get(position).getFare().equalsIgnoreCase("0.00")) {
            holder.txtTotalFare.setVisibility(View.GONE);
        } else {
            holder.txtTotalFare.setText("Total Fare : " + mDataset.get(position).getFare());
            holder.txtTotalFare.setVisibility(View.VISIBLE);
        }
        // The listener captures the position from this bind, and a new listener replaces the old
        // one every time the holder is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dispatch = mDataset.get(position).getDispatch();
                // The status match ignores case, so "accepted" or "ACCEPTED" also take this
                // branch.
                if (mDataset.get(position).getJob_status().equalsIgnoreCase("Accepted")) {
                    // Pick the screen for the job's current dispatch stage
                    Intent i = new Intent(holder.itemView.getContext(), OnRouteActivity.class);
                    // OnRouteActivity stays the target for any other dispatch value, e.g. "1" or
                    // "3", while "4", "0" or empty, and "2" each swap in their screen, compared as
                    // exact strings.
                    if (dispatch.equals("4")) {
                        i = new Intent(holder.itemView.getContext(), ArrivedActivity.class);
                    } else if (dispatch.equals("0") || dispatch.equals("")) {
                        i = new Intent(holder.itemView.getContext(), PickedUpActivity.class);
                    } else if (dispatch.equals("2")) {
                        i = new Intent(holder.itemView.getContext(), CompletedActivity.class);
                    }
                    // The chosen screen receives the job only through the job_id extra.
                    i.putExtra("job_id", mDataset.get(position).getJob_id());
                    holder.itemView.getContext().startActivity(i);
                    // Finishing the list removes it from the back stack once the job screen
                    // starts.
                    live_jobs.finish();
                } else {
                    // Non-accepted jobs open the detail screen through an intent built from the
                    // Live_Jobs context and flagged FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(live_jobs, Job_Detail_New.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("job_id", mDataset.get(position).getJob_id());
                    live_jobs.startActivity(intent);
                    live_jobs.finish();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count tracks the shared list's current size, so the caller's changes appear once
        // the adapter is notified.
        return mDataset.size();
    }


}
