// Stand-in for FirebaseUI's FirebaseRecyclerAdapter: rows for the children of a node, while listening.
package com.firebase.ui.database;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import k2.c_2;
import k2.d_2;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    final c_2<T> snapshots;

    public FirebaseRecyclerAdapter(d_2<T> options) {
        snapshots = options.getSnapshots();
    }

    public void startListening() {
        // Every change redraws all rows here, unlike FirebaseUI, which notifies single item
        // insertions, changes, moves and removals.
        snapshots.startListening(() -> {
            notifyDataSetChanged();
            onDataChanged();
        });
    }

    public void stopListening() {
        snapshots.stopListening();
        notifyDataSetChanged();
    }

    public void onDataChanged() {
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, snapshots.get(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
