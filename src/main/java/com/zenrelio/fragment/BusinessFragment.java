/*
 * Shows business listings in a vertical list, with a row of category tabs above a pager. When the
 * view is created, the fragment queues one GET request through the app's request queue. In the
 * same pass it rebuilds the category list from a JSON string in the shared preferences and
 * attaches the pager and tabs. The reply is parsed into ListingList rows that feed a
 * ListingAdapter, and an empty or unparsable reply swaps the list for a placeholder image. The tab
 * to open is held in a static field set by one factory method, so it applies to every instance
 * created afterwards.
 */
package com.zenrelio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.adapter.ListingAdapter;
import com.zenrelio.mycity.common.config;
import com.zenrelio.mycity.list.CategoryList;
import com.zenrelio.mycity.list.ListingList;
import com.zenrelio.mycity.ui.main.SectionsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends Fragment  {

    /**
     * Static, so the value set by newInstance(int) is shared by every instance and lasts until the
     * next such call; SetTab only selects a tab when it is above 1, otherwise the pager keeps its
     * default selection.
     */
    private static int open_tab_index = 1;
    /**
     * Public and static, so one list is shared across instances and reachable from other classes;
     * SetTab clears and refills it on each run, always with an "All" entry of id 0 first.
     */
    public static ArrayList<CategoryList> CatList = new ArrayList<>();
    View view;
    Boolean doubleBackToExitPressedOnce = false;
    String id = "0";
    private RecyclerView recycler_view;
    private ImageView imageView;
    /**
     * Created afresh in onCreateView before the request is queued, so rows appended by a reply
     * never mix with rows from an earlier view.
     */
    private List<ListingList> listingLists;
    private ListingAdapter adapter;
    /**
     * Returns a fragment with an empty argument bundle; neither parameter is read.
     */
    public static BusinessFragment newInstance(String param1, String param2) {
        BusinessFragment fragment = new BusinessFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The index goes into the static field, not the argument bundle, so a later call with another
     * index also changes it for any instance whose SetTab has not run yet.
     */
    public static BusinessFragment newInstance(int open_tab_indexs) {
        BusinessFragment fragment = new BusinessFragment();
        open_tab_index = open_tab_indexs;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because SetTab looks up the pager and the tabs through it.
        view = inflater.inflate(R.layout.fragment_business, container, false);
        imageView = view.findViewById(R.id.norecord);
        recycler_view = view.findViewById(R.id.recycler_view);
        // The list's own size does not depend on its contents, so the RecyclerView can skip
        // re-measuring itself when the adapter changes.
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must be assigned before loadUrlData, because that method's reply listener appends to
        // this list.
        listingLists = new ArrayList<>();
        // The request is only queued here; the reply is handled later by the listeners built in
        // loadUrlData.
        loadUrlData();
        SetTab();
        return view;
    }


    // Builds the category tabs from the categories cached in the shared preferences.
    void SetTab()
    {

        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // When the key is missing nothing is built, so the pager and tabs stay without an adapter;
        // because of this check, the default passed to the next read is never returned.
        if (prefs.getString("cat", null) != null) {
            String cat = prefs.getString("cat", "No name defined");//"No name defined" is the default value.
            try {
                JSONArray jsonArray = new JSONArray(cat);

                // Clearing first keeps the shared list from growing each time the view is created
                // again.
                CatList.clear();
                CatList.add(new CategoryList (0,"All" ));
                Log.d("Total size ", ""+jsonArray.length());



                for(int i=1;i<jsonArray.length();i++)
                {
                    // A malformed entry is logged and skipped, so the remaining categories still
                    // become tabs.
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        CatList.add(new CategoryList (id,name ));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Created only after CatList has been rebuilt; the child fragment manager is used
                // because the pages live inside this fragment.
                SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getActivity(), getChildFragmentManager());
                ViewPager viewPager = view.findViewById(R.id.view_pager);
                viewPager.setAdapter(sectionsPagerAdapter);
                TabLayout tabs = view.findViewById(R.id.tabs);
                // Links the tab strip to the pager so that each pager page gets a tab and the
                // selection stays in step both ways.
                tabs.setupWithViewPager(viewPager);

                // Tab indices start at 0, so for example newInstance(3) selects the fourth tab,
                // while the default of 1 never triggers a selection.
                if(open_tab_index>1){
                    tabs.getTabAt(open_tab_index).select();
                }

            } catch (JSONException e) {
                // When the cached string is not a JSON array, the whole tab setup is skipped,
                // including the pager adapter.
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the listings once with a GET request. The progress dialog is dismissed in both
     * listeners.
     */
    private void loadUrlData() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();



        String url = config.ListingAPI;


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before any parsing, so a parse failure cannot leave the dialog
                        // on screen.
                        progressDialog.dismiss();


                        try {

                            if(response!=null&&response!=""&&response!="[]") {
                                // The reply must be an object holding an "items" array; any other
                                // shape throws JSONException and falls to the catch below, which
                                // shows the placeholder.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                // The list is shown as soon as the items array is found; if the
                                // array is empty, an adapter with no rows is set.
                                imageView.setVisibility(View.GONE);
                                recycler_view.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // A fresh list for each listing, so photos are never shared
                                    // between rows.
                                    ArrayList<String> strings = new ArrayList<>();
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    // Every field starts as an empty string, so a key absent from
                                    // the reply reaches ListingList as "" instead of failing.
                                    String shopname="";
                                    String id="";
                                    String vendor_id="";
                                    String category="";
                                    String updateData="";
                                    String address="";
                                    String description="";
                                    String owner_name="";
                                    String mobile_no="";
                                    String alternate_mobile_no="";
                                    String email="";
                                    String whatsapp="";
                                    String search_tags="";
                                    String price="";
                                    String permanent_address="";
                                    String send_enquiry="";
                                    String latitude="";
                                    String longitude="";
                                    if (jo.has("shopname")) {
                                        shopname = jo.getString("shopname");
                                    }
                                    if (jo.has("id")) {
                                        id = jo.getString("id");
                                    }
                                    if (jo.has("vendar_id")) {
                                        vendor_id = jo.getString("vendar_id");
                                    }
                                    if (jo.has("image")) {
                                        category = jo.getString("image");
                                    }
                                    if (jo.has("udate")) {
                                        updateData = jo.getString("udate");
                                    }
                                    if (jo.has("details")) {
                                        address = jo.getString("details");
                                    }
                                    if (jo.has("ownername")) {
                                        owner_name = jo.getString("ownername");
                                    }
                                    if (jo.has("address")) {
                                        description = jo.getString("address");
                                    }
                                    if (jo.has("mobile")) {
                                        mobile_no = jo.getString("mobile");
                                    }
                                    if (jo.has("alternate_mobile")) {
                                        alternate_mobile_no = jo.getString("alternate_mobile");
                                    }
                                    if (jo.has("email")) {
                                        email = jo.getString("email");
                                    }
                                    if (jo.has("tags")) {
                                        search_tags = jo.getString("tags");
                                    }
                                    if (jo.has("price")) {
                                        price = jo.getString("price");
                                    }
                                    if (jo.has("permanent_address")) {
                                        permanent_address = jo.getString("permanent_address");
                                    }
                                    if (jo.has("latitude")) {
                                        latitude = jo.getString("latitude");
                                    }
                                    if (jo.has("longitude")) {
                                        longitude = jo.getString("longitude");
                                    }

                                    // Image parsing has its own catch, so a bad "images" value
                                    // only loses the photos after the failure point, not the
                                    // listing itself.
                                    try {
                                        if (jo.has("images")) {
                                            JSONArray photo_array = jo.getJSONArray("images");
                                            for (int j = 0; j < photo_array.length(); j++) {
                                                String photo = photo_array.getString(j);
                                                strings.add(photo);
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    if (jo.has("whatsapp")) {
                                        whatsapp = jo.getString("whatsapp");
                                    }
                                    if (jo.has("send_enquiry")) {
                                        send_enquiry = jo.getString("send_enquiry");
                                    }
                                    // The constructor arguments are positional, so their order
                                    // must match ListingList's constructor exactly.
                                    ListingList listingList = new ListingList(
                                            shopname,
                                            id,
                                            vendor_id,
                                            category,
                                            updateData,
                                              "",
                                            address,
                                            owner_name,
                                            description,
                                            mobile_no,
                                            alternate_mobile_no,
                                            email,
                                            search_tags,whatsapp,send_enquiry,price,permanent_address,
                                            strings
                                    );

                                    // Concatenating with an empty string leaves the text
                                    // unchanged; a missing coordinate arrives as "".
                                    listingList.setLatitude(""+latitude);
                                    listingList.setLongitude(""+longitude);

                                    listingLists.add(listingList);

                                }
                                // The adapter is built once after the loop, so if any entry
                                // throws, no adapter is set for this reply and the catch below
                                // hides the list.
                                adapter = new ListingAdapter(listingLists, getActivity());
                                recycler_view.setAdapter(adapter);
                            }
                            else{

                                recycler_view.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Rows parsed before the failure stay in listingLists but are not
                            // shown.
                            recycler_view.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            Log.d("tets msg", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The visibility of the list and the placeholder is left unchanged.
                        progressDialog.dismiss();
                        // No toast once the fragment has left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

        //Getting the app's request queue
        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }



}
