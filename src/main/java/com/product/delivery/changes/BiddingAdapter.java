/*
 * A RecyclerView adapter for biddable jobs. setList replaces the data and redraws everything. Each
 * bind writes the date and time, both addresses and two labelled bid values into the row. A tap
 * reports only the row's current index.
 */
package com.product.delivery.changes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.product.delivery.Bidding;
import com.product.delivery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the jobs open for bidding. A tap hands the row's position to the listener, which looks up
 * the job in its own list.
 */
public class BiddingAdapter extends RecyclerView.Adapter<BiddingAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setList supplies jobs.
     */
    private List<Bidding> mDataset = new ArrayList<>();
    /**
     * Never null-checked, so the constructor must be given a listener, or a tap will throw.
     */
    private OnItemClickListener onItemClickListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtJobDataTime, txtPickUp, txtDropOff, txtMinBid, txtHighestBid;

        public MyViewHolder(View v) {
            super(v);
            txtJobDataTime = (TextView) v.findViewById(R.id.txtJobDataTime);
            txtPickUp = (TextView) v.findViewById(R.id.txtPickUp);
            txtDropOff = (TextView) v.findViewById(R.id.txtDropOff);
            txtMinBid = (TextView) v.findViewById(R.id.txtMinBid);
            txtHighestBid = (TextView) v.findViewById(R.id.txtHighestBid);
        }
    }

    public BiddingAdapter(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the caller's list by reference, and notifyDataSetChanged redraws every row rather than
     * animating the changes.
     */
    public void setList(List<Bidding> list) {
        mDataset = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bidding, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Bidding bidding = mDataset.get(position);
        // Date and time are joined with one space. A null part prints as the word "null", because
        // of string concatenation.
        holder.txtJobDataTime.setText(bidding.getJobDate() + " " + bidding.getJobTime());
        holder.txtPickUp.setText(bidding.getPickup());
        holder.txtDropOff.setText(bidding.getDestination());
        // Both bid values are shown as sent, after a fixed label, with no currency symbol or
        // number formatting added.
        holder.txtMinBid.setText("Minimum Bid : " + bidding.getMinBidPrice());
        holder.txtHighestBid.setText("Highest Bid : " + bidding.getHighestBidTillNow());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read when the row is tapped, so it stays right after items move. It
                // can be NO_POSITION (-1) while the row is being removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
