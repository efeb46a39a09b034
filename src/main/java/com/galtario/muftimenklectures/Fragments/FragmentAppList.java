/*
 * Lists app entries through a FirebaseRecyclerAdapter from the FirebaseUI library, showing each
 * entry's title, image and a fixed rating, and opening its URL when tapped. onCreateView sets up
 * the list, the database reference, the options and the adapter; onStart and onStop then start and
 * stop the adapter's listening, so rows follow the data only while the fragment is started. A
 * loading panel stays on screen until the adapter first reports data.
 */
package com.galtario.muftimenklectures.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import model.AppItem;

import k2.b_2;
import k2.c_2;
import k2.d_2;

import com.squareup.picasso.Picasso;

import java.util.Objects;

public class FragmentAppList extends Fragment {

    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public d_2<AppItem> options;
    /**
     * Created in onCreateView, which runs before onStart, so it is set when onStart calls
     * startListening.
     */
    public FirebaseRecyclerAdapter<AppItem, AppViewHolder> adapter;
    public y8.e_2 databaseReference;
    /**
     * Loading panel, hidden by the adapter's first onDataChanged and not shown again by this
     * fragment.
     */
    private LinearLayout loadingProsesMoreApp;


    public FragmentAppList() {

    }


    /**
     * A static nested class keeps no reference to the fragment; it caches the four views of one
     * app row.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_title;
        public LinearLayout relativeLayout;
        public RoundedImageView imageView;
        public RatingBar ratingBar;

        public AppViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txtTitle);
            relativeLayout = itemView.findViewById(R.id.relativCategory);
            imageView = itemView.findViewById(R.id.imgAppCat);
            ratingBar = itemView.findViewById(R.id.rb_app);

        }
    }





    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applist, container, false);
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_more));

        recyclerView = view.findViewById(R.id.recyclerview_app);
        loadingProsesMoreApp = view.findViewById(R.id.loadingProsesMoreApp);

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout together with stack-from-end places the adapter's last item at the top of
        // the list and its first at the bottom.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        databaseReference = y8.g_2.a().b().d("appdata");
        // keep this node synced; .info paths cannot be synced
        d9.l_2 path = databaseReference.b;
        if (!path.isEmpty() && path.D().equals(l9.b_2.e)) {
            throw new y8.d_2("Can't call keepSynced() on .info paths.");
        }
        databaseReference.a.h(new y8.l_2(databaseReference));
        b_2 parser = new b_2();
        c_2<AppItem> snapshots = new c_2<>(databaseReference, parser);
        // The options wrap the snapshot array built from the reference and the parser; the adapter
        // below is given only these options.
        options = new d_2<>(snapshots);

        adapter = new FirebaseRecyclerAdapter<AppItem, AppViewHolder>(options) {
            @Override
            public void onDataChanged() {
                // Hiding the panel here rather than after setAdapter keeps it visible until data
                // has arrived.
                loadingProsesMoreApp.setVisibility(View.GONE);
            }

            @Override
            public void onBindViewHolder(@NonNull final AppViewHolder viewHolder, int position, @NonNull final AppItem app) {
                viewHolder.txt_title.setText(app.getTitle());
                // The URL is opened with an ACTION_VIEW intent, so whichever installed app handles
                // that URL is launched.
                viewHolder.relativeLayout.setOnClickListener(view -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl()))));

                Picasso.get().load(app.getImg()).placeholder(R.drawable.ic_account_circle_black_24dp).resize(150, 150).into(viewHolder.imageView);
                // Every row shows five stars; no value from the entry sets the rating.
                viewHolder.ratingBar.setRating(5);
            }

            @NonNull
            @Override
            public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Rows are inflated with the fragment's context rather than the parent's.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.customapp, parent, false);
                return new AppViewHolder(itemView);
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening begins here and ends in onStop, so updates reach the list only while the
        // fragment is started.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
