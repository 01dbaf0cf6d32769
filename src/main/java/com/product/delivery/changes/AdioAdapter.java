/*
 * A RecyclerView adapter for voice messages. setList swaps in the data and redraws every row, each
 * bind fills three texts, and a tap sends only the row's index to the listener. The listener must
 * look the item up in the same list it passed in.
 */
package com.product.delivery.changes;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.product.delivery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per voice message: sender, date and text. A tap reports the row's position to the listener.
 */
public class AdioAdapter extends RecyclerView.Adapter<AdioAdapter.ViewHolder> {

    private final OnItemClickListener listener;
    /**
     * Starts as an empty list, so the RecyclerView shows no rows and getItemCount returns 0 before
     * setList is first called.
     */
    private List<AdioRecordingItem> list = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFromMsg, txtMsgDate, txtMsgText;

        ViewHolder(View v) {
            super(v);
            txtFromMsg = (TextView) v.findViewById(R.id.txtFromMsg);
            txtMsgDate = (TextView) v.findViewById(R.id.txtMsgDate);
            txtMsgText = (TextView) v.findViewById(R.id.txtMsgText);
        }
    }

    public AdioAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is kept by reference and not copied. A null list would make getItemCount
     * throw, and later changes to the list appear only after another notify.
     */
    public void setList(List<AdioRecordingItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_adio, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every row text comes from the item's getters; a null field shows as empty text.
        AdioRecordingItem item = list.get(position);
        holder.txtFromMsg.setText(item.getFromMsg());
        holder.txtMsgDate.setText(item.getMsgDate());
        holder.txtMsgText.setText(item.getMsgText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the row is tapped, not when it was bound, so it stays
                // right after rows move. During a removal it can be RecyclerView.NO_POSITION (-1).
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
