/*
 * Lists the newest lectures from the local database in a searchable list. onCreateView sets up the
 * list, loads it through loadDataLatest and sets the toolbar title. The search box filters the
 * adapter that this load creates. An empty result shows a "no latest" panel in place of the list.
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Adapter.FilterableListAdapter;
import com.galtario.muftimenklectures.R;

import model.PlaylistItem;
import utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LatestFragment extends Fragment {

  RecyclerView recyclerView;
  DatabaseHandler databaseHandler;
  List<PlaylistItem> mItemList = new ArrayList<>();
  FilterableListAdapter mAdapter;
  LinearLayoutManager linearLayoutManager;
  LinearLayout dialog_error_con;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_latest, container, false);

    setHasOptionsMenu(true);
    recyclerView = view.findViewById(R.id.recyclerView);
    dialog_error_con = view.findViewById(R.id.dialog_no_latest);

    // Hidden until loadDataLatest decides whether the result is empty.
    dialog_error_con.setVisibility(View.GONE);

    recyclerView.setHasFixedSize(true);
    linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    loadDataLatest(getContext());

    Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_latest));
    return view;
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
        // Filters the adapter built by loadDataLatest; returning false keeps the default
        // SearchView handling.
        mAdapter.getFilter().filter(newText);
        return false;
      }
    });
    super.onCreateOptionsMenu(menu, inflater);
  }

  private void loadDataLatest(Context context) {
    // The previous list is emptied, then the reference is replaced by the result of getLatest.
    mItemList.clear();
    databaseHandler = new DatabaseHandler(context);
    mItemList = databaseHandler.getLatest();

    // GONE here, unlike the INVISIBLE used elsewhere, so the hidden panel takes up no space.
    if (mItemList.size() == 0) {
      dialog_error_con.setVisibility(View.VISIBLE);
    } else {
      dialog_error_con.setVisibility(View.GONE);
    }
    mAdapter = new FilterableListAdapter(context, mItemList);
    recyclerView.setAdapter(mAdapter);
  }

}
