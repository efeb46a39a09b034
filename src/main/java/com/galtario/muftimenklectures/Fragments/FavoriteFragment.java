/*
 * Lists the saved favorites from the database, laid out in reverse order so the last row returned
 * appears at the top. All fields are static, so showdataFavorite can reload the list from anywhere
 * without a fragment instance. Because of that, it only works while this fragment's view exists:
 * it writes into the static recyclerView and dialog_no_no_no. onDestroyView sets those references
 * back to null. A retry button on the empty panel hides the panel, reloads the list and shows a
 * toast.
 */
package com.galtario.muftimenklectures.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Adapter.AudioListAdapter;
import com.galtario.muftimenklectures.R;

import model.PlaylistItem;
import utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoriteFragment extends Fragment {

  public static RecyclerView recyclerView;
  /**
   * Replaced by a new list on every load rather than being cleared.
   */
  public static List<PlaylistItem> mItemList = new ArrayList<>();
  public static LinearLayoutManager linearLayoutManager;
  public static LinearLayout dialog_no_no_no, ll_button_click;
  public static AudioListAdapter mAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_favorite, container, false);

    Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_favorite));
    setHasOptionsMenu(true);
    recyclerView = view.findViewById(R.id.recyclerview);
    dialog_no_no_no = view.findViewById(R.id.dialog_no_no_no);
    ll_button_click = view.findViewById(R.id.ll_button_click);

    linearLayoutManager = new LinearLayoutManager(getContext());
    // Reverse layout with stack-from-end puts the last item first and keeps the view scrolled to
    // it.
    linearLayoutManager.setReverseLayout(true);
    linearLayoutManager.setStackFromEnd(true);
    recyclerView.setLayoutManager(linearLayoutManager);
    showdataFavorite(getContext());

    // Hides the empty panel first; showdataFavorite shows it again if the reload still finds
    // nothing.
    ll_button_click.setOnClickListener(v -> {
      dialog_no_no_no.setVisibility(View.INVISIBLE);
      showdataFavorite(getContext());
      Toast.makeText(getContext(), getResources().getString(R.string.notif_retry), Toast.LENGTH_LONG).show();
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // the fields are static: let go of this view and its activity
    mAdapter = null;
    recyclerView = null;
    linearLayoutManager = null;
    dialog_no_no_no = ll_button_click = null;
  }

  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    return CreationExtras.Empty.INSTANCE;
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
        // Filters the adapter created by the latest showdataFavorite call; returning false keeps
        // the default SearchView handling.
        mAdapter.getFilter().filter(newText);
        return false;
      }
    });
    super.onCreateOptionsMenu(menu, inflater);

  }

  public static void showdataFavorite(Context context) {

    // A new DatabaseHandler is opened on each call from the given context.
    mItemList = new DatabaseHandler(context).getAllDataFavorite();

    // An empty result shows the empty panel with its retry button; INVISIBLE keeps the panel's
    // space.
    if (mItemList.size() == 0) {
      dialog_no_no_no.setVisibility(View.VISIBLE);
    } else {
      dialog_no_no_no.setVisibility(View.INVISIBLE);
    }

    mAdapter = new AudioListAdapter(context, mItemList);
    recyclerView.setAdapter(mAdapter);

  }


}
