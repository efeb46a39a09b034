/*
 * Shows CategoryItem cards with a name and a Picasso-loaded image, filterable by name, and opens a
 * CategoryDetailFragment when a card is tapped. itemLists is the caller's list and the filter
 * refills it in place. itemListAll is a copy made in the constructor and is the only list
 * filtering reads. A tap passes the category's name and image in a Bundle and swaps the new
 * fragment into R.id.container.
 */
package com.galtario.muftimenklectures.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.muftimenklectures.Fragments.CategoryDetailFragment;
import com.galtario.muftimenklectures.R;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

import model.CategoryItem;

public final class CategoryAdapter extends RecyclerView.Adapter<com.galtario.muftimenklectures.Adapter.CategoryAdapter.CategoryViewHolder> implements Filterable {

    private  Context context;
    private  List<CategoryItem> itemLists;
    private  List<CategoryItem> itemListAll = new ArrayList<>();

    /**
     * list must accept clear and addAll, because publishResults changes it directly. The copy in
     * itemListAll is fixed at this point, so later additions to list are not searched.
     */
    public CategoryAdapter(Context context, List<CategoryItem> list) {
        this.context = context;
        this.itemLists = list;
        itemListAll = new ArrayList<>();
        itemListAll.addAll(itemLists);
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                ArrayList<CategoryItem> filteredList = new ArrayList<>();
                if(charSequence == null || charSequence.length() == 0){
                    filteredList.addAll(itemListAll);
                } else {
                    for(CategoryItem item : itemListAll){
                        if (item.getCatname().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            filteredList.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clears and refills the caller's list rather than replacing the reference, then
                // redraws all rows.
                itemLists.clear();
                itemLists.addAll((ArrayList<CategoryItem>)filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
     public  int getItemCount() {
        return this.itemLists.size();
    }

    public void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, final int i) {

        final CategoryItem itemCategory = this.itemLists.get(i);
        categoryViewHolder.tv_cat.setText(itemCategory.getCatname());

        // The placeholder shows until the image at getCatimg loads.
        Picasso.get().load(itemCategory.getCatimg()).placeholder(R.drawable.ic_account_circle_black_24dp).into(categoryViewHolder.img_cat);

        categoryViewHolder.cv_cat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The detail fragment receives the name and image under ID_CAT_NAME and
                // ID_CAT_IMG. The cast below requires the adapter's context to be a
                // FragmentActivity, or the tap throws ClassCastException.
                Bundle bundle = new Bundle();
                bundle.putString("ID_CAT_NAME", itemCategory.getCatname());
                bundle.putString("ID_CAT_IMG", itemCategory.getCatimg());
                Fragment categoryDetailFragment = new CategoryDetailFragment();
                categoryDetailFragment.setArguments(bundle);
                FragmentManager supportFragmentManager = ((FragmentActivity) CategoryAdapter.this.context).getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // replace removes whatever fragment is in R.id.container, and the back-stack entry
                // lets Back restore it.
                transaction.replace(R.id.container, categoryDetailFragment);
                // add to the back stack without a name, then commit
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_category, viewGroup, false));
    }

    /**
     * Holds the card, image and name views, looked up once for each inflated custom_category row.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        CardView cv_cat;
        ImageView img_cat;
        TextView tv_cat;

        public CategoryViewHolder(View view) {
            super(view);
            this.cv_cat = (CardView) view.findViewById(R.id.cv_cat);
            this.tv_cat = (TextView) view.findViewById(R.id.tv_cat);
            this.img_cat = (ImageView) view.findViewById(R.id.img_cat);
        }
    }

}
