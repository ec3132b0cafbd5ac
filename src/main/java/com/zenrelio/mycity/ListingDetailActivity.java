/*
 * Shows one listing's details passed in through the launching Intent's extras and fetches that
 * vendor's products. onCreate reads the extras into views and hides the price, address,
 * permanent-address, enquiry and WhatsApp sections when their values are blank. It then shows
 * either a swipeable pager or a single Glide image, depending on the static
 * ListingAdapter.image_array. Finally it calls loadProduct, which requests the vendor's products
 * over Volley and fills a two-column grid. Click handlers on the views open the dialer, the map,
 * the contact screen, WhatsApp, a share chooser and a full-screen photo popup.
 */
package com.zenrelio.mycity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.zenrelio.ContactActivity;
import com.zenrelio.mycity.adapter.ListingAdapter;
import com.zenrelio.mycity.adapter.ProductAdapter;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.common.PhotoFullPopupWindow;
import com.zenrelio.mycity.common.WritePermission;
import com.zenrelio.mycity.common.config;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads every value once in onCreate; the fields below keep values that click listeners and the
 * product request need after onCreate returns.
 */
public class ListingDetailActivity extends AppCompatActivity {


    /**
     * Dot indicator bound to view_pager only when several images exist; otherwise it stays
     * unbound.
     */
    SpringDotsIndicator indicator;
    ViewPager view_pager;
    /**
     * Created only in the multi-image branch of onCreate, so it remains null when a single image
     * or none is shown.
     */
    MyViewPagerAdapter myViewPagerAdapter=null;
    RelativeLayout profile_layout=null;
    /**
     * Sections whose visibility depends on whether their extra holds a usable value.
     */
    LinearLayout   tv_whatsapp=null,address_layout=null,price_layout=null,pwemanent_address_layout=null;
    CardView adapter_view =null;

    /**
     * Vendor key that loadProduct appends to the product request URL; it comes from the
     * "vender_id" extra.
     */
    String vender_id;

    TextView permanent_address,  tv_price,tv_contact;

    ProgressBar   loading_product;
    /**
     * Overwritten in onCreate by the "whatsapp" extra, which may be null; the WhatsApp button
     * appears only if the value is not null, empty or the text "null".
     */
    String whatsapp_number = "";
    /**
     * Only used to decide whether the contact button is shown, using the same null, empty and
     * "null" tests as the WhatsApp number.
     */
    String send_enquiry = "";
    String price = "";
    RecyclerView product_recycle;
    ProductAdapter productAdapter;

