/*
 * Shows playlist items as RecyclerView rows that can be narrowed by a title search, open the
 * player when tapped and toggle a favorite stored in the database. The adapter keeps two lists:
 * itemLists is what is displayed and is the very list passed in, while itemListAll is a copy taken
 * once in the constructor. The filter searches the copy, then rewrites the displayed list in place
 * and notifies the view, so the caller's list changes too. Each bind reads the view count from
 * preferences and the favorite state from the database.
 */
package com.galtario.muftimenklectures.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.galtario.muftimenklectures.R;
import com.makeramen.roundedimageview.RoundedImageView;

import model.PlaylistItem;

import utils.DatabaseHandler;
import utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

public final class FilterableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    // Initialize necessary variables
    Context context;
    /**
     * Displayed rows; this is the caller's list itself, which publishResults clears and refills.
     */
    List<PlaylistItem> itemLists;
    /**
     * Snapshot of the items at construction; filtering always starts from it, so items added to
     * the caller's list later are not searched.
     */
    List<PlaylistItem> itemListAll;

    // Initialize necessary constants XD
    final int VIEW_TYPE_ITEM = 0;
    final int VIEW_TYPE_LOADING = 1;

    public FilterableListAdapter(Context context, List<PlaylistItem> itemList) {
        this.context = context;
        this.itemLists = itemList;
        itemListAll = new ArrayList<>(); // Create a new array
        itemListAll.addAll(itemList); // Full copy kept for filtering
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates the playlist row; any other value gets the loading row with its
        // progress bar.
        if (viewType == VIEW_TYPE_ITEM) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.custom_list, parent, false);
            return new FilterItemViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.cus_loading, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    // Setting up how the onscreen views will be bound
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FilterItemViewHolder) {
            // If the ViewHolder is an item, show them
            itemRows((FilterItemViewHolder) viewHolder, (position));
        } else if (viewHolder instanceof LoadingViewHolder) {
            // If the ViewHolder is loading, just show them
            showLoadingView((LoadingViewHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (itemLists == null) ? 0 : itemLists.size();
    }

    // Where you get to initialize variables according to your ARRAY LIST OBJECT
    private void itemRows(FilterItemViewHolder holder, int position) {
        final PlaylistItem item = itemLists.get(position);
        holder.name.setText(item.getTitle());
        holder.description.setText(item.getDescription());
        // The view count is stored in preferences keyed by the item's file, and string
        // concatenation turns the integer into text.
        holder.viewCount.setText(PreferenceHelper.getInteger(item.getFile(), context) + "");

        // open the player
        holder.linearLayout.setOnClickListener(v -> {


             Intent intent = new Intent(context, PlayerActivity.class);
            // position is the row's index in the list as currently filtered, captured when the row
            // was bound.
            intent.putExtra("POSITION",position);
            intent.putExtra("ID_AUDIO", item.getFile());
            intent.putExtra("ID_NAME", item.getTitle());
            intent.putExtra("ID_DESCRIPTION", item.getDescription());
            // getType is the same value the row loads as its picture below.
            intent.putExtra("ID_IMAGE", item.getType());
            PlayerActivity.releaseExoPlayer();
            context.startActivity(intent);
            // The cast requires the adapter's context to be an Activity; the interstitial is
            // requested after the player activity has been started.
            AdManager.showInterstitialAd((Activity) context);

        });

        // Load Image
        if (PreferenceHelper.getBoolean("noIMage", context)) {
            // With images turned off in preferences, loading a null path makes Picasso show only
            // the placeholder.
            Picasso.get().load((String) null).placeholder(R.drawable.ic_baseline_image_24).into(holder.picture);
        } else {
            if (item.getType().contains("https://")) {
                Picasso.get().load(item.getType()).placeholder(R.drawable.ic_account_circle_black_24dp).resize(150, 150).into(holder.picture);
            } else {
                holder.picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
            }
        }

        // A new database handler is opened on every bind to look this file up among the favorites.
        List<PlaylistItem> singleItem = new DatabaseHandler(context).getSingleFavorite(item.getFile());
        if (singleItem.size() == 0) {
            holder.favorite = false;
            holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_border_24));
        } else {
            // The first lookup result is compared with this item's file before the row is marked;
            // holder.favorite then drives the toggle below.
            if (singleItem.get(0).getFile().equals(item.getFile())) {
                holder.favorite = true;
                holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_24));
            }
        }

        // A tap flips the stored favorite and the icon together, deciding from holder.favorite
        // rather than a fresh database read.
        holder.btn_fav.setOnClickListener(v -> {
            DatabaseHandler db = new DatabaseHandler(context);
            if (holder.favorite) {
                db.removeFavorite(item.getFile());
                holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_border_24));
                holder.favorite = false;
                Toast.makeText(v.getContext(), "Favorite remove", Toast.LENGTH_SHORT).show();
            } else {
                // The saved copy prefixes the description with the favorite label, so a
                // description "Part 1" is saved as the nav_favorite string, a space, then "Part
                // 1".
                db.AddtoFavorite(new PlaylistItem(item.getFile(),
                        item.getTitle(),
                        context.getResources().getString(R.string.nav_favorite) + " " + item.getDescription(),
                        item.getType()
                ));
                holder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_favorite_24));
                holder.favorite = true;
                Toast.makeText(v.getContext(), "Favorite add", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        // ProgressBar would be displayed
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                List<PlaylistItem> filteredList = new ArrayList<>(); // Create new Array that would get all items the user wants
                // A null or empty query restores the full list.
                if (constraint == null || constraint.length() == 0) {
                    filteredList.addAll(itemListAll); // If no query was entered, just add all current itemlists
                } else {
                    for (PlaylistItem item : itemListAll) {
                        // Matching is a case-insensitive substring test on the title only: the
                        // query "ram" keeps "Ramadan Talks" but not an item that has it only in
                        // its description.
                        if (item.getTitle().toLowerCase().contains((constraint.toString().toLowerCase()))) {
                            filteredList.add(item); // Add filtered items (that corresponds to the query)
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the main thread after performFiltering ran on a worker
                // thread, so the displayed list is only changed here.
                itemLists.clear(); // Remove current list items
                // The cast holds because performFiltering always stores an ArrayList.
                itemLists.addAll((ArrayList<PlaylistItem>) results.values); // Add results
                notifyDataSetChanged(); // Notify system that there's a new set of data to display
            }
        };
    }

    // This is one item on your Array list
    public final class FilterItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView description;
        TextView viewCount;
        LinearLayout linearLayout;
        ImageView btn_fav;
        RoundedImageView picture;
        /**
         * Per-row favorite state, set on bind and flipped by the heart button; it lives on the
         * holder, so it travels with recycled views.
         */
        boolean favorite = false;


        public FilterItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text);
            description = itemView.findViewById(R.id.description);
            viewCount = itemView.findViewById(R.id.viewCount);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            btn_fav = itemView.findViewById(R.id.btn_fav);
            picture = itemView.findViewById(R.id.picture);
        }
    }

    // This is the loading animation of your list
    public final class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

}
