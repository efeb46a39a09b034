/*
 * Binds PlaylistItem rows into custom_list views for display and playback only: there is no filter
 * and no click handler on btn_fav. Each row shows the title with hyphens turned into spaces, the
 * description, a preference-stored count keyed by the item's file, and an image chosen from
 * preferences and the item's type. Tapping a row releases the current player, starts
 * PlayerActivity with the item's fields, then shows an interstitial.
 */
package com.galtario.muftimenklectures.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.galtario.muftimenklectures.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

import com.squareup.picasso.Picasso;

import utils.PreferenceHelper;
import model.PlaylistItem;

public final class ItemListAdapter extends RecyclerView.Adapter<com.galtario.muftimenklectures.Adapter.ItemListAdapter.ItemViewHolder> {

    private  Context context;
    private  List<PlaylistItem> itemLists = Collections.emptyList();

    /**
     * The list is held by reference, so changes the caller makes appear only after the adapter is
     * notified of them.
     */
    public ItemListAdapter(Context context, List<PlaylistItem> list) {
        this.context = context;
        this.itemLists = list;
    }

    @Override
     public  int getItemCount() {
        return this.itemLists.size();
    }

    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        final PlaylistItem mitemList = this.itemLists.get(i);
        itemViewHolder.name.setText(mitemList.getTitle().replace("-", " "));
        itemViewHolder.description.setText(mitemList.getDescription());
        itemViewHolder.viewCount.setText("" + PreferenceHelper.getInteger(mitemList.getFile(), context));
        itemViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the file, title, description and type are sent; unlike AudioListAdapter, no
                // POSITION extra is added. The cast below requires context to be an Activity.
                Intent intent = new Intent(ItemListAdapter.this.context, PlayerActivity.class);
                intent.putExtra("ID_AUDIO", mitemList.getFile());
                intent.putExtra("ID_NAME", mitemList.getTitle());
                intent.putExtra("ID_DESCRIPTION", mitemList.getDescription());
                intent.putExtra("ID_IMAGE", mitemList.getType());
                PlayerActivity.releaseExoPlayer();
                context.startActivity(intent);
                AdManager.showInterstitialAd((Activity) context);
            }
        });

        if (PreferenceHelper.getBoolean("noIMage", context)){
            Picasso.get().load((String) null).placeholder(R.drawable.ic_baseline_image_24).into(itemViewHolder.picture);
        } else if (mitemList.getType().contains("https://")){
            Picasso.get().load(mitemList.getType()).placeholder(R.drawable.ic_account_circle_black_24dp).resize(150, 150).into(itemViewHolder.picture);
        } else {
            itemViewHolder.picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
        }

        try {
            // Here btn_fav shows the history icon; AudioListAdapter gives the same view a delete
            // icon.
            itemViewHolder.btn_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_history_24));
        } catch (Exception e){

        }

    }

    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_list, viewGroup, false));
    }

    /**
     * Caches the row's views from custom_list once, so binding only has to set their contents.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView description;
        public TextView viewCount;
        public LinearLayout linearLayout;
        public ImageView btn_fav;
        RoundedImageView picture;

        public ItemViewHolder(View view) {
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
