/*
 * Shows the stored categories in a grid whose column count follows the screen width, with a search
 * box that filters the grid and a retry button for when the device is offline. Its views, adapter
 * and list are static fields, so the static showDataCategory can rebuild the grid from anywhere,
 * but only between onCreateView, which assigns them, and onDestroyView, which clears them.
 * Categories are read from the local database only when a network is available, and are shuffled
 * on every load.
 */
package com.galtario.muftimenklectures.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Adapter.CategoryAdapter;
import com.galtario.muftimenklectures.R;

import model.CategoryItem;

import utils.DatabaseHandler;
import utils.NetworkUtils;
import utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CategoryFragment extends Fragment {
    public static CategoryAdapter mAdapter;
    public static RecyclerView recyclerView;
    public static int columns;
    /**
     * Starts empty; each load replaces it with the list read from the database, which the new
     * adapter then holds.
     */
    public static List<CategoryItem> mItemList = new ArrayList<>();
    public static LinearLayoutManager linearLayoutManager;
    public static LinearLayout ll_button_click, dialog_error_con, dialog_no_category;

    public static void showDataCategory(Context mContext) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {

            // This empties the list the previous adapter still holds, just before the field is
            // pointed at a fresh database result.
            mItemList.clear();
            recyclerView.setHasFixedSize(true);
            // columns must already have been computed by onCreateView.
            linearLayoutManager = new GridLayoutManager(mContext, columns);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mItemList = new DatabaseHandler(mContext).getAllDataCategory();

            // An empty table shows the no-category panel and stores 1 under jsVersion; the empty
            // adapter is still installed below.
            if (mItemList.size() == 0) {
                dialog_no_category.setVisibility(View.VISIBLE);
                PreferenceHelper.saveInteger("jsVersion",  1, mContext);
            }
            // Shuffling gives a new random order on each load, including each retry.
            Collections.shuffle(mItemList);

            mAdapter = new CategoryAdapter(mContext, mItemList);
            recyclerView.setAdapter(mAdapter);

        } else {
            // Offline, only the error panel is shown and the grid keeps whatever adapter it had.
            dialog_error_con.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // mAdapter is null until a load succeeds online and again after the view is
                // destroyed, so typing then does nothing.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(text);
                }
                // Returning false leaves the SearchView's own handling in place; the grid is
                // refiltered on every keystroke rather than on submit.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        // Without this the fragment's onCreateOptionsMenu is never called and no search box
        // appears.
        setHasOptionsMenu(true);


        // The grid and both panels must be found before showDataCategory runs, since it uses them;
        // both panels start hidden.
        recyclerView = v.findViewById(R.id.recyclerviewOnline);
        dialog_error_con = v.findViewById(R.id.dialog_error_con);
        dialog_error_con.setVisibility(View.INVISIBLE);

        dialog_no_category = v.findViewById(R.id.dialog_no_category);
        dialog_no_category.setVisibility(View.INVISIBLE);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / density;
        // Each column gets roughly 130 dp: a 1080 pixel wide screen at density 2.75 is about 392.7
        // dp, and 392.7 / 130 rounds to 3 columns.
        columns = Math.round(dpWidth / 130);

        showDataCategory(getContext());

        ll_button_click = v.findViewById(R.id.ll_button_click);
        // Retry hides the error panel and loads again; the toast appears whether or not the
        // network is back, and the panel reappears if it is not.
        ll_button_click.setOnClickListener(view -> {
            dialog_error_con.setVisibility(View.INVISIBLE);
            showDataCategory(getContext());
            Toast.makeText(getContext(), getResources().getString(R.string.notif_retry), Toast.LENGTH_LONG).show();
        });

        // The host must be MainActivity with an action bar, or the cast or requireNonNull throws.
        Objects.requireNonNull(((MainActivity) getActivity()).getSupportActionBar()).setTitle(getString(R.string.nav_category));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the fields are static: let go of this view and its activity
        mAdapter = null;
        recyclerView = null;
        linearLayoutManager = null;
        ll_button_click = dialog_error_con = dialog_no_category = null;
    }
}