    /**
     * Activity context that the WhatsApp listener passes to CommonFunction.openWhatsApp.
     */
    Context ct = this;
    String id ;
    /**
     * Wires all views and listeners from the Intent extras, picks the image presentation, then
     * starts the product request last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_detail);

        product_recycle = findViewById(R.id.product_recycle);

        loading_product = findViewById(R.id.loading_product);
        // Hidden until loadProduct's response has been bound to an adapter, while loading_product
        // shows progress.
        product_recycle.setVisibility(View.GONE);
        ImageView profileImageView = findViewById(R.id.profileImageView);
        ImageView img_back = findViewById(R.id.img_back);
        final TextView usernameTextView = findViewById(R.id.usernameTextView);
        ImageView shareProfile = findViewById(R.id.shareProfile);
        TextView detailTextView = findViewById(R.id.detail);
        TextView dateTextView = findViewById(R.id.date);
        TextView categoryTextView = findViewById(R.id.category);
        TextView ownerNameTextView = findViewById(R.id.ownername);
        TextView addressTextView = findViewById(R.id.address);
        TextView priceTextView = findViewById(R.id.price);
        TextView mobileTextView = findViewById(R.id.mobile);
        permanent_address = findViewById(R.id.permanent_address);
        pwemanent_address_layout = findViewById(R.id.pwemanent_address_layout);
        address_layout = findViewById(R.id.address_layout);
        price_layout = findViewById(R.id.price_layout);
        tv_whatsapp = findViewById(R.id.tv_whatsapp);
        profile_layout = findViewById(R.id.profile_layout);
        adapter_view = findViewById(R.id.adapter_view);
        indicator = findViewById(R.id.indicator);
        view_pager = findViewById(R.id.view_pager);
        TextView tv_contact = findViewById(R.id.tv_contact);

        // Asks for call permission up front; the mobile click listener checks the permission again
        // and does nothing if it was not granted.
        WritePermission.verifyCallPermissions(ListingDetailActivity.this);
        Intent mainIntent = getIntent();
        final String heading = mainIntent.getStringExtra("heading");
        // The same "image" extra is read twice: profileImageURL is final for use in listeners and
        // Glide, MainImage is tested for emptiness below.
        final String profileImageURL = mainIntent.getStringExtra("image");
        String MainImage = mainIntent.getStringExtra("image");
        final String detail = mainIntent.getStringExtra("detail");
        final String mobile = mainIntent.getStringExtra("mobile");
        id = mainIntent.getStringExtra("id");
        String date = mainIntent.getStringExtra("date");
        String category = mainIntent.getStringExtra("category");
        String name = mainIntent.getStringExtra("name");
        String address = mainIntent.getStringExtra("address");
        final String latitude = mainIntent.getStringExtra("latitude");
        final String longitude = mainIntent.getStringExtra("longitude");
        price = mainIntent.getStringExtra("price");
        String perm_address = mainIntent.getStringExtra("permanent_address");
        vender_id = mainIntent.getStringExtra("vender_id");
        // The "id" extra is read again here, giving the same value as the earlier read; the
        // contact listener sends it to ContactActivity.
        id =mainIntent.getStringExtra("id");
        whatsapp_number = mainIntent.getStringExtra("whatsapp");
        send_enquiry = mainIntent.getStringExtra("send_enquiry");

        // Hides the price row for null, empty or "0"; for example a price of "250" shows "Price:
        // Rs. 250", while "0" hides the row.
        if (price != null && !price.equalsIgnoreCase("") && !price.equalsIgnoreCase("0"))
        {
            price_layout.setVisibility(View.VISIBLE);
            priceTextView.setText("Price: Rs. "+price);
        }else {
            price_layout.setVisibility(View.GONE);
        }


        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is created for its side effect of showing the full-size image anchored
                // to the tapped view; the reference is not kept.
                PhotoFullPopupWindow pw = new PhotoFullPopupWindow(getApplicationContext(), R.layout.popup_photo_full, view, profileImageURL, null);
            }
        });

        // Uses the same rule as price: null, empty or "0" hide the address row, and any other
        // value is rendered as HTML.
        if (address != null && !address.equalsIgnoreCase("") && !address.equalsIgnoreCase("0"))
        {
            address_layout.setVisibility(View.VISIBLE);
            addressTextView.setText(Html.fromHtml(address));

        }else {
            address_layout.setVisibility(View.GONE);
        }

        usernameTextView.setText(Html.fromHtml(heading));
        detailTextView.setText(Html.fromHtml(detail));
        dateTextView.setText(date);
        mobileTextView.setText(mobile);
        categoryTextView.setText(Html.fromHtml(category));
        ownerNameTextView.setText(Html.fromHtml(name));
        shareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the listing heading, a blank line, then a store link built
                // from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, heading + "\n" + "\n" + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                // Starts the chooser only if some app can handle ACTION_SEND, so a device with no
                // share target does not crash.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }
            }
        });


        mobileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ListingDetailActivity.this, "Call on " + mobile, Toast.LENGTH_SHORT).show();
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + mobile));
                // ACTION_CALL needs CALL_PHONE at runtime; if it is not granted the tap only shows
                // the toast and places no call.
                if (ActivityCompat.checkSelfPermission(ListingDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callIntent);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only when a latitude exists; a null or empty latitude makes the
                // address tap do nothing, and longitude is not checked.
                if(latitude == null )
                {
                    return;
                }
                if (latitude.equalsIgnoreCase(""))
                {
                    return;
                }
                Intent intent = new Intent(ListingDetailActivity.this,MapsActivity.class);
                intent.putExtra("lat",latitude);
                intent.putExtra("lng",longitude);
                intent.putExtra("name",heading);
                startActivity(intent);
            }
        });

        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListingDetailActivity.this,ContactActivity.class);
                // ContactActivity receives the listing id, not the vendor id.
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });

        tv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, so it uses whatever onCreate stored from the
                // "whatsapp" extra.
                CommonFunction.openWhatsApp(whatsapp_number,ct);
            }
        });



        // Unlike price and address, these three rows treat the literal text "null" as missing, and
        // they are only ever made visible here, never hidden.
        try {
            if (perm_address != null && !perm_address.equalsIgnoreCase("") && !perm_address.equalsIgnoreCase("null"))
            {
                pwemanent_address_layout.setVisibility(View.VISIBLE);
                // Prefixes a fixed label to the permanent address text.
                permanent_address.setText("स्थायी पता : "+perm_address);
            }

            if (send_enquiry != null && !send_enquiry.equalsIgnoreCase("") && !send_enquiry.equalsIgnoreCase("null"))
            {
                tv_contact.setVisibility(View.VISIBLE);
            }
            if (whatsapp_number != null && !whatsapp_number.equalsIgnoreCase("") && !whatsapp_number.equalsIgnoreCase("null"))
            {
                tv_whatsapp.setVisibility(View.VISIBLE);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }


        // More than one image in the shared list switches to the pager, for example three URLs
        // give three swipeable pages. Zero or one image falls back to the single profile image
        // taken from the "image" extra.
        if (ListingAdapter.image_array != null && ListingAdapter.image_array.size() > 1)
        {
            profile_layout.setVisibility(View.VISIBLE);
            adapter_view.setVisibility(View.VISIBLE);
            // The single image view is hidden because the pager replaces it.
            profileImageView.setVisibility(View.GONE);

            // Set Adapter
            myViewPagerAdapter = new MyViewPagerAdapter();
            view_pager.setAdapter(myViewPagerAdapter);
            // Must come after setAdapter, since the indicator reads the page count from the
            // pager's adapter.
            indicator.setViewPager(view_pager);
        }
        else {
            adapter_view.setVisibility(View.GONE);

            // An empty image extra hides the whole profile block instead of leaving an empty
            // image.
            if (!MainImage.equalsIgnoreCase(""))
            {
                profile_layout.setVisibility(View.VISIBLE);

                // Set Image
                Glide.with(this)
                        .load(profileImageURL)
                        .into(profileImageView);
            }else {
                profile_layout.setVisibility(View.GONE);
            }
        }

        // Started after the views are set up, so the response callbacks can use product_recycle
        // and loading_product.
        loadProduct();
    }

    /**
     * Pages over the static ListingAdapter.image_array, one inflated view per image URL, and reads
     * that list live on every call.
     */
    public class MyViewPagerAdapter extends PagerAdapter{
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Fetches the inflater on each page creation; the field only caches the last one.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.home_pager_itemview,container,false);

