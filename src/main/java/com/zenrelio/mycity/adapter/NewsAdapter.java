/*
 * Binds a list of NewsList items to RecyclerView rows, drawing each item from one inflated layout
 * as either an ad or a news entry, chosen by its type. Ad rows show a phone number, an optional
 * image that opens a full-size popup, and a link whose icon and tap action depend on substrings in
 * the detail text. News rows show heading, date, category, detail and image, and a tap starts
 * NewsDetailActivity with the item's fields as extras after refilling the static image_array. The
 * Filterable filter narrows rows by heading text, and every bind and count reads the filtered list
 * that publishResults swaps in.
 */
package com.zenrelio.mycity.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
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
import com.zenrelio.mycity.NewsDetailActivity;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.common.PhotoFullPopupWindow;
import com.zenrelio.mycity.list.NewsList;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> implements Filterable {
    /**
     * The full, unfiltered source list, kept by reference; the filter always searches this one.
     */
    private List<NewsList> newsLists;
    /**
     * The rows currently shown; onBindViewHolder, getItemCount and the news-row tap all index into
     * it.
     */
    private List<NewsList> filteredList;
    private Context context;

    /**
     * Extra keys under which a news-row tap passes the item's fields to NewsDetailActivity.
     */
    public static final String KEY_ID = "id";
	public static final String KEY_HEADING = "heading";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_DATE = "date";
    public static final String KEY_DETAIL = "detail";
    public static final String KEY_CATEGORY = "category";
    public static final String WHATSAPP = "whatsapp";
    public static final String SEND_ENQUIRY = "send_enquiry";
    public static final String PERMANENT_ADDRESS = "permanent_address";
    /**
     * Static, so one list is shared by every adapter instance; each news-row tap clears it and
     * fills it with the tapped item's avatar URL first, then its images.
     */
    public static ArrayList<String> image_array= new ArrayList<>();
    public NewsAdapter(List<NewsList> newsLists, Context context) {
        this.newsLists = newsLists;
        // Both fields start as the same list object, not a copy. Rows are always read from
        // filteredList, which the filter swaps for a new list or points back at
        // newsLists.
        filteredList = newsLists;
        this.context = context;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ads and news share the news_list layout and differ only in which of its two sections the
        // bind makes visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list, parent, false);
        return new NewsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsAdapter.ViewHolder holder, final int position) {

        final NewsList newsList = filteredList.get(position);
        // Both sections are hidden first because a recycled holder may last have shown the other
        // kind; the branch below then shows just one.
        holder.add_layout.setVisibility(View.GONE);
        holder.linearLayout.setVisibility(View.GONE);
        // Only a type equal to "ads", ignoring case, gets the ad section; any other value is drawn
        // as news.
        if(newsList.getType().equalsIgnoreCase("ads"))
        {
            holder.add_layout.setVisibility(View.VISIBLE);
            holder.txt_call.setText(newsList.getContact_no());
            // A null or empty avatar URL hides the ad image, so a recycled row does not keep an
            // earlier picture.
            if(newsList.getAvatar_url() != null && !newsList.getAvatar_url().equalsIgnoreCase(""))
            {
                holder.adsimage.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(newsList.getAvatar_url())
                        .into(holder.adsimage);
            }else {
                holder.adsimage.setVisibility(View.GONE);
            }
            holder.adsimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the full-size photo popup with the tapped view and the ad's avatar
                    // URL; the reference is not kept.
                    PhotoFullPopupWindow pw = new PhotoFullPopupWindow(context, R.layout.popup_photo_full, v, newsList.getAvatar_url() , null);
                }
            });

            holder.img_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dispatch goes by the first substring match in this order: empty text does
                    // nothing, then "facebook", "google", "youtu", and anything else is opened as
                    // a plain URI.
                    if(newsList.getDetail().equalsIgnoreCase(""))
                    {

                    }else if(newsList.getDetail().contains("facebook")){
                        PackageManager pm = v.getContext().getPackageManager();
                        try {
                            // Throws NameNotFoundException when the Facebook app is not installed,
                            // which sends the link to the plain ACTION_VIEW fallback below.
                            PackageInfo pi = pm.getPackageInfo("com.facebook.katana", 0);

                            //Newer Facebook app versions open the link through facewebmodal
                            if (pi.versionCode >= 3002850) {
                                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + newsList.getDetail());
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else {
                                Uri uri = Uri.parse(newsList.getDetail());
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getDetail())));
                        }
                    }
                    else if(newsList.getDetail().contains("google"))
                    {
                        // Without an "=" the tap does nothing. The app id is the text between the
                        // first and second "="; for ".../details?id=com.example.app" it is
                        // "com.example.app".
                        if(newsList.getDetail().contains("=")){
                            String p_id = newsList.getDetail().split("=")[1];

                            try {
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + p_id)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getDetail())));
                            }
                        }
                    }
                    else if(newsList.getDetail().contains("youtu"))
                    {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);

                            i.setData(Uri.parse(newsList.getDetail()));
                            // Restricted to the YouTube app package; if that app is missing, the
                            // exception is only logged and nothing opens.
                            i.setPackage("com.google.android.youtube");
                            v.getContext().startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // Plain text or a link that no installed app handles is only logged.
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getDetail()));
                        try {
                            v.getContext().startActivity(myIntent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                }
            });
            // The icon uses the same substring order as the click dispatch. With no match, the
            // plain link icon is set, so a recycled row does not keep another kind's icon.
            try{
                if(newsList.getDetail().contains("facebook")){
                    holder.img_click.setImageResource(R.drawable.fb_icon);
                }
                else if(newsList.getDetail().contains("google"))
                {
                    holder.img_click.setImageResource(R.drawable.play_store);
                }
                else if(newsList.getDetail().contains("youtu"))
                {
                    holder.img_click.setImageResource(R.drawable.youtube_icon);
                }
                else {
                    holder.img_click.setImageResource(android.R.drawable.ic_menu_view);
                }
            }catch (Exception e)
            {e.printStackTrace();}

            // Runs the same dispatch as img_click so the icon and the text open the same target; a
            // change to one must be copied to the other.
            holder.tv_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(newsList.getDetail().equalsIgnoreCase(""))
                    {

                    }else if(newsList.getDetail().contains("facebook")){
                        PackageManager pm = v.getContext().getPackageManager();
                        try {
                            PackageInfo pi = pm.getPackageInfo("com.facebook.katana", 0);

                            //Newer Facebook app versions open the link through facewebmodal
                            if (pi.versionCode >= 3002850) {
                                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + newsList.getDetail());
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            } else {
                                Uri uri = Uri.parse(newsList.getDetail());
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getDetail())));
                        }
                    }
                    else if(newsList.getDetail().contains("google"))
                    {
                        if(newsList.getDetail().contains("=")){
                            String p_id = newsList.getDetail().split("=")[1];

                            try {
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + p_id)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getDetail())));
                            }
                        }
                    }
                    else if(newsList.getDetail().contains("youtu"))
                    {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);

                            i.setData(Uri.parse(newsList.getDetail()));
                            i.setPackage("com.google.android.youtube");
                            v.getContext().startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsList.getDetail()));
                        try {
                            v.getContext().startActivity(myIntent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                }
            });

            holder.txt_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials at once and needs CALL_PHONE; without that permission the
                    // tap returns and nothing happens, and no permission request is made. The call
                    // starts from the adapter's context, not the tapped view's.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + newsList.getContact_no()));
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(callIntent);

                }
            });

        }
        else {
            holder.linearLayout.setVisibility(View.VISIBLE);
            // Heading and category pass through Html.fromHtml so their markup renders; detail is
            // set as plain text.
            holder.heading.setText(Html.fromHtml(newsList.getHeading()));
            holder.udate.setText(newsList.getUdate());

            holder.category.setText(Html.fromHtml(newsList.getCategory()));
            try{
                // Three spaces are appended to the detail text; any exception in this block is
                // swallowed so the rest of the row still binds.
                holder.detail.setText(newsList.getDetail()+"   ");
                // Inter-word justification exists only from API 26 (O); older devices keep the
                // default alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    holder.detail.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
            }catch (Exception e){}

            // An empty URL hides the image; otherwise Glide loads it into the view, replacing any
            // image left from a recycled row.
            if (newsList.getAvatar_url().equalsIgnoreCase("")) {
                holder.avatar_url.setVisibility(View.GONE);
            } else {
                holder.avatar_url.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(newsList.getAvatar_url())
                        .into(holder.avatar_url);
            }

            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item is fetched again at tap time from whatever filteredList holds then,
                    // using the position captured when the row was bound.
                    NewsList dataHolder = filteredList.get(position);
                    Intent intent = new Intent(v.getContext(), NewsDetailActivity.class);
                    intent.putExtra(KEY_HEADING, dataHolder.getHeading());
                    intent.putExtra(KEY_ID, dataHolder.getId());
                    intent.putExtra(KEY_IMAGE, dataHolder.getAvatar_url());
                    intent.putExtra(KEY_DATE, dataHolder.getUdate());
                    intent.putExtra(KEY_DETAIL, dataHolder.getDetail());
                    intent.putExtra(KEY_CATEGORY, dataHolder.getCategory());
                    intent.putExtra(WHATSAPP, dataHolder.getWhatsapp());
                    intent.putExtra(SEND_ENQUIRY, dataHolder.getSend_enquiry());
                    intent.putExtra(PERMANENT_ADDRESS,dataHolder.getPermanent_address());


                    // Cleared before refilling so it holds only the tapped item's pictures, avatar
                    // first, and it is filled before startActivity runs.
                    image_array.clear();
                    image_array.add(dataHolder.getAvatar_url());
                    image_array.addAll(dataHolder.getImages());

                    v.getContext().startActivity(intent);

                }
            });
        }

    }
    @Override
    public int getItemCount() {
        // Counts filteredList, so the row count follows the last published filter result.
        return filteredList.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * A single instance created with the adapter; getFilter returns this same object each time.
     */
    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // An empty constraint restores the whole list. Otherwise headings are kept if they
            // contain the text, ignoring case; "rain" keeps "Heavy Rain Today".
            // Runs on a worker thread, so the shown list is replaced only in publishResults.
            String charString = constraint.toString();
            List<NewsList> resultList;
            if (charString.isEmpty()) {
                // The source list object itself is published, not a copy, so the shown rows and
                // the source become the same list again.
                resultList = newsLists;
            } else {
                List<NewsList> filteredList = new ArrayList<>();
                for (NewsList newsList : newsLists) {
                    // Both the heading and the query are lowercased before the substring test, so
                    // matching ignores case.
                    if (newsList.getHeading().toLowerCase().contains(charString.toLowerCase())) {
                        filteredList.add(newsList);
                    }
                }

                resultList = filteredList;
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = resultList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread after performFiltering; the reference is replaced first so
            // notifyDataSetChanged redraws every row from the new list.
            filteredList = (ArrayList<NewsList>) results.values;
            notifyDataSetChanged();
        }
    };
    /**
     * One holder type carries the views of both the ad and the news section, looked up once per
     * inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_call;
        public TextView heading,udate,category,detail;
        public ImageView avatar_url,adsimage,img_click;
        public TextView id,tv_click;
        public LinearLayout add_layout,linearLayout;

        public ViewHolder(View view) {
            super(view);
            txt_call=view.findViewById(R.id.txt_call);
            heading = view.findViewById(R.id.heading);
            // avatar_url holds the news image view found by R.id.imageView; adsimage is the
            // separate ad picture.
            avatar_url = view.findViewById(R.id.imageView);
            img_click=view.findViewById(R.id.img_click);
            tv_click=view.findViewById(R.id.tv_click);
            adsimage=view.findViewById(R.id.adsimage);
            id = view.findViewById(R.id.pid);
            add_layout=view.findViewById(R.id.add_layout);
            linearLayout=view.findViewById(R.id.linearLayout);
            udate=view.findViewById(R.id.udate);
            category=view.findViewById(R.id.category);
            detail=view.findViewById(R.id.detail);
        }
    }
}
