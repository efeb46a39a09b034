/*
 * Binds PlaylistItem rows into custom_list views, with a title filter and a delete button on each
 * row. itemLists is the caller's list and is what the rows show. itemListAll is a copy taken once
 * in the constructor and is the only list the filter reads. Tapping a row starts PlayerActivity
 * with the item's fields. Confirming delete removes the item by its file value through
 * DatabaseHandler, then asks FavoriteFragment and PlaylistFragment to reload.
 */
package com.galtario.muftimenklectures.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.galtario.muftimenklectures.Fragments.PlaylistFragment;
import com.galtario.muftimenklectures.Fragments.FavoriteFragment;
import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.galtario.muftimenklectures.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.squareup.picasso.Picasso;

import utils.DatabaseHandler;
import utils.PreferenceHelper;
import model.PlaylistItem;

public final class AudioListAdapter extends RecyclerView.Adapter<com.galtario.muftimenklectures.Adapter.AudioListAdapter.AudioViewHolder> implements Filterable {

    private  Context context;
    /**
     * The emptyList default never survives, because the constructor always replaces it with the
     * caller's list.
     */
    private  List<PlaylistItem> itemLists = Collections.emptyList();
    private  List<PlaylistItem> itemListAll = new ArrayList<>();

    /**
     * list is kept by reference, and publishResults later clears and refills it, so it must
     * support clear and addAll. itemListAll snapshots its contents here, so items the caller adds
     * afterwards are never found by filtering.
     */
    public AudioListAdapter(Context context, List<PlaylistItem> list) {
        this.context = context;
        this.itemLists = list;
        this.itemListAll.addAll(itemLists);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<PlaylistItem> filteredList = new ArrayList<>();
                if(charSequence == null || charSequence.length() == 0){
                    filteredList.addAll(itemListAll);
                } else {
                    for(PlaylistItem item : itemListAll){
                        if (item.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            filteredList.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                itemLists.clear();
                itemLists.addAll((ArrayList<PlaylistItem>)filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
     public  int getItemCount() {
        return this.itemLists.size();
    }

    /**
     * i is the index in the list as currently filtered, and it is sent as the POSITION extra.
     * After filtering it can differ from the item's place in the full list.
     */
    public void onBindViewHolder(@NonNull AudioViewHolder audioViewHolder, final int i) {
        final PlaylistItem mitemList = this.itemLists.get(i);
        audioViewHolder.name.setText(mitemList.getTitle().replace("-", " "));
        audioViewHolder.description.setText(mitemList.getDescription());
        // The number shown is the integer stored in preferences under the item's file value.
        audioViewHolder.viewCount.setText("" + PreferenceHelper.getInteger(mitemList.getFile(), context));
        audioViewHolder.linearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(AudioListAdapter.this.context, PlayerActivity.class);
            intent.putExtra("POSITION", i);
            intent.putExtra("ID_AUDIO", mitemList.getFile());
            intent.putExtra("ID_NAME", mitemList.getTitle());
            intent.putExtra("ID_DESCRIPTION", mitemList.getDescription());
            intent.putExtra("ID_IMAGE", mitemList.getType());
            // The current player is released before PlayerActivity starts, and the interstitial is
            // shown after it. The cast requires the adapter to have been built with an Activity.
            PlayerActivity.releaseExoPlayer();
            AudioListAdapter.this.context.startActivity(intent);
            AdManager.showInterstitialAd((Activity) AudioListAdapter.this.context);
        });
        if (PreferenceHelper.getBoolean("noIMage", AudioListAdapter.this.context)) {
            Picasso.get().load((String) null).placeholder(R.drawable.ic_baseline_image_24).into(audioViewHolder.picture);
        } else if (mitemList.getType().contains("https://")) {
            Picasso.get().load(mitemList.getType()).placeholder(R.drawable.ic_account_circle_black_24dp).resize(150, 150).into(audioViewHolder.picture);
        } else {
            audioViewHolder.picture.setImageDrawable(AudioListAdapter.this.context.getResources().getDrawable(R.mipmap.ic_launcher_round));
        }

        try {
            // Every row in this adapter shows the delete icon on btn_fav.
            audioViewHolder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete));
        } catch (Exception e){

        }
        audioViewHolder.btn_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AudioListAdapter.this.context);
                builder.setMessage(R.string.remove)
                        .setCancelable(true)
                        .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The favorite is removed before either refresh, so it stays
                                // removed even if a refresh throws. An exception from
                                // showdataFavorite also skips loadJSON.
                                new DatabaseHandler(AudioListAdapter.this.context).removeFavorite(mitemList.getFile());
                                try {
                                    FavoriteFragment.showdataFavorite(AudioListAdapter.this.context);
                                    PlaylistFragment.loadJSON(AudioListAdapter.this.context);
                                } catch (Exception e) {

                                }
                            }
                        }).show();
            }
        });

    }

    public AudioViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AudioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, viewGroup, false));
    }


    public final class AudioViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView description;
        public TextView viewCount;
        public LinearLayout linearLayout;
        public ImageView btn_fav;
        RoundedImageView picture;

        public AudioViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.text);
            this.description = (TextView) view.findViewById(R.id.description);
            this.linearLayout = view.findViewById(R.id.linearLayout);
            this.viewCount = view.findViewById(R.id.viewCount);
            this.btn_fav = view.findViewById(R.id.btn_fav);
            this.picture = view.findViewById(R.id.picture);
        }
    }
}
