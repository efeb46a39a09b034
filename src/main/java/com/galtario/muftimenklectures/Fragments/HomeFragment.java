/*
 * Builds the home screen: a four-column grid of seven navigation tiles and a list of top items
 * read from the database. Each tile carries a title and an image resource. A tap passes the title
 * to displayFragment, which finds the matching screen by comparing it with the same string
 * resources used to build the tiles. It then swaps that screen into the activity's container and
 * adds the swap to the back stack. The top list is filled once in onCreateView by showTopList and
 * shows an empty panel when the database returns no rows.
 */
package com.galtario.muftimenklectures.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Adapter.ListItemAdapter;
import com.galtario.muftimenklectures.R;
import com.makeramen.roundedimageview.RoundedImageView;

import model.PlaylistItem;
import utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends Fragment {


  /**
   * The tile list lives in the fragment instance, which outlasts its view while this screen sits
   * on the back stack.
   */
  List<HomeItem> itemHomes = new ArrayList<>();
  /**
   * Holds the grid manager first and is then reassigned to the top-list manager; the grid stays
   * attached to recyclerView either way.
   */
  LinearLayoutManager linearLayoutManager;
  DatabaseHandler databaseHandler;
  LinearLayout dialog_no_no_no;
  List<PlaylistItem> mItemList = new ArrayList<>();
  HomeAdapter adapterHome;
  RecyclerView recyclerView, rv_top_list;
  ListItemAdapter mAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);

    Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_home));

    recyclerView = view.findViewById(R.id.recyclerview);

    // Clearing first stops the seven tiles from being added again when the view is recreated on
    // return from the back stack.
    itemHomes.clear();
    itemHomes.add(new HomeItem(getString(R.string.app_name), R.mipmap.ic_launcher));
    itemHomes.add(new HomeItem(getString(R.string.nav_category), R.drawable.baseline_featured_play_list_24));
    itemHomes.add(new HomeItem(getString(R.string.nav_latest), R.drawable.baseline_fiber_new_24));
    itemHomes.add(new HomeItem(getString(R.string.nav_history), R.drawable.ic_baseline_history_24));
    itemHomes.add(new HomeItem(getString(R.string.nav_favorite), R.drawable.baseline_collections_bookmark_24));
    itemHomes.add(new HomeItem(getString(R.string.nav_settings), R.drawable.baseline_settings_24));
    itemHomes.add(new HomeItem(getString(R.string.nav_more), R.drawable.baseline_app_shortcut_24));

    recyclerView.setHasFixedSize(true);
    // Four columns place the seven tiles in two rows, four then three.
    linearLayoutManager = new GridLayoutManager(getContext(), 4);

    recyclerView.setLayoutManager(linearLayoutManager);

    adapterHome = new HomeAdapter(itemHomes);
    recyclerView.setAdapter(adapterHome);

    rv_top_list = view.findViewById(R.id.rv_top_list);
    databaseHandler = new DatabaseHandler(getContext());
    linearLayoutManager = new LinearLayoutManager(getContext());
    // Reverse layout with stack-from-end shows the last row from getTopData at the top.
    linearLayoutManager.setReverseLayout(true);
    linearLayoutManager.setStackFromEnd(true);
    rv_top_list.setLayoutManager(linearLayoutManager);

    dialog_no_no_no = view.findViewById(R.id.dialog_no_category);

    // Must follow the lookup of rv_top_list and dialog_no_category, since showTopList writes into
    // both.
    showTopList(getContext());

    return view;
  }

  public void showTopList(Context context) {

    // The old list is emptied, then the reference is replaced by the fresh query result.
    mItemList.clear();

    mItemList = databaseHandler.getTopData();

    // An empty result shows the empty panel; INVISIBLE keeps its space in the layout.
    if (mItemList.size() == 0) {
      dialog_no_no_no.setVisibility(View.VISIBLE);
    } else {
      dialog_no_no_no.setVisibility(View.INVISIBLE);
    }

    mAdapter = new ListItemAdapter(context, mItemList);
    rv_top_list.setAdapter(mAdapter);

  }

  @NonNull
  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
  }

  /**
   * Pairs a tile label with the image resource id drawn next to it.
   */
  public static final class HomeItem {
    String title;
    int images;

    public HomeItem(String title, int images) {
      this.title = title;
      this.images = images;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }


  /**
   * Inner (non-static) so each tile's click handler can call the enclosing fragment's
   * displayFragment.
   */
  public final class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    List<HomeItem> list;

    public HomeAdapter(List<HomeItem> list) {
      this.list = list;
    }

    @Override
    public int getItemCount() {
      return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeViewHolder holder, int position) {
      HomeItem homeItem = list.get(position);
      holder.nav_title.setText(homeItem.title);
      holder.nav_img.setImageResource(homeItem.images);
      // The title is the only routing key, so a label must match one of the string resources
      // checked in displayFragment.
      holder.layoutCompat.setOnClickListener(v -> displayFragment(homeItem.title));

    }

    @NonNull
    @Override
    public HomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.custom_home, parent, false);
      return new HomeViewHolder(v);
    }

    public final class HomeViewHolder extends RecyclerView.ViewHolder {
      LinearLayoutCompat layoutCompat;
      TextView nav_title;
      RoundedImageView nav_img;

      public HomeViewHolder(@NonNull View itemView) {
        super(itemView);
        layoutCompat = itemView.findViewById(R.id.ll_navHome);
        nav_title = itemView.findViewById(R.id.nav_title);
        nav_img = itemView.findViewById(R.id.nav_img);
      }
    }
  }

  public void displayFragment(String title) {
    Fragment fragment;
    // Titles are compared with string resources, so routing follows the current locale's labels; a
    // title that matches none leaves fragment null and nothing happens.
    if (title.equals(getString(R.string.app_name))) {
      fragment = new PlaylistFragment();
    } else if (title.equals(getString(R.string.nav_category))) {
      fragment = new CategoryFragment();
    } else if (title.equals(getString(R.string.nav_latest))) {
      fragment = new LatestFragment();
    } else if (title.equals(getString(R.string.nav_history))) {
      fragment = new HistoryFragment();
    } else if (title.equals(getString(R.string.nav_favorite))) {
      fragment = new FavoriteFragment();
    }else if (title.equals(getString(R.string.nav_settings))) {
      fragment = new SettingsFragment();
    }else if (title.equals(getString(R.string.nav_more))) {
      fragment = new FragmentAppList();
    }
    else {
      fragment = null;
    }
    if (fragment != null) {
      // Replace the container's fragment and add the transaction to the back stack
      FragmentManager fm = getParentFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.container, fragment);
      // A null back-stack name still lets the Back button return to the home screen.
      ft.addToBackStack(null);
      ft.commit();
    }
  }
}
