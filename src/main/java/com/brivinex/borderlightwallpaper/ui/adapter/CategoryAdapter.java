/*
 * Shows a list of categories in a RecyclerView, one row per Category with its title and a color
 * tag, and reports taps to an ItemSelectListener. The caller supplies the list and the listener at
 * construction. The adapter keeps that list reference, so the caller must notify the adapter after
 * changing the list.
 */
package com.brivinex.borderlightwallpaper.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivinex.borderlightwallpaper.R;
import com.brivinex.borderlightwallpaper.model.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {


    private List<Category> categoryList;
    /**
     * Typed as a Context but always set from the Activity passed to the constructor; it supplies
     * the layout inflater for new rows.
     */
    private Context activity;
    private ItemSelectListener listener;

    public CategoryAdapter(Activity activity, List<Category> categoryList, ItemSelectListener listener) {
        this.categoryList = categoryList;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still provides the layout params.
        View view = inflater.inflate(R.layout.layout_category_itemview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Category category = categoryList.get(position);
        holder.setView(category);
        // The click handler is replaced on every bind, so a recycled row reports the category at
        // the position captured during its latest bind.
        holder.itemView.setOnClickListener(view -> listener.onItemSelected(categoryList.get(position)));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mCategoryColorTag;
        private TextView mCategoryTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCategoryColorTag = itemView.findViewById(R.id.viewColorLayout);
            mCategoryTitle = itemView.findViewById(R.id.viewCategoryText);

        }

        public void setView(Category category) {
            mCategoryTitle.setText(category.getTitle());
            // getColor goes straight to setBackgroundColor, so it must hold a packed ARGB color
            // int, not a color resource id.
            mCategoryColorTag.setBackgroundColor(category.getColor());
        }

    }

    /**
     * Implemented by the owner of the list; it receives the tapped Category itself rather than its
     * position.
     */
    public interface ItemSelectListener {
        void onItemSelected(Category category);
    }
}
