/*
 * Shows the lectures of one category, named by the ID_CAT_NAME argument, in a searchable list read
 * from the local database, under a header card for the category's most recently played item.
 * onCreateView reads the arguments, finds the views, fills the list through showDataPlaylist and
 * may attach a banner ad. onResume calls getHeaderTitle, which rebuilds the header on every return
 * to the screen. The header reads two preferences keyed by the category name: the last-played
 * title under the name itself and its timestamp under "time" plus the name.
 */
package com.galtario.muftimenklectures.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Activity.PlayerActivity;
import com.galtario.muftimenklectures.Adapter.FilterableListAdapter;
import com.galtario.muftimenklectures.AdNetwork.AdConfig;
import com.galtario.muftimenklectures.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;

import model.PlaylistItem;
import utils.DatabaseHandler;
import utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.squareup.picasso.Picasso;

public class CategoryDetailFragment extends Fragment {

  /**
   * Opened in onCreateView and reused for the list query and the history lookup.
   */
  DatabaseHandler databaseHandler;
  TextView play_recent, play_time, mtv_error;
  RecyclerView recyclerView;
  LinearLayoutManager linearLayoutManager;
  FilterableListAdapter mAdapter;
  List<PlaylistItem> mItemList;
  CardView recent_play;
  ImageView cat_image;
  /**
   * Both come from the fragment arguments and stay null when no bundle is given; the name is then
   * used as the title, the query type and the preference key.
   */
  String id_catName, id_catIMG;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_category_list, container, false);
    setHasOptionsMenu(true);
    databaseHandler = new DatabaseHandler(getContext());
    mItemList = new ArrayList<>();

    recent_play = view.findViewById(R.id.recent_play);
    play_time = view.findViewById(R.id.play_time);
    play_recent = view.findViewById(R.id.play_recent);
    cat_image = view.findViewById(R.id.cat_image);

    recyclerView = view.findViewById(R.id.recyclerview);
    mtv_error = view.findViewById(R.id.tv_error);

    Bundle bundle = this.getArguments();
    if (bundle != null) {
      id_catName = bundle.getString("ID_CAT_NAME");
      id_catIMG = bundle.getString("ID_CAT_IMG");
    }

    // Must follow the findViewById calls, because showDataPlaylist writes into recyclerView and
    // mtv_error.
    showDataPlaylist(getContext());

    Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(id_catName);
    // The banner is only built when the stored ad-status flag is true and the stored "type"
    // preference equals "admob".
    if (PreferenceHelper.getBooleanAds(AdConfig.STATUS_AD, getContext()) == true && "admob".equals(PreferenceHelper.getString("type", getContext()))) {
      RelativeLayout adView = view.findViewById(R.id.top_banner_view_container);
      Banner startAppBanner = new Banner(getActivity(), new BannerListener() {
        @Override
        public void onReceiveAd(View view) {
          // The container is shown only once an ad has loaded and is hidden again if loading
          // fails.
          adView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFailedToReceiveAd(View view) {
          adView.setVisibility(View.GONE);

        }

        @Override
        public void onImpression(View view) {

        }

        @Override
        public void onClick(View view) {

        }
      });
      adView.addView(startAppBanner);

    }

    return view;
  }

  public void getHeaderTitle() {


    // The last-played title saved for this category is looked up in the history table; only the
    // first match is used.
    List<PlaylistItem> playlistItems = databaseHandler.getSingleHistory(PreferenceHelper.getString(id_catName, getContext()));
    if (playlistItems.size() > 0) {
      // The click listener is only set when a history entry exists, so with no entry the card does
      // nothing on tap.
      recent_play.setOnClickListener(v -> {

        Intent i = new Intent(getContext(), PlayerActivity.class);
        i.putExtra("ID_AUDIO", playlistItems.get(0).getFile());
        i.putExtra("ID_NAME", playlistItems.get(0).getTitle());
        i.putExtra("ID_DESCRIPTION", playlistItems.get(0).getDescription());
        i.putExtra("ID_IMAGE", playlistItems.get(0).getType());
        // Any running player is released before a new PlayerActivity is started, so two players
        // never play at once.
        PlayerActivity.releaseExoPlayer();
        startActivity(i);
      });

    }



    // With no saved title the card shows the placeholder string and hides the time line.
    if (TextUtils.isEmpty(PreferenceHelper.getString(id_catName, getContext()))) {
      play_recent.setText(getResources().getString(R.string.tv_timer));
      play_time.setVisibility(View.GONE);
    } else {

      play_recent.setText(PreferenceHelper.getString(id_catName, getContext()));
      play_time.setVisibility(View.VISIBLE);

      // The saved timestamp becomes a relative phrase measured against now, with one-second
      // resolution; a timestamp saved five minutes ago reads like "5 minutes ago".
      play_time.setText(DateUtils.getRelativeTimeSpanString(PreferenceHelper.getLong("time" + id_catName, getContext()),
        System.currentTimeMillis(), 1000).toString());


    }
    // Load the category image with a placeholder
    Picasso.get().load(id_catIMG).placeholder(R.drawable.ic_account_circle_black_24dp).into(cat_image);
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    // View-model factories get an empty set of creation extras from this fragment.
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The header is rebuilt on each resume, so returning from the player shows the newly saved
    // title and time.
    getHeaderTitle();

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    inflater.inflate(R.menu.main, menu);
    SearchView searchView = (SearchView) (menu.findItem(R.id.action_search)).getActionView();
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        return false;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Each keystroke filters the adapter built by showDataPlaylist; returning false leaves the
        // default SearchView handling in place.
        mAdapter.getFilter().filter(newText);
        return false;
      }
    });
    super.onCreateOptionsMenu(menu, inflater);

  }

  public void showDataPlaylist(Context context) {

    // The old list is emptied, then the reference is replaced by the fresh database result.
    mItemList.clear();
    recyclerView.setHasFixedSize(true);
    linearLayoutManager = new LinearLayoutManager(getContext());

    recyclerView.setLayoutManager(linearLayoutManager);

    mItemList = databaseHandler.getAllDataPlaylistType(id_catName);

    // An empty result shows the error text; INVISIBLE hides it but keeps its space in the layout.
    if (mItemList.size() == 0) {
      mtv_error.setVisibility(View.VISIBLE);
    } else {
      mtv_error.setVisibility(View.INVISIBLE);
    }

    mAdapter = new FilterableListAdapter(context, mItemList);
    recyclerView.setAdapter(mAdapter);
  }



}
