/*
 * Binds ListingList rows to cards and turns taps into actions. The email field opens a mail
 * chooser, the contact field places a call when CALL_PHONE is granted, the address opens
 * MapsActivity when a latitude exists, and the card opens ListingDetailActivity with the listing's
 * fields as extras. A Filter swaps the list on screen, and every handler reads from filteredList.
 * Before the details screen opens, the static image_array is cleared and refilled, so it holds
 * only the last opened listing's image URLs.
 */
package com.zenrelio.mycity.adapter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrelio.mycity.ListingDetailActivity;
import com.zenrelio.mycity.MapsActivity;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.list.ListingList;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for listings that can be filtered by heading. listingLists is the full list, and
 * filteredList is the filtered list the rows show.
 */
public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ViewHolder> implements Filterable {
    /**
     * Extras for ListingDetailActivity are put under these strings, so whatever reads that intent
     * needs the same keys.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_VENDAR_ID = "vender_id";
    public static final String KEY_HEADING = "heading";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_DATE = "date";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_NAME = "name";
    public static final String KEY_MOBILE = "mobile";
    public static final String WHATSAPP = "whatsapp";
    public static final String SEND_ENQUIRY = "send_enquiry";
    public static final String PERMANENT_ADDRESS = "permanent_address";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String PRICE = "price";
    /**
     * Static, so one list is shared by every instance of this class.
     */
    public static ArrayList<String> image_array = new ArrayList<>();
    private Context context;
    private List<ListingList> listingLists;
    private List<ListingList> filteredList;
    private Filter filter = new Filter() {
        // An empty query restores the full list. Otherwise a row is kept when its lower-cased
        // heading contains the lower-cased query. This runs on a worker thread, so
        // filteredList is assigned only in publishResults.
        protected FilterResults performFiltering(CharSequence constraint) {
            String query = constraint.toString();
            List<ListingList> result;
            // The full list itself is returned, not a copy.
            if (query.isEmpty()) { result = listingLists; }
            else {
                List<ListingList> filtered = new ArrayList<>();
                for (ListingList row : listingLists) {
                    if (row.getHeading().toLowerCase().contains(query.toLowerCase())) { filtered.add(row); }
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
            filteredList = (ArrayList<ListingList>) results.values;
            notifyDataSetChanged();
        }
    };
    public ListingAdapter(List<ListingList> listingLists, Context context) {
        super();
        // Both lists start as the caller's object, with no copy made.
        this.listingLists = listingLists; this.filteredList = listingLists; this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listing_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ListingList listing = filteredList.get(position);
        // Most text fields go through Html.fromHtml, so their markup is rendered. udate is set as
        // plain text.
        holder.heading.setText(Html.fromHtml(listing.getHeading()));
        holder.udate.setText(listing.getUdate());
        holder.category.setText(Html.fromHtml(listing.getCategory()));
        holder.address.setText(Html.fromHtml(listing.getAddress()));
        holder.tags.setText(Html.fromHtml(listing.getTags()));
        holder.email.setText(Html.fromHtml(listing.getEmail()));
        holder.contact.setText(Html.fromHtml(listing.getMobile()));
        // Glide loads the avatar asynchronously into the row's image view.
        Glide.with(context).load(listing.getAvatar_url())
                .into(holder.avatar_url);
        holder.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty address the tap does nothing.
                if(listing.getEmail().equalsIgnoreCase(""))
                    return;
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{listing.getEmail()});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The message/rfc822 type narrows the chooser to apps that handle email messages.
                emailIntent.setType("message/rfc822");

                try {
                    // If starting throws ActivityNotFoundException, a toast is shown instead.
                    context.startActivity(Intent.createChooser(emailIntent, "Done!"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "No Email client found!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
       holder.contact.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The toast appears on every tap, but the call starts only if CALL_PHONE is already
               // granted. Otherwise nothing more happens and no permission is requested.
               Toast.makeText(context, "Call on "+listing.getMobile(), Toast.LENGTH_SHORT).show();
               // ACTION_CALL places the call directly without a dialer step, so it needs the
               // CALL_PHONE check below.
               Intent callIntent = new Intent(Intent.ACTION_CALL);
               // NEW_TASK is added because the call is started through the adapter's context,
               // which need not be an Activity.
               callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               callIntent.setData(Uri.parse("tel:"+listing.getMobile()));
               if (ActivityCompat.checkSelfPermission(context,
                       Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                   context.startActivity(callIntent);
               }
           }
       });
        // Reads filteredList at the position captured at bind time. The ID and vendor ID
        // are passed as returned by the getters, with no string conversion.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    ListingList listingList = filteredList.get(position);
                    Intent intent = new Intent(v.getContext(), ListingDetailActivity.class);
                    intent.putExtra(KEY_HEADING, listingList.getHeading());
                    intent.putExtra(KEY_ID, listingList.getId());
                    intent.putExtra(KEY_VENDAR_ID, listingList.getVendor_id());
                    intent.putExtra(KEY_IMAGE, listingList.getAvatar_url());
                    intent.putExtra(KEY_DATE, listingList.getUdate());
                    intent.putExtra(KEY_DETAIL, listingList.getDetail());
                    intent.putExtra(KEY_CATEGORY, listingList.getCategory());
                    intent.putExtra(KEY_ADDRESS, listingList.getAddress());
                    intent.putExtra(KEY_NAME, listingList.getName());
                    intent.putExtra(KEY_MOBILE, listingList.getMobile());
                    intent.putExtra(KEY_LATITUDE, listingList.getLatitude());
                    intent.putExtra(KEY_LONGITUDE, listingList.getLongitude());
                    intent.putExtra(WHATSAPP, listingList.getWhatsapp());
                    intent.putExtra(SEND_ENQUIRY, listingList.getSend_enquiry());
                    intent.putExtra(PRICE, listingList.getPrice());
                    intent.putExtra(PERMANENT_ADDRESS, listingList.getPermanent_address());
                    // Clearing first leaves this listing's images only: the avatar at index 0,
                    // then getImages() in order.
                    image_array.clear();
                    image_array.add(listingList.getAvatar_url());
                    image_array.addAll(listingList.getImages());
                    // Started from the clicked view's context, while the email, call and map
                    // handlers use the adapter's context.
                    v.getContext().startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Counts only the filtered rows.
        return filteredList.size(); }
    @Override
    public Filter getFilter() {
        return filter; }
    /**
     * The address handler is set once, here, and finds its row through getAdapterPosition at tap
     * time. The other handlers are set on every bind and use the bound position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tags;
        public TextView email;
        public TextView address;
        public TextView contact;
        public TextView heading;
        public ImageView avatar_url;
        public TextView id;
        public TextView udate;
        public TextView category;
        public LinearLayout linearLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            this.tags = itemView.findViewById(R.id.tags);
            this.email = itemView.findViewById(R.id.email);
            this.contact = itemView.findViewById(R.id.contact);
            this.address = itemView.findViewById(R.id.address);
            this.heading = itemView.findViewById(R.id.heading);
            this.avatar_url = itemView.findViewById(R.id.imageView);
            this.id = itemView.findViewById(R.id.pid);
            this.linearLayout = itemView.findViewById(R.id.linearLayout);
            this.udate = itemView.findViewById(R.id.udate);
            this.category=itemView.findViewById(R.id.category);

            // opens the map only when the listing has a latitude
            address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position while the list is being updated.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A null or empty latitude means no map. The longitude is not checked and is
                    // passed as returned.
                    if(!(filteredList.get(getAdapterPosition()).getLatitude()==null||filteredList.get(getAdapterPosition()).getLatitude().equalsIgnoreCase("")))
                    {
                        // Extras use the keys lat, lng and name, and the listing's heading is sent
                        // as the name.
                        Intent intent = new Intent(context, MapsActivity.class);
                        intent.putExtra("lat",filteredList.get(getAdapterPosition()).getLatitude());
                        intent.putExtra("lng",filteredList.get(getAdapterPosition()).getLongitude());
                        intent.putExtra("name",filteredList.get(getAdapterPosition()).getHeading());
                        context.startActivity(intent);
                    }
                }
            });

        }
    }
}
