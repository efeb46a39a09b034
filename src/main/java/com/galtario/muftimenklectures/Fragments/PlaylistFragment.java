/*
 * Shows the lecture list read from the bundled playlist.json asset and lets the user filter it
 * from a search field in the action bar. onCreateView sets up the static view fields, then
 * loadJSON parses the asset into PlaylistItem objects and binds a FilterableListAdapter. Each
 * change to the search text is passed to that adapter's filter. A retry button hides the error
 * layout and runs loadJSON again. The static fields are set in onCreateView and nulled in
 * onDestroyView, so loadJSON and the search listener rely on a live view.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Activity.MainActivity;
import com.galtario.muftimenklectures.Adapter.FilterableListAdapter;
import com.galtario.muftimenklectures.R;

import androidx.lifecycle.viewmodel.CreationExtras;
import model.PlaylistItem;
import utils.DatabaseHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistFragment extends Fragment{
    public static RecyclerView recyclerView;
    public static List<PlaylistItem> mItemList = new ArrayList<>();
    public static FilterableListAdapter mAdapter;
    public static DatabaseHandler databaseHandlerm;

    boolean isLoading = false;

    public static AppCompatTextView notif_no_data;

    /**
     * dialog_error_con is the error layout, hidden on start and on retry; ll_button_click is the
     * retry control that reloads the list.
     */
    public static LinearLayout dialog_error_con,ll_button_click;



    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoading) {
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Clears the shared list first, so a reload replaces the entries instead of appending to them.
     */
    public static void loadJSON(Context context){
        mItemList.clear();
        try {
            // The asset must hold a top-level object with an items array; each element's file,
            // title, description and type strings become one PlaylistItem, in array order.
            JSONObject jsonObjectItems = new JSONObject(loadJSONFromAsset(context));
            JSONArray jsonArrayMenu = jsonObjectItems.getJSONArray("items");
            for(int i=0;i<jsonArrayMenu.length();i++){
                JSONObject menuData = jsonArrayMenu.getJSONObject(i);
                PlaylistItem menuItemData = new PlaylistItem(menuData.getString("file"),menuData.getString("title"),menuData.getString("description"),menuData.getString("type"));
                mItemList.add(menuItemData);
            }
            // This is reached only if every entry parsed. A missing key makes getString throw, and
            // the catch skips these lines. The list then keeps the entries read before the bad
            // one, while the RecyclerView keeps its previous adapter, if any.
            mAdapter = new FilterableListAdapter(context, mItemList);
            recyclerView.setAdapter(mAdapter);

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    /**
     * Reads the asset into a buffer sized by available() with a single read and decodes it as
     * UTF-8; an IOException while opening or reading gives null.
     */
    public static String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("playlist.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);


        MenuItem searchitem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchitem.getActionView();
        // Each keystroke filters the adapter that loadJSON set. Returning false from both
        // callbacks leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        Objects.requireNonNull(((MainActivity)requireActivity()).getSupportActionBar()).setTitle(getString(R.string.app_name));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        notif_no_data = (AppCompatTextView) rootView.findViewById(R.id.notif_no_data);
        dialog_error_con = (LinearLayout) rootView.findViewById(R.id.dialog_error_con);
        // Starts hidden, and the retry handler hides it again before reloading.
        dialog_error_con.setVisibility(View.INVISIBLE);

        this.setHasOptionsMenu(true);

        databaseHandlerm = new DatabaseHandler(this.getContext());

        // Vertical and not reversed, so entries appear top to bottom in the order the asset lists
        // them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it skips
        // re-measuring itself when they happen.
        recyclerView.setHasFixedSize(true);

        // recyclerView must already be assigned here, since loadJSON sets the adapter on it.
        loadJSON(this.getContext());
        ll_button_click = (LinearLayout)rootView.findViewById(R.id.ll_button_click);
        ll_button_click.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_error_con.setVisibility(View.INVISIBLE);
                // Rebuilds the list and a new adapter from the asset, then shows the retry toast
                // whether or not parsing succeeded.
                loadJSON(getContext());
                Toast.makeText(getContext(), getResources().getString(R.string.notif_retry), Toast.LENGTH_LONG).show();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the fields are static: let go of this view and its activity
        mAdapter = null;
        recyclerView = null;
        databaseHandlerm = null;
        notif_no_data = null;
        dialog_error_con = ll_button_click = null;
    }

}
