/*
 * Shows category names as tappable cards with a name filter, and opens CategoryItemActivity with
 * the tapped category's ID. categoryLists keeps the full list and filteredList the one on screen.
 * Both start as the same object, and only publishResults replaces filteredList. Binding shows the
 * name, or the part after a slash, picks a background by position and sets the click listener.
 */
package com.zenrelio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelio.mycity.CategoryItemActivity;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.list.CategoryList;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> implements Filterable {
String id;

    private Context context;
    private List<CategoryList> categoryLists;
    private List<CategoryList> filteredList;

    private Filter filter = new Filter() {
        // An empty query restores the full list. Otherwise a row is kept on a case-insensitive
        // substring match of its name. This runs on a worker thread, so filteredList is assigned
        // only in publishResults.
        protected FilterResults performFiltering(CharSequence constraint) {
            String query = constraint.toString();
            List<CategoryList> result;
            // The full list itself is returned, so clearing the query makes both fields share one
            // list again.
            if (query.isEmpty()) { result = categoryLists; }
            else {

                List<CategoryList> filtered = new ArrayList<>();
                for (CategoryList row : categoryLists) {
                    if (row.getName().toLowerCase().contains(query.toLowerCase())) { filtered.add(row); }
                }
                result = filtered;
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {
            // For an empty query the published value is the constructor's list itself, so this
            // ArrayList cast needs that list to be an ArrayList.
            filteredList = (ArrayList<CategoryList>) results.values;
            notifyDataSetChanged();
        }
    };

    /**
     * The caller's list is kept by reference with no copy.
     */
    public CategoryListAdapter(List<CategoryList> categoryLists, Context context) {
        super();
        this.categoryLists = categoryLists;
        this.filteredList = categoryLists;  this.context = context;
    }

    @Override
    public CategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_name, parent, false);
        CategoryListAdapter.ViewHolder viewHolder = new CategoryListAdapter.ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CategoryListAdapter.ViewHolder holder, final int position) {
        final CategoryList categoryList = filteredList.get(position);
        // The full name is set first, so it stays as the text when there is no slash or the split
        // below throws.
        holder.txt_name.setText(categoryList.getName());
        try {
            String data=categoryList.getName();
            // Only the second slash-separated segment is shown: "Food/Snacks" shows "Snacks", and
            // "A/B/C" shows "B". For "Food/" the split yields one element, so d[1] throws, the
            // exception is caught, and the full name stays.
            if(data.contains("/")) {
                String []d = data.split("/");
                holder.txt_name.setText(d[1]);
            }
        }catch (Exception e){e.printStackTrace();}

        // only the first two multiples of five get the highlighted background
        if(position%5==0){
            // Within multiples of five, only 0 and 5 get btn_bg1, while 10, 15 and later positions
            // get btn_bg.
            if((position == 0) || (position ==5)){
                holder.category.setBackgroundResource(R.drawable.btn_bg1);
            }
            else {
                holder.category.setBackgroundResource(R.drawable.btn_bg);
            }
        }
        else {
            // Every branch sets a background, so a recycled holder never keeps the previous row's
            // background.
            holder.category.setBackgroundResource(R.drawable.btn_bg);}


        holder.category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's context and sends the ID as a String under "id". It reads
                // filteredList at the position captured at bind time.
                Intent intent = new Intent(context,
                        CategoryItemActivity.class);
                intent.putExtra("id",""+filteredList.get(position).getId());
                context.startActivity(intent);
            }
        });

    }
    @Override
    public int getItemCount() {
        // Size of the filtered list, which matches the rows currently shown.
        return filteredList.size(); }
    @Override
    public Filter getFilter() {
        return filter; }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public RelativeLayout category;
        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_name = itemView.findViewById(R.id.txt_name);
            this.category=itemView.findViewById(R.id.category);
        }
    }

}