            ImageView imageView=view.findViewById(R.id.pager_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured per page, so each page's tap opens its own image URL in
                    // the popup.
                    PhotoFullPopupWindow pw = new PhotoFullPopupWindow(getApplicationContext(), R.layout.popup_photo_full, view, ListingAdapter.image_array.get(position), null);
                }
            });
            Glide.with(ListingDetailActivity.this).load(ListingAdapter.image_array.get(position)).into(imageView);
            // PagerAdapter requires instantiateItem to add the page to the container itself; the
            // returned view is the key that isViewFromObject compares.
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Page count follows the shared list, which onCreate only uses for the pager when it
            // holds more than one entry.
            return ListingAdapter.image_array.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so identity comparison is enough.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view added in instantiateItem, so pages outside the pager's
            // retained range are released.
            View view = (View) object;
            container.removeView(view);
        }
    }

    private void loadProduct() {
        // Builds a GET URL from config.URL_ROOT with the vendor id as a query parameter; vender_id
        // is read from the Intent before this runs.
        String url = config.URL_ROOT+"api/index.php?type=Get_All_Products&vendar_id="+vender_id;

        Log.d("Request url", url);

        // prepare json object request
        JsonObjectRequest objectRequest= new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Expects the products under an "items" array; a missing key throws
                    // JSONException and leaves the grid hidden.
                    JSONArray jArray = response.getJSONArray("items");
                    productAdapter = new ProductAdapter(ListingDetailActivity.this, jArray);
                    // Two columns laid out vertically, unreversed.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(ListingDetailActivity.this, 2, LinearLayoutManager.VERTICAL, false);
                    product_recycle.setLayoutManager(gridLayoutManager);
                    product_recycle.setAdapter(productAdapter);
                    product_recycle.setVisibility(View.VISIBLE);
                    // The progress bar is hidden on success, on a parse failure and on a network
                    // error, so loading never stays visible after a reply.
                    loading_product.setVisibility(View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("Error json", e.getMessage());
                    // On a bad response the grid stays GONE, and only the spinner is removed.
                    loading_product.setVisibility(View.GONE);

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // String.valueOf keeps Log.d from getting a null message when the Volley error
                // carries none.
                Log.d("Error request", String.valueOf(error.getMessage()));
                loading_product.setVisibility(View.GONE);

            }
        });
        // add request to the queue
        RequestQueue rq = CommonFunction.requestQueue(this);
        // The request runs asynchronously on the queue from CommonFunction; the listeners above
        // run later on the main thread.
        rq.add(objectRequest);

    }
}
