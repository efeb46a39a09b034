/*
 * Binds a plain list of playlist items into the same row layout without search or favorites: each
 * row shows the title with hyphens turned into spaces, the description, a view count from
 * preferences and an image, and a tap opens the player with the item's details. The list passed in
 * is used directly and is never copied or changed here.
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

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.AdNetwork.AdManager;
import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.galtario.muftimenklectures.R;
import com.makeramen.roundedimageview.RoundedImageView;

import model.PlaylistItem;

import utils.PreferenceHelper;

import java.util.List;

import com.squareup.picasso.Picasso;

public final class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.SimpleItemViewHolder> {

    Context context;
    /**
     * Used as given; it must not be null because getItemCount reads its size directly.
     */
    List<PlaylistItem> itemLists;

    public ListItemAdapter(Context mContext, List<PlaylistItem> itemList) {
        this.context = mContext;
        this.itemLists = itemList;
    }

    @Override

    public int getItemCount() {
        return itemLists.size();
    }

    @Override
    public SimpleItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int pViewType) {
        LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
        View mView = mInflater.inflate(R.layout.custom_list, viewGroup, false);
        return new SimpleItemViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final SimpleItemViewHolder simpleItemViewHolder, int position) {
        final PlaylistItem item = itemLists.get(position);
        // Hyphens become spaces for display only, so "Night-Lecture-1" shows as "Night Lecture 1"
        // while the player still receives the raw title.
        simpleItemViewHolder.name.setText(item.getTitle().replace("-", " "));
        simpleItemViewHolder.description.setText(item.getDescription());
        simpleItemViewHolder.viewCount.setText(PreferenceHelper.getInteger(item.getFile(), context) + "");

        simpleItemViewHolder.linearLayout.setOnClickListener(v -> {

            // Unlike the filterable adapter, no POSITION extra is sent to the player.
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("ID_AUDIO", item.getFile());
            intent.putExtra("ID_NAME", item.getTitle());
            intent.putExtra("ID_DESCRIPTION", item.getDescription());
            intent.putExtra("ID_IMAGE", item.getType());
            PlayerActivity.releaseExoPlayer();
            context.startActivity(intent);
            // The context must be an Activity for this cast to succeed.
            AdManager.showInterstitialAd((Activity) context);
        });

        // Images follow the same rules as the filterable list: only a placeholder when the noIMage
        // preference is set, a 150 by 150 pixel download for https values, otherwise the launcher
        // icon.
        if (PreferenceHelper.getBoolean("noIMage", context)) {
            Picasso.get().load((String) null).placeholder(R.drawable.ic_baseline_image_24).into(simpleItemViewHolder.picture);
        } else {
            if (item.getType().contains("https://")) {
                Picasso.get().load(item.getType()).placeholder(R.drawable.ic_account_circle_black_24dp).resize(150, 150).into(simpleItemViewHolder.picture);
            } else {
                simpleItemViewHolder.picture.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_launcher_round));
            }
        }

        // INVISIBLE hides the favorite button but keeps its space, so these rows keep the same
        // shape as the favorite list that inflates the same layout.
        simpleItemViewHolder.btn_fav.setVisibility(View.INVISIBLE);

    }

    public final class SimpleItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView description;
        public TextView viewCount;
        public LinearLayout linearLayout;
        public ImageView btn_fav;
        RoundedImageView picture;

        public SimpleItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text);
            description = itemView.findViewById(R.id.description);
            viewCount = itemView.findViewById(R.id.viewCount);
            linearLayout = itemView.findViewById(R.id.linearLayout);
            btn_fav = itemView.findViewById(R.id.btn_fav);
            picture = itemView.findViewById(R.id.picture);
        }
    }

}
