package com.product.delivery.changes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;


import java.util.List;

// SKELETON: replaced by its issue's work
public class AdioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AdioAdapter(OnItemClickListener listener) {
    }

    public void setList(List<AdioRecordingItem> list) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
