/*
 * Shows a scrolling news feed with a three-column grid of top categories above it, both filled
 * from JSON web services through a shared Volley request queue. Each news reply that passes its
 * emptiness check is saved under the "name" preference and then parsed back out by refressData,
 * which fills newsLists, adsLists and nextpageurl. Reaching the bottom of the outer
 * NestedScrollView requests nextpageurl, and the loading flag allows one such request in flight at
 * a time. Picking a day reloads the list for that day. Once READ_PHONE_STATE is granted, the
 * device id and a stored token are sent to a device-detail endpoint.
 */
package com.zenrelio.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.adapter.BusinessIconAdapter;
import com.zenrelio.mycity.adapter.CategoryListAdapter;
import com.zenrelio.mycity.adapter.NewsAdapter;
import com.zenrelio.mycity.common.config;
import com.zenrelio.mycity.list.ActivityAllBusiness;
import com.zenrelio.mycity.list.CategoryList;
import com.zenrelio.mycity.list.NewsList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own DatePickerDialog listener, so the picker opened by showDatepicker
 * reports the chosen day to onDateSet.
 */
public class NewsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Bound to newsLists, which is the same list object that refressData fills. Callers change
     * that list and then call notifyDataSetChanged instead of swapping the adapter.
     */
    private NewsAdapter mAdapter;
    /**
     * Set to the host activity in onCreateView. It is static, so it holds the activity of
     * whichever instance last created its view, and the category grid, CategoryListAdapter and the
     * "more" card all use it.
     */
    public static Context context;

    Boolean doubleBackToExitPressedOnce = false;

    TextView selectDate = null;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE =999 ;
    /**
     * Filled by parseCategoryData and cleared by loadCategories before each parse, so a reload
     * does not add duplicate category rows.
     */
    private List<CategoryList> categoryLists = new ArrayList<>();
    CardView card_more;

    /**
     * Returns a fragment with an empty argument Bundle. The two string parameters are not put into
     * it.
     */
    public static NewsFragment newInstance(String strArg1, String strArg2) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private SwipeRefreshLayout swiperefresh;
    /**
     * Every item row shown in the news list, including ads. It is created empty in onCreateView.
     */
    private List<NewsList> newsLists;

    ProgressBar progressBar1;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView_icons;
    LinearLayout ms_job_row,ms_movie_row;
    private ImageView imageView;
    private CategoryListAdapter categoryListAdapter;

    RelativeLayout date_picker = null;
    public static Dialog nagDialog;

    /**
     * Holds only the items of type "ads" whose isfeatured is "1". Each of them is also added to
     * newsLists.
     */
    private List<NewsList> adsLists;

    private RecyclerView.Adapter adapter;

    NestedScrollView scrollView;

    private TelephonyManager mTelephonyManager;
    /**
     * Static, and stays null until getDeviceImei runs with the permission granted. SendToken reads
     * it at the moment it is called.
     */
    public static String deviceid;

    boolean isShowAds = true;
    /**
     * Incremented once for each next-page request started from the scroll listener.
     */
    int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View Fragmentview = inflater.inflate(R.layout.fragment_news, container, false);

        // Must be assigned before the grid layout manager and the category adapter are built,
        // since both use the static context.
        context = getActivity();

        progressBar1 = Fragmentview.findViewById(R.id.progressBar1);
        progressBar1.setVisibility(View.GONE);
        imageView = Fragmentview.findViewById(R.id.norecord);
        newsLists = new ArrayList<>();
        adsLists = new ArrayList<>();
        selectDate = Fragmentview.findViewById(R.id.selectDate);
        swiperefresh = Fragmentview.findViewById(R.id.swiperefresh);
        recyclerView = Fragmentview.findViewById(R.id.recyclerView);
        recyclerView_icons = Fragmentview.findViewById(R.id.recyclerView_icons);
        date_picker = Fragmentview.findViewById(R.id.date_picker);
        scrollView = Fragmentview.findViewById(R.id.scrollView);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off because the outer NestedScrollView does the scrolling.
        // The bottom-of-list check therefore uses the scroll view's offsets, not RecyclerView
        // scroll events.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView_icons.setHasFixedSize(true);

        // Kept in a field so the scroll listener can read visible and total item counts from it.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView_icons.setLayoutManager(new GridLayoutManager(context, 3));
        card_more=Fragmentview.findViewById(R.id.card_more);

        mAdapter = new NewsAdapter(newsLists, getActivity());

        date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatepicker();

            }
        });
        recyclerView.setAdapter(mAdapter);

        // Paging is driven by the outer scroll view. Reaching its exact bottom may start a
        // next-page request.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY > oldScrollY) {

                    Log.i("nested_sync", "Scroll DOWN");
                }
                if (scrollY < oldScrollY) {

                    Log.i("nested_sync", "Scroll UP");
                }

                if (scrollY == 0) {
                    Log.i("nested_sync", "TOP SCROLL");

                }

                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, content of 3000 px in a 1200 px view matches at scrollY
                // 1800. Because the test is an exact equality, an offset that skips past that
                // value does not match.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    Log.i("nested_sync", "BOTTOM SCROLL");
                    // These counts are read each time the bottom is reached, so they reflect every
                    // item appended by earlier pages.
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // loading works as a gate. It is cleared before the next page is requested and
                    // set back to true only when nextPageData's reply or error arrives, so
                    // repeated bottom events while a page is in flight do not start a second
                    // request. The last page gives an empty nextPageUrl, and there is nothing more
                    // to request.
                    if (loading && !nextpageurl.isEmpty()) {
                        // For example, 5 visible rows starting at position 15 with 20 items in
                        // total gives 20 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            page++;
                            loading = false;
                            nextPageData();
                        }
                    }
                }
            }
        });

        // Both requests are queued at once and their replies arrive independently, in either
        // order.
        loadUrlData();
        loadCategories();
        // From Android M on, the permission is granted at runtime. If it is not held yet, the
        // device id is read later in onRequestPermissionsResult. Below M, it comes from the
        // manifest and is read right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted

                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } else {
                // Permission has already been granted
                getDeviceImei();
            }
        } else {
            getDeviceImei();

        }

        swiperefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // loadUrlData sets refreshing back to false as soon as it queues the
                        // request, so the pull indicator is hidden again immediately.
                        swiperefresh.setRefreshing(true);
                        loadUrlData();
                    }
                }
        );

        // Opens ActivityAllBusiness from the static context.
        card_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ActivityAllBusiness.class));

            }
        });

        return Fragmentview;

    }

    /**
     * If the user denies the permission, nothing further happens and no device details are sent.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once READ_PHONE_STATE is granted, the device id is read and the token sent.
        if (requestCode == PERMISSIONS_REQUEST_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDeviceImei();
        }
    }

    private void getDeviceImei() {

        // getActivity() must be non-null here. The method is called only from onCreateView or the
        // permission callback.
        mTelephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // The permission is checked again before getDeviceId is called, which requires
        // READ_PHONE_STATE. Without it, the method returns and SendToken is not called.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        deviceid= mTelephonyManager.getDeviceId();

        Log.d("msg", "DeviceImei " + deviceid);
        SendToken();
    }

    /**
     * Builds a query string of device_id and device_token and sends it with a GET request to
     * config.save_device_detail. Any reply body is ignored, and an error is shown as a toast only
     * while the fragment is attached.
     */
    private void SendToken() {

        String id = deviceid;
        String final_url = "";
        try {
            // The token comes from the "token" key in MY_PREFS_NAME. When that key is absent, the
            // default "Notoken" is used.
            String Token = " ";
            SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", getActivity().MODE_PRIVATE);
            if (prefs.getString("token", "Notoken") != null) {
                Token = prefs.getString("token", "Notoken");
            }
            // Both parameters are added only when a device id is present. With a null id, the
            // request is sent to the bare base URL. URLEncoder turns characters such as spaces
            // into "+" and reserved characters into %XX escapes, so the values cannot split the
            // query.
            if (Token != "" && id != null) {
                try {
                    String encodedData = URLEncoder.encode(id, "UTF-8");
                    final_url = final_url + "&device_id=" + encodedData;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
            if (Token != "" && id != null) {
                try {
                    String encodedData = URLEncoder.encode(Token, "UTF-8");
                    final_url = final_url + "&device_token=" + encodedData;

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }


        // With both parameters set, the result is the base URL followed by
        // "&device_id=<id>&device_token=<token>".
        String geturl = config.save_device_detail + final_url;

        // The full URL carries the device token, so only the base URL is logged
        Log.d("url id : ", config.save_device_detail);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, geturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A reply can arrive after the fragment is detached. getActivity() is then
                        // null, and the toast is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        );

        // Every request in this class goes through the queue from CommonFunction.requestQueue.
        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());
        requestQueue.add(stringRequest);

    }


    /**
     * Loads the first page of news and replaces whatever the list holds. It is also used by
     * pull-to-refresh.
     */
    private void loadUrlData() {
        // The full-screen spinner is shown only when the list is empty. On a refresh, the old
        // items stay visible until the reply replaces them.
        if (newsLists.size() == 0) {
            progressBar1.setVisibility(View.VISIBLE);
        }
        swiperefresh.setRefreshing(false);

        String geturl = config.NewsAPI;

        Log.d("url id : ", geturl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, geturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar1.setVisibility(View.GONE);
                        try {

                            // Both lists are cleared before parsing, because refressData only
                            // appends. Otherwise a refresh would duplicate every item.
                            if (!newsLists.isEmpty()) {
                                newsLists.clear();
                                adsLists.clear();
                            }


                            Log.d("tets msg", response);
                            // A body that is empty or exactly "[]" means no news, so the list is
                            // hidden and the norecord image is shown. The lists have already been
                            // cleared at this point.
                            if (response != null && !response.equalsIgnoreCase("") && !response.equalsIgnoreCase("[]")) {

                                // The reply is stored first because refressData reads its input
                                // from this preference, not from a parameter. The write is applied
                                // before refressData runs, so the read sees the new value.
                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
                                editor.putString("name", response);
                                editor.apply();
                                // If the fragment is detached, getActivity() is null and the call
                                // above throws. The catch below then shows the empty-state image.
                                refressData();

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            recyclerView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            ex.printStackTrace();
                            Log.d("tets msg", ex.getMessage());


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar1.setVisibility(View.GONE);
                        // The progress bar is hidden before the attachment check, because the
                        // views stay referenced even when the activity is gone.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        );

        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Builds list rows from the stored response. Required keys (heading, id, image, udate,
     * category, details, type) use getString, which throws JSONException when a key is absent. The
     * outer catch then ends the whole loop, keeping and showing the items added so far.
     */
    void refressData() {
        // It runs after every successful news, date or next-page reply and always parses the
        // latest stored body. Whether the list is replaced or extended depends only on whether the
        // caller cleared newsLists first.
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        String text = null;
        // A missing "name" key falls through to the else branch, which shows the empty-state
        // image.
        if (prefs.getString("name", null) != null) {
            text = prefs.getString("name", "No name defined");//"No name defined" is the default value.

            try {
                JSONObject json = new JSONObject(text);

                JSONObject extra =null;
                // A response without extra.nextPageUrl is logged and leaves nextpageurl empty, so no
                // further page is requested. The items are still parsed.
                nextpageurl = "";
                try{
                    extra = json.getJSONObject("extra");
                    nextpageurl = extra.getString("nextPageUrl");
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // A body without an "items" array throws here, before any row is added. The catch
                // below still notifies the adapter, so cleared lists appear empty.
                JSONArray array = json.getJSONArray("items");
                recyclerView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                // Items are appended in server order. A next-page reply therefore adds its rows
                // after those already shown.
                for (int i = 0; i < array.length(); i++) {
                    // A fresh list for each item, handed to NewsList, so no two rows share an
                    // image list.
                    ArrayList<String> image =new ArrayList<>();
                    JSONObject object = array.getJSONObject(i);

                    String heading = object.getString("heading");
                    String id = object.getString("id");
                    String image_url = object.getString("image");
                    String date = object.getString("udate");
                    String category = object.getString("category");
                    String title = object.getString("details");
                    String type = object.getString("type");
                    // The optional "images" array is read on a best-effort basis. A malformed
                    // entry stops the copy for this item only, and the item is still added with
                    // the images read so far.
                    try {
                        if (object.has("images")) {
                            JSONArray images = object.getJSONArray("images");
                            for (int s = 0; s < images.length(); s++) {
                                image.add(images.getString(s));
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // These four fields are optional and default to "". Only the seven keys above
                    // and, for ads, link and isfeatured are required.
                    String whatsapp="";
                    String send_enquiry="";
                    String contact_no="";
                    String permanent_address="";
                    if(object.has("whatsapp")){
                        whatsapp=    object.getString("whatsapp");
                    }
                    if(object.has("send_enquiry")){
                        send_enquiry=  object.getString("send_enquiry");
                    }
                    if(object.has("contact_no")){
                        contact_no=   object.getString("contact_no");
                    }
                    if(object.has("permanent_address")){
                        permanent_address=  object.getString("permanent_address");
                    }

                    // For ads, the details text is replaced by the "link" value. An ad without
                    // "link" throws JSONException and ends the loop.
                    if(type.equalsIgnoreCase("ads")){
                        title=object.getString("link");
                    }
                    NewsList model=new NewsList(heading,id,image_url,date,category,title,type,contact_no,whatsapp,send_enquiry,permanent_address,image);
                    // The type comparison ignores case, so "ADS" and "Ads" count too. The
                    // isfeatured check does the same: only "1" counts as featured, and a missing
                    // key throws.
                    if(type.equalsIgnoreCase("ads")){
                        if(object.getString("isfeatured").equalsIgnoreCase("1")){
                            adsLists.add(model);
                        }
                    }

                    newsLists.add(model);
                }

                // One notification after the whole loop redraws the list once per reply, not once
                // per item.
                mAdapter.notifyDataSetChanged();


            } catch (JSONException e) {
                e.printStackTrace();
                // The list is notified even on a parse error, so the rows added before the failing
                // item still show.
                mAdapter.notifyDataSetChanged();
            }

        } else {
            recyclerView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fetches the top categories once when the view is created. Nothing else in the fragment calls
     * it again.
     */
    private void loadCategories() {

        String geturl = "" + config.CATOGORY_API;

        Log.d("url id : ", geturl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, geturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Clearing first keeps a repeated load from appending duplicate
                            // category rows.
                            if (!categoryLists.isEmpty()) {
                                categoryLists.clear();
                            }


                            Log.d("tets msg", response);
                            if (response != null && response != "" && response != "[]") {

                                parseCategoryData(response);

                            }

                        } catch (Exception ex) {

                            ex.printStackTrace();
                            Log.d("tets msg", ex.getMessage());


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        );

        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    /**
     * Reads the "top_categories" array, where each entry needs a numeric "id" and a "name", and
     * shows the result in the three-column grid. A missing key ends the loop, and no adapter is
     * attached in that case.
     */
    void parseCategoryData(String text) {

        if (text != null) {
            try {
                // Getting JSON Array node
                JSONObject jsonobject = new JSONObject(text);
                JSONArray categories = jsonobject.getJSONArray("top_categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject object = categories.getJSONObject(i);
                    // getInt also accepts a numeric string such as "12". Non-numeric text throws,
                    // and the catch ends parsing.
                    int id = object.getInt("id");
                    String name = object.getString("name");
                    CategoryList model = new CategoryList(id, name);
                    categoryLists.add(model);

                }
                // A new adapter is built and set after every successful parse, so the grid always
                // reflects the current categoryLists.
                categoryListAdapter = new CategoryListAdapter(categoryLists, context);

                recyclerView_icons.setAdapter(categoryListAdapter);



            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }

    private BusinessIconAdapter iconAdapter;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    private boolean loading = true;
    LinearLayoutManager mLayoutManager;


    /**
     * Opens a date picker set to today. Days after today cannot be chosen.
     */
    private void showDatepicker() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog
        DatePickerDialog picker = new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        // The calendar keeps the current time of day, so the maximum is the present moment, and
        // today itself can still be picked.
        Calendar c = Calendar.getInstance();
        c.set(mYear, mMonth, mDay);
        picker.getDatePicker().setMaxDate(c.getTimeInMillis());
        picker.show();


    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picked year, month and day are written onto the current time. Month is zero-based in
        // both DatePicker and Calendar, so 0 means January.
        Calendar tempcal = Calendar.getInstance();
        tempcal.set(Calendar.YEAR, year);                // set the year
        tempcal.set(Calendar.MONTH, month);             // set the month
        tempcal.set(Calendar.DATE, dayOfMonth);          // set the date of the month

        Calendar instance = Calendar.getInstance();
        instance.setTime(tempcal.getTime());
        // Formats the date for the request as yyyy-MM-dd. A picked month index of 0 becomes "01".
        String date = DateFormat.format("yyyy-MM-dd", instance
                .getTimeInMillis()).toString();

        getDateNews(String.valueOf(date));
        // Formats the label as day, abbreviated month name and year in the default locale, so
        // month 0 shows as the locale's short name for January.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        String stringDate = format.format(tempcal.getTime());

        // The label is updated right after the request is queued, before the reply arrives.
        selectDate.setText(stringDate);
    }

    /**
     * Replaces the list with the news for one day. The reply is handled the same way as in
     * loadUrlData, and its nextPageUrl drives any further paging.
     */
    private void getDateNews(String date) {
        // Unlike loadUrlData, the spinner is shown even when items are already listed.
        progressBar1.setVisibility(View.VISIBLE);
        swiperefresh.setRefreshing(false);

        // The range covers the whole day, from 00:00:00 to 23:59:59, and is added as extra query
        // parameters to the news URL.
        String SearchData = "&start=" + date + " 00:00:00&end=" + date + " 23:59:59";

        String geturl = config.NewsAPI + SearchData;

        Log.d("url id : ", geturl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, geturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar1.setVisibility(View.GONE);
                        try {

                            // Clearing before parsing makes the day's results replace the list,
                            // not extend it.
                            if (!newsLists.isEmpty()) {
                                newsLists.clear();
                                adsLists.clear();
                            }


                            Log.d("tets msg", response);
                            // An empty or "[]" reply hides the list and shows the norecord image
                            // for the chosen day.
                            if (response != null && !response.equalsIgnoreCase("") && !response.equalsIgnoreCase("[]")) {

                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
                                editor.putString("name", response);
                                editor.apply();
                                refressData();

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            recyclerView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            ex.printStackTrace();
                            Log.d("tets msg", ex.getMessage());


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar1.setVisibility(View.GONE);
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        );

        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Empty until a response supplies extra.nextPageUrl, and again after one without it.
     */
    String nextpageurl="";

    /**
     * Requests the URL stored in nextpageurl. Unlike the other news loaders, it does not clear the
     * lists first, so refressData appends the new page after the existing rows.
     */
    private void nextPageData() {
        progressBar1.setVisibility(View.VISIBLE);
        swiperefresh.setRefreshing(false);

        // This is the value taken from the previous reply's extra.nextPageUrl. The scroll listener
        // only calls this method when that value is non-empty.
        String geturl = nextpageurl;

        Log.d("url id : ", geturl);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, geturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar1.setVisibility(View.GONE);
                        try {
                            // The paging gate is reopened as soon as any reply arrives.
                            // refressData then sets nextpageurl from this reply, and an empty
                            // value stops further requests.
                            loading=true;

                            Log.d("tets msg", response);
                            if (response != null && response != "" && response != "[]") {

                                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
                                editor.putString("name", response);
                                editor.apply();
                                // The stored body is overwritten with this page, so refressData
                                // parses only the new page's items and its next-page link.
                                refressData();

                            } else {
                                recyclerView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ex) {
                            recyclerView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            ex.printStackTrace();
                            Log.d("tets msg", ex.getMessage());


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar1.setVisibility(View.GONE);
                        // Re-opens the paging gate, so a later bottom scroll can request this
                        // page again.
                        loading=true;
                        if (getActivity() == null) {
                            return;
                        }

                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        );

        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

}
