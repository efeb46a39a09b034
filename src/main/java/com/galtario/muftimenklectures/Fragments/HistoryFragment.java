/*
 * Shows the stored history as a list. onCreateView builds the views and a DatabaseHandler into
 * static fields. showdata then reloads every row from the database, removes one row when the count
 * exceeds AppConfig.maxListHistory, and binds a fresh ItemListAdapter. The options menu adds a
 * delete action that, after confirmation, wipes all history and calls showdata again, so the list
 * and its empty-state layout update. Because the fields are static, showdata only works between
 * onCreateView and onDestroyView, which nulls them.
 */
package com.galtario.muftimenklectures.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Adapter.ItemListAdapter;
import com.galtario.muftimenklectures.R;

import config.AppConfig;
import androidx.lifecycle.viewmodel.CreationExtras;
import model.PlaylistItem;
import utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HistoryFragment extends Fragment {
    /**
     * These are static, so every instance shares one set of views, and the static showdata can
     * reach them without an instance.
     */
    public static RecyclerView recyclerView;
    public static List<PlaylistItem> mItemList = new ArrayList<>();
    public static ItemListAdapter mAdapter;
    public static DatabaseHandler databaseHandler;
    public static LinearLayoutManager linearLayoutManager;
    public static LinearLayout dialog_no_no_no;


    public HistoryFragment() {
    }

    /**
     * Returning the empty extras means view models made through the default factory get nothing
     * from this fragment, such as its arguments.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the delete action handled in onOptionsItemSelected; this callback only runs because
        // onCreateView turns on setHasOptionsMenu.
        inflater.inflate(R.menu.menu_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // This must be set before showdata runs below, since showdata reads databaseHandler,
        // recyclerView and dialog_no_no_no from the static fields.
        databaseHandler = new DatabaseHandler(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Reverse layout draws position 0 at the bottom, so the last row returned by getAllData
        // appears at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        dialog_no_no_no = (LinearLayout) rootView.findViewById(R.id.dialog_no_no_no);
        showdata(getContext());
        // The cast needs the host to be MainActivity, and requireNonNull throws if that activity
        // has no support action bar.
        Objects.requireNonNull(((MainActivity) requireActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_history));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the fields are static: let go of this view and its activity
        mAdapter = null;
        recyclerView = null;
        databaseHandler = null;
        linearLayoutManager = null;
        dialog_no_no_no = null;
    }

    public static void showdata(Context context){
        // Empties the list the previous adapter was built on, and then the field is pointed at a
        // fresh list from the database.
        mItemList.clear();
        mItemList = databaseHandler.getAllData();
        // Visibility is chosen from the untrimmed count: zero rows shows the empty-state layout,
        // and any rows hide it.
        if (mItemList.size() == 0){
            dialog_no_no_no.setVisibility(View.VISIBLE);
        }else {
            dialog_no_no_no.setVisibility(View.INVISIBLE);
        }

        // keep the history list within the configured maximum
        if (mItemList.size() > AppConfig.maxListHistory){
            // Only the row at index 0 is removed per call, then the list is reloaded; with one row
            // over the limit, the reload comes back at exactly the limit.
            databaseHandler.deleteHistory(mItemList.get(0));
            mItemList = databaseHandler.getAllData();
        }
        // A new adapter is built on every call rather than notifying the old one, so the view
        // always shows the list just read.
        mAdapter = new ItemListAdapter(context, mItemList);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {

            // The delete only happens from the OK button; because the dialog is cancelable, back
            // or a tap outside closes it with nothing removed.
            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getContext());

            alertDialogBuilder2.setMessage("Delete all history now.!!");

            alertDialogBuilder2.setCancelable(true)

                    .setPositiveButton(getString(R.string.btn_ok), (dialog, id) -> {
                        databaseHandler.deleteAllHistory();
                        // Reloading after the wipe yields zero rows, which makes the empty-state
                        // layout visible.
                        showdata(getContext());
                    });

            alertDialogBuilder2.create().show();
        }
        // super's result is returned for every item, including the delete action right after its
        // dialog is shown.
        return super.onOptionsItemSelected(item);
    }



}
