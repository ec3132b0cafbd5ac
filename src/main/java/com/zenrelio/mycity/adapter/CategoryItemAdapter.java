/*
 * Shows CategoryItem rows in a RecyclerView with a heading filter, and opens ItemDetailsActivity
 * for the tapped row. The constructor points both categoryItems and filteredItems at the same
 * list. The Filter later swaps filteredItems for a new list, or back to the full one, and
 * getItemCount and onBindViewHolder read only filteredItems. Binding fills the text views,
 * reformats the date, loads the image with Glide and sets two click listeners that put the row's
 * fields into intent extras under the key constants. Before each launch the listeners append the
 * row's image URLs to the static image_array, which every adapter instance shares.
 */
package com.zenrelio.mycity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrelio.mycity.ItemDetailsActivity;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.list.CategoryItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.ViewHolder> implements Filterable {
    /**
     * Extras for ItemDetailsActivity are put under these strings, so whatever reads that intent
     * has to use the same keys.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_HEADING = "heading";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_DATE = "date";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_CATEGORY = "category";
    public static final String WHATSAPP = "whatsapp";
    public static final String SEND_ENQUIRY = "send_enquiry";
    public static final String CONTACT_NUMBER = "contact_num";
    public static final String ADDRESS = "address";
    public static final String SHOP_NAME = "shop_name";
    public static final String OWNER_NAME = "owner_name";
    public static final String PERMANENT_ADDRESS = "permanent_address";
    /**
     * Static, so one list is shared by every instance for the life of the class. This class only
     * ever adds to it: each tap appends the row's avatar URL and then its image list after
     * whatever is already there.
     */
    public static ArrayList<String> image_array = new ArrayList<>();
    private Context context;
    /**
     * Full list as handed to the constructor; the filter reads it but never changes it.
     */
    private List<CategoryItem> categoryItems;
    /**
     * The rows on screen. It starts as the same object as categoryItems and is replaced by each
     * filter result.
     */
    private List<CategoryItem> filteredItems;
    private Filter filter = new Filter() {
        // An empty query restores the full list. Otherwise a row is kept when its lower-cased
        // heading contains the lower-cased query, so "tea" matches "Green Tea Stall".
        // This runs on a worker thread, so filteredItems is assigned only in publishResults.
        protected FilterResults performFiltering(CharSequence constraint) {
            String query = constraint.toString();
            List<CategoryItem> result;
            // The full list itself is returned, not a copy, so clearing the query makes both
            // fields refer to one list again.
            if (query.isEmpty()) { result = categoryItems; }
            else {
                List<CategoryItem> filtered = new ArrayList<>();
                for (CategoryItem row : categoryItems) {
                    if (row.getHeading().toLowerCase().contains(query.toLowerCase())) { filtered.add(row); }
                }
                result = filtered;
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = result;
            return filterResults;
        }
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast is to ArrayList. For an empty query the published value is the
            // constructor's list itself, so that list must be an ArrayList for this cast to hold.
            filteredItems = (ArrayList<CategoryItem>) results.values;
            // A full refresh is used because the new list can differ in any row and in length.
            notifyDataSetChanged();
        }
    };
    /**
     * The list is kept by reference with no copy. Changes the caller makes to it show through both
     * fields until a filter replaces filteredItems.
     */
    public CategoryItemAdapter(List<CategoryItem> categoryItems, Context context) {
        super();
        this.categoryItems = categoryItems;
        this.filteredItems = categoryItems;  this.context = context;
    }
    @Override
    public CategoryItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so the row's layout params come from it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false);
        CategoryItemAdapter.ViewHolder viewHolder = new CategoryItemAdapter.ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(CategoryItemAdapter.ViewHolder holder, final int position) {
        // position indexes filteredItems, the same list that getItemCount sizes.
        final CategoryItem categoryItem = filteredItems.get(position);
        // Heading and location go through Html.fromHtml, so markup in them is rendered and
        // entities are decoded.
        holder.heading.setText(Html.fromHtml(categoryItem.getHeading()));
        holder.address.setText(Html.fromHtml(categoryItem.getLocation()));
        try {
            // The input pattern is a full timestamp down to seconds, and the output is day, short
            // month name and year, both in the default locale and time zone. If parsing fails, the
            // trace is printed and udate keeps whatever text the holder last had.
            SimpleDateFormat inpSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat outSDF = new SimpleDateFormat("dd-MMM-yyyy");
            Date date = inpSDF.parse(categoryItem.getDate());
            String mdate = outSDF.format(date);
            holder.udate.setText(mdate);
        }catch (Exception e){ e.printStackTrace(); }
        // The category view is always set to empty text, whatever the item holds.
        holder.category.setText("");
        try {
            // Three spaces are appended after the detail text. Any exception in this block is
            // swallowed without output.
            holder.detail.setText(categoryItem.getDetail() + "   ");
            // Inter-word justification exists only from API 26 (O), so older devices keep the
            // default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { holder.detail.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD); }
          } catch (Exception e) {
        }
        // With an empty avatar URL the image is hidden and gets no listener. Otherwise it is
        // shown, loaded and made clickable.
        if (!categoryItem.getAvatar_url().equalsIgnoreCase("")) {
            // a recycled holder may still be hidden from an item without image
            holder.avatar_url.setVisibility(View.VISIBLE);
            // Glide loads the image asynchronously into the view, using the adapter's context.
            Glide.with(context).load(categoryItem.getAvatar_url())
                    .into(holder.avatar_url);
            // Tapping the image does the same launch as tapping the row below, but without a
            // try/catch around it.
            holder.avatar_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads filteredItems at the position captured when this row was bound.
                    CategoryItem categoryItem=filteredItems.get(position);
                    Intent intent = new Intent(v.getContext(), ItemDetailsActivity.class);
                    intent.putExtra(KEY_HEADING,categoryItem.getHeading());
                    // ID and category are concatenated with an empty string, so they travel as
                    // String extras.
                    intent.putExtra(KEY_ID,"" + categoryItem.getId());
                    intent.putExtra(KEY_IMAGE,categoryItem.getAvatar_url());
                    intent.putExtra(KEY_DATE,categoryItem.getDate());
                    intent.putExtra(KEY_DETAIL,categoryItem.getDetail());
                    intent.putExtra(KEY_CATEGORY, ""+categoryItem.getCategory());
                    intent.putExtra(WHATSAPP,categoryItem.getWhatsapp());
                    intent.putExtra(SEND_ENQUIRY,categoryItem.getSend_enquiry());
                    intent.putExtra(ADDRESS,categoryItem.getLocation());
                    intent.putExtra(CONTACT_NUMBER,categoryItem.getContact());
                    intent.putExtra(SHOP_NAME,categoryItem.getShopname());
                    intent.putExtra(OWNER_NAME,categoryItem.getOwnername());
                    intent.putExtra(PERMANENT_ADDRESS,categoryItem.getPermanent_address());
                    // The avatar URL goes in first, followed by the item's extra images.
                    image_array.add(categoryItem.getAvatar_url());
                    image_array.addAll(categoryItem.getImages());
                    v.getContext().startActivity(intent);
                }
            });
        }
        else {
            // GONE, so the image takes no space in rows that have no avatar.
            holder.avatar_url.setVisibility(View.GONE);
        }
        // The whole row opens the same details screen. Any exception while building or starting
        // the intent is printed, and the tap then does nothing.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CategoryItem categoryItem=filteredItems.get(position);
                    Intent intent = new Intent(v.getContext(), ItemDetailsActivity.class);
                    intent.putExtra(KEY_HEADING,categoryItem.getHeading());
                    intent.putExtra(KEY_ID,"" + categoryItem.getId());
                    intent.putExtra(KEY_IMAGE,categoryItem.getAvatar_url());
                    intent.putExtra(KEY_DATE,categoryItem.getDate());
                    intent.putExtra(KEY_DETAIL,categoryItem.getDetail());
                    intent.putExtra(KEY_CATEGORY, ""+categoryItem.getCategory());
                    intent.putExtra(WHATSAPP,categoryItem.getWhatsapp());
                    intent.putExtra(SEND_ENQUIRY,categoryItem.getSend_enquiry());
                    intent.putExtra(ADDRESS,categoryItem.getLocation());
                    intent.putExtra(CONTACT_NUMBER,categoryItem.getContact());
                    intent.putExtra(SHOP_NAME,categoryItem.getShopname());
                    intent.putExtra(OWNER_NAME,categoryItem.getOwnername());
                    intent.putExtra(PERMANENT_ADDRESS,categoryItem.getPermanent_address());
                    image_array.add(categoryItem.getAvatar_url());
                    image_array.addAll(categoryItem.getImages());
                    v.getContext().startActivity(intent);
                }catch (Exception e){e.printStackTrace();}
            }
                    });
    }
    @Override
    public int getItemCount() {
        // Counts only the filtered rows, so after a filter the list shows just the matches.
        return filteredItems.size(); }
    @Override
    public Filter getFilter() {
        return filter; }
    /**
     * Child views are looked up once, when a row is inflated, and are reused on every bind of that
     * holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView address;
        public TextView heading;
        public ImageView avatar_url;
        public ImageView img_click;
        public TextView id;
        public TextView udate;
        public TextView category;
        public LinearLayout linearLayout;
        public ImageView adsimage;
        public TextView txt_call;
        public TextView tv_click;
        public TextView detail;
        public ViewHolder(View itemView) {
            super(itemView);
            this.address = itemView.findViewById(R.id.address);
            this.txt_call = itemView.findViewById(R.id.txt_call);
            this.heading = itemView.findViewById(R.id.heading);
            // The avatar field is bound to the view with id imageView.
            this.avatar_url = itemView.findViewById(R.id.imageView);
            this.img_click = itemView.findViewById(R.id.img_click);
            this.tv_click = itemView.findViewById(R.id.tv_click);
            this.adsimage = itemView.findViewById(R.id.adsimage);
            this.id = itemView.findViewById(R.id.pid);
            this.linearLayout = itemView.findViewById(R.id.linearLayout);
            this.udate = itemView.findViewById(R.id.udate);
            this.category=itemView.findViewById(R.id.category);
            this.detail = itemView.findViewById(R.id.detail);
        }
    }
}
