/*
 * Shows the detail page of one listing whose id comes from the launching intent's "id" extra.
 * onCreate binds the views and wires every click handler, then loadItems sends a Volley GET for
 * that id. A non-empty reply goes to parseCategoryData, which copies the "data" object's values
 * into fields, fills the text views and shows or hides each optional section. The click handlers
 * read those same fields (contact_num, emai_text, whatsapp_number, youtubeLink, latitude,
 * longitude, heading), so a tap before the reply arrives works with their initial values. Gallery
 * images are written into the static list CategoryItemAdapter.image_array, which
 * MyViewPagerAdapter pages through whenever it holds more than one entry.
 */
package com.zenrelio.mycity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Layout;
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
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.zenrelio.ContactActivity;
import com.zenrelio.mycity.adapter.CategoryItemAdapter;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.common.PhotoFullPopupWindow;
import com.zenrelio.mycity.common.WritePermission;
import com.zenrelio.mycity.common.config;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDetailsActivity extends AppCompatActivity {

    TextView mobile, email;
    TextView address;
    TextView tvownername;
    TextView txtdetail, txtdate,txtcategory;
    TextView userNameTextView;
    ImageView profileImageView;
    ImageView shareProfile;
    /**
     * Single image URL for the full-screen popup; it is set only in the one-image branch of
     * parseCategoryData and stays null otherwise.
     */
    String image;
    ViewPager view_pager;
    ImageView tyLink=null;
    /**
     * id comes from the intent and forms the request URL; heading is filled from the reply and
     * used as the share text.
     */
    String id,heading;
    MyViewPagerAdapter myViewPagerAdapter=null;
    RelativeLayout profile_layout =null;
    LinearLayout tv_whatsapp=null;
    LinearLayout address_layout=null;
    LinearLayout email_layout=null;
    CardView adapter_view=null;
    /**
     * Both start empty and change only when the reply carries the key; the visibility checks treat
     * "" and the text "null" as absent.
     */
    String whatsapp_number="" , send_enquiry="";
    String str_address="";
    /**
     * Filled by parseCategoryData and read later by the click handlers; emai_text holds the
     * listing's email address.
     */
    String  contact_num="",shop_name="",owner_name="", youtubeLink="", latitude="", longitude="",emai_text="";
    SpringDotsIndicator indicator;
    TextView tv_contact, tvpermanent_address;
    /**
     * The activity itself is the context used by the click handlers and the toasts.
     */
    Context ct= this;
    LinearLayout pwemanent_address_layout=null;
    ProgressBar progress_bar=null;
    ImageView img_back=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        tyLink= findViewById(R.id.tyLink);
        img_back= findViewById(R.id.img_back);
        profileImageView = findViewById(R.id.profileImageView);
        userNameTextView = findViewById(R.id.usernameTextView);
        shareProfile = findViewById(R.id.shareProfile);
        txtdetail = findViewById(R.id.detail);
        txtdate = findViewById(R.id.date);
        tvownername = findViewById(R.id.ownername);
        mobile = findViewById(R.id.mobile);
        progress_bar= findViewById(R.id.progress_bar);
        address = findViewById(R.id.address);
       pwemanent_address_layout= findViewById(R.id.pwemanent_address_layout);
        address_layout=  findViewById(R.id.address_layout);
        email_layout=  findViewById(R.id.email_layout);
        tv_whatsapp=  findViewById(R.id.tv_whatsapp);
        profile_layout=  findViewById(R.id.profile_layout);
        adapter_view= findViewById(R.id.adapter_view);
        indicator = findViewById(R.id.indicator);
        view_pager = findViewById(R.id.view_pager);
        tv_contact =  findViewById(R.id.tv_contact);
        email =  findViewById(R.id.email);
        tvpermanent_address= findViewById(R.id.permanent_address);
        final Intent intent = getIntent();
        txtcategory = findViewById(R.id.category);
        // If the extra is missing, id is null, and the string concatenation in loadItems appends
        // the text "null" to the URL.
        id = intent.getStringExtra("id");

        tyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The try keeps the screen alive when no app can handle the parsed link; the
                // exception is only printed.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink ));
                    startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });


        tv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Hands the same listing id on to ContactActivity.
                    Intent intent = new Intent(ItemDetailsActivity.this , ContactActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The wildcard type, with EXTRA_EMAIL as a one-element array, lets any app that
                // accepts ACTION_SEND receive the address. The resolveActivity check skips the
                // launch when no such app is installed, which would otherwise throw.
                intent.setType("*/*");

                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emai_text});

                intent.putExtra(Intent.EXTRA_SUBJECT, "Mycity");

                if (intent.resolveActivity(ct.getPackageManager()) != null) {
                    startActivity(intent);
                }


            }
        });


        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The toast appears even when the permission check below stops the call.
                Toast.makeText(ct,"Call on " + contact_num,Toast.LENGTH_SHORT).show();
                Intent callIntent = new Intent(Intent.ACTION_CALL );
                // ACTION_CALL dials directly instead of opening the dialer, which is why
                // CALL_PHONE must be granted first.
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.setData(Uri.parse("tel:" + contact_num ));
                // Without the call permission, it is asked for and this tap places no call.
                if (ActivityCompat.checkSelfPermission(ct,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    WritePermission.verifyCallPermissions(ItemDetailsActivity.this);

                    return;
                }

                startActivity(callIntent);

            }
        });
        tv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parseCategoryData makes this button visible only when whatsapp_number is neither
                // empty nor the text "null".
                CommonFunction.openWhatsApp(whatsapp_number,ct);
            }
        });


        profileImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Uses the single-image field image, which is set only when the listing has at
                // most one picture. With several pictures this view is hidden and each pager page
                // opens its own popup.
                @SuppressLint("ResourceType") PhotoFullPopupWindow pw = new PhotoFullPopupWindow(getApplicationContext(), R.layout.popup_photo_full, view, image, null);
                        
            }
        });


        shareProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the heading, a blank line, then a Play Store link built from
                // this app's package name; heading is null until the reply has been parsed.
                sendIntent.putExtra(Intent.EXTRA_TEXT, heading + "\n\n" +
                        "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());

                sendIntent.setType("text/plain");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                // The check is made on the inner ACTION_SEND intent rather than on the chooser, so
                // the chooser opens only if some app can take plain text.
                if (sendIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to the screen that started it.
                finish();
            }
        });

        // Runs after every listener is set, so the views are wired before any reply can fill them.
        loadItems();





    }



    private void loadItems() {
        // The listing id is appended directly to the configured base URL; for example, id 42 gives
        // the base followed by "42".
        String url= config.CATOGORY_ITEMS_DETAILS + id;
        Log.d("url id : " ,url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {



                        try {
                            // The spinner is hidden on every reply, even one that is then skipped
                            // or fails to parse.
                            progress_bar.setVisibility(View.GONE);
                            // A body that is empty or an empty JSON array means no listing, so the
                            // screen keeps its layout defaults.
                            if (response != null && !response.equalsIgnoreCase("") && !response.equalsIgnoreCase("[]")){
                                parseCategoryData(response);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();


                            Log.d("tets msg", e.getMessage());

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the spinner is hidden and the error text is
                        // shown in a short toast; no retry is made here.
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(ct, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });


        // Volley runs the request in the background and calls the listeners above on the main
        // thread, so they may touch the views.
        RequestQueue requestQueue = CommonFunction.requestQueue(ct);
        //adding our stringrequest to queue
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the listing from the reply's "data" object. Each key is optional, and a missing key
     * keeps its default. A present key of the wrong kind, such as text in "id", throws
     * JSONException and skips every later step inside the outer try. The YouTube and email
     * sections after that try still run.
     */
    void parseCategoryData(String json){
        if (json != null) {
            try {
                JSONObject singleEntry =new JSONObject(json);

                ArrayList<String> imageList = new ArrayList<String>();


                // These locals shadow the fields of the same names; only heading and image are
                // copied back to fields further down.
                int id=0;
                String heading="";
                String image="";
                String city="";
                int category = 0;
                String details="";

                String udate="";
                String location="";
                int status=0;
                String contact="";
                String shopname="";
                String ownerName="";
                String permanentAddress="";


                // getJSONObject throws when "data" is missing or is not an object, which lands in
                // the outer catch.
                JSONObject data = singleEntry.getJSONObject("data");
                if (data.has("id")) {
                    id = data.getInt("id");
                }
                if (data.has("heading")) {
                    heading = data.getString("heading");

                }
                if (data.has("image")) {
                    image = data.getString("image");

                }
                if (data.has("city")) {
                    city = data.getString("city");

                }
                if (data.has("category")) {
                    category = data.getInt("category");

                }
                if (data.has("details")) {
                    details = data.getString("details");

                }
                if (data.has("udate")) {
                    udate = data.getString("udate");

                }
                if (data.has("location")) {
                    location = data.getString("location");

                }
                if (data.has("status")) {
                    status = data.getInt("status");

                }
                if (data.has("contact")) {
                    contact = data.getString("contact");

                }
                if (data.has("shopname")) {
                    shopname = data.getString("shopname");

                }
                if (data.has("ownerName")) {
                    ownerName = data.getString("ownerName");

                }

                if (data.has("permanent_address")) {
                    permanentAddress = data.getString("permanent_address");

                }

                // From here some values go straight into fields, because the click handlers read
                // them after this method returns.
                if (data.has("yt_link")) {
                    youtubeLink = data.getString("yt_link");

                }
                if (data.has("latitude")) {
                    latitude = data.getString("latitude");

                }
                if (data.has("longitude")) {
                    longitude = data.getString("longitude");

                }
                if (data.has("email")) {
                    emai_text = data.getString("email");

                }
                // The images array has its own try, so a bad entry stops only the gallery loop.
                // Entries read before it stay in imageList, and the rest of the parse continues.
                try{
                    if (data.has("images")) {
                        JSONArray images = data.getJSONArray("images");
                        for (int i = 0; i < images.length(); i++) {
                            imageList.add(images.getString(i));
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                if (data.has("whatsapp")) {
                    whatsapp_number = data.getString("whatsapp");

                }

                if (data.has("send_enquiry")) {
                    send_enquiry = data.getString("send_enquiry");

                }

                // Copies the parsed values into the fields the click handlers use, then writes the
                // texts.
                this.str_address=location;
                this.contact_num=contact;
                this.shop_name=shopname;
                this.owner_name=ownerName;
                this.heading=heading;
                userNameTextView.setText( "" + heading);
                tvownername.setText( "" + owner_name);
                mobile.setText( "" + contact_num);
                txtdetail.setText( "" + details);
                // Inter-word justification exists only from API 26, so older devices keep the
                // default alignment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    txtdetail.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);

                }
                // The raw timestamp is set first so it stays on screen when the parsing below
                // fails.
                txtdate.setText( "" + udate);
                try{
                    // Reformats "yyyy-MM-dd HH:mm:ss" into day, short month name and year,
                    // dropping the time; the month name follows the device's default locale.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat fmtTwo = new SimpleDateFormat("dd-MMM-yyyy");
                    Date date = fmt.parse(udate);
                    String resultStr = fmtTwo.format(date);
                    txtdate.setText(resultStr);


                }catch (Exception ex){
                    ex.printStackTrace();
                }



                try{

                    // The enquiry button appears only when send_enquiry holds a real value; the
                    // text "null" counts as absent, because org.json returns that text for a JSON
                    // null.
                    if (send_enquiry != null && !send_enquiry.equalsIgnoreCase("") && !send_enquiry.equalsIgnoreCase("null")) {
                        tv_contact.setVisibility(View.VISIBLE);

                    }

                    // Shows the permanent address section, with a label prefixed, under the same
                    // "null" rule.
                    if (permanentAddress != null && !permanentAddress.equalsIgnoreCase("") && !permanentAddress.equalsIgnoreCase("null")) {
                        tvpermanent_address.setText("स्थायी पता : "+permanentAddress);
                        pwemanent_address_layout.setVisibility(View.VISIBLE);

                    }


                    if (whatsapp_number != null && !whatsapp_number.equalsIgnoreCase("") && !whatsapp_number.equalsIgnoreCase("null")) {
                        tv_whatsapp.setVisibility(View.VISIBLE);

                    }


                    // Unlike the checks above, the address test treats "0" as absent, not the text
                    // "null".
                    if (str_address != null && !str_address.equalsIgnoreCase("") && !str_address.equalsIgnoreCase("0")) {
                        address_layout.setVisibility(View.VISIBLE);
                        // Html.fromHtml renders any markup in the address, such as line breaks.
                        address.setText(Html.fromHtml(str_address));
                        // A final copy of the heading for the listener below, which passes it to
                        // the map screen as its "name" extra.
                        final String userName=heading;
                        address_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Only latitude is tested; longitude is passed as it is, possibly
                                // empty.
                                if (latitude != null && !latitude.equalsIgnoreCase("")) {
                                    Intent intent = new Intent(ct, MapsActivity.class);
                                    intent.putExtra("lat",latitude);
                                    intent.putExtra("lng",longitude);
                                    intent.putExtra("name",userName);
                                    startActivity(intent);
                                }

                            }
                        });
                    }else
                        address_layout.setVisibility(View.GONE);



                }catch (Exception ex){
                    ex.printStackTrace();
                }


                // Rebuilds the shared static list with the main image first, then the extras. The
                // main image is added even when empty, so a single extra always gives a size of
                // two. Example: a main image plus two extras gives three pager pages; no extras
                // gives one entry and the single-image branch.
                CategoryItemAdapter.image_array.clear();
                CategoryItemAdapter.image_array.add(image);
                CategoryItemAdapter.image_array.addAll(imageList);

                if (CategoryItemAdapter.image_array != null && CategoryItemAdapter.image_array.size() >1) {
                    profile_layout.setVisibility(View.VISIBLE);
                    adapter_view.setVisibility(View.VISIBLE);
                    // The pager takes the place of the single image view.
                    profileImageView.setVisibility(View.GONE);
                    myViewPagerAdapter = new MyViewPagerAdapter();
                    view_pager.setAdapter(myViewPagerAdapter);
                    // Binds the dot indicator to the pager so it shows one dot per page.
                    indicator.setViewPager(view_pager);
                } else {
                    this.image=image;
                    adapter_view.setVisibility(View.GONE);
                    // With no main image and no extras, the whole picture area is hidden.
                    if (!image.equalsIgnoreCase("")) {
                        profile_layout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(image).into(profileImageView);
                    }else{
                        profile_layout.setVisibility(View.GONE);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even after a JSON failure above, using whatever youtubeLink held, so the link icon
        // shows only once a non-empty link was read.
        if(youtubeLink!=null && !youtubeLink.equalsIgnoreCase(""))
        {
            tyLink.setVisibility(View.VISIBLE);
        }


        // The email section is shown with the address as its text, and hidden when no address was
        // read.
        if(emai_text!=null && !emai_text.equalsIgnoreCase("")){

            email_layout.setVisibility(View.VISIBLE);
            email.setText(""+emai_text);
        }
        else
            email_layout.setVisibility(View.GONE);
    }




    /**
     * Pages over CategoryItemAdapter.image_array, reading its size and entries each time the pager
     * asks for them.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        public MyViewPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater is looked up on every call; the field keeps only the latest one.
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The page is inflated without attaching, then added by hand, because PagerAdapter
            // expects instantiateItem to add its page to the container itself.
            View view = layoutInflater.inflate(R.layout.home_pager_itemview, container, false);

            ImageView imageView = view.findViewById(R.id.pager_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each page opens the full-screen popup with its own image, chosen by the
                    // captured position.
                    @SuppressLint("ResourceType") PhotoFullPopupWindow pw = new PhotoFullPopupWindow(getApplicationContext(), R.layout.popup_photo_full, view, CategoryItemAdapter.image_array.get(position), null);
                }
            });
            Glide.with(ItemDetailsActivity.this).load(CategoryItemAdapter.image_array.get(position)).into(imageView);
            container.addView(view);

            // The returned view is also the page's key object, which isViewFromObject compares and
            // destroyItem removes.
            return view;
        }

        @Override
        public int getCount() {
            return CategoryItemAdapter.image_array.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
