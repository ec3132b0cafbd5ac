/*
 * Shows one pager tab of listings. newInstance stores the tab position in the arguments bundle,
 * onCreate reads it into index and hands it to PageViewModel, and onCreateView sets up the list
 * and calls loadUrlData. That method picks the category name at index in BusinessFragment.CatList,
 * builds a request URL and queues a Volley GET while a progress dialog is shown. The success
 * callback turns each JSON item into a ListingList and sets a ListingAdapter, or else shows the
 * no-record image. The error callback only closes the dialog and shows a toast.
 */
package com.zenrelio.mycity.ui.main;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.fragment.BusinessFragment;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.adapter.ListingAdapter;
import com.zenrelio.mycity.common.config;
import com.zenrelio.mycity.list.ListingList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * newInstance stores the tab position under this key, and onCreate reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Tab position, used as the CatList index and to pick the fixed URL for position 4. It stays 0
     * when the fragment has no arguments.
     */
    int index = 0;
    private RecyclerView recyclerView;
    /**
     * Created anew in each onCreateView, so a recreated view starts from an empty list instead of
     * appending to the old one.
     */
    private List<ListingList> listingLists;
    private ListingAdapter adapter;
    Boolean doubleBackToExitPressedOnce = false;
    private PageViewModel pageViewModel;
    /**
     * The no-record image, shown in place of the list when the body fails the check or cannot be
     * parsed.
     */
    private ImageView imageView;

    /**
     * Putting the position in the arguments bundle, rather than a field, lets it survive the
     * framework recreating the fragment, since arguments are restored with it.
     */
    public static PlaceholderFragment newInstance(int index) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
       
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the model to this fragment.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        // Runs after the arguments are read, so the model gets the real position, or 0 when none
        // was given.
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_main2, container, false);
        final TextView textView = root.findViewById(R.id.section_label);


        imageView = root.findViewById(R.id.norecord);


        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        listingLists = new ArrayList<ListingList>();

        // Runs on every view creation, so a page whose view was destroyed and rebuilt sends a
        // fresh request.
        loadUrlData();

        Log.d("Called ", "Business list");
        pageViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });
        return root;
    }

    /**
     * Requires BusinessFragment.CatList to hold an entry at index, otherwise get throws. It also
     * needs an attached activity, since the dialog and request queue use getActivity().
     */
    private void loadUrlData() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        String cat_id, city_id;

        // The category's name, not a numeric id, is what goes into the query.
        cat_id = BusinessFragment.CatList.get(index).getName();
        Log.d("JOBS Category", cat_id);
        // "All", in any letter case, becomes empty, so no category filter is appended and the
        // listing is not narrowed by category.
        if (cat_id.equalsIgnoreCase("All")) {
            cat_id = "";
        }

        city_id ="";

        // Each filter adds a part starting with "&", and the result is appended straight after
        // config.ListingAPI.
        String param= "";
        try {
            if (city_id != "" && city_id != null){
                // URLEncoder escapes the value for a query string in UTF-8 and turns a space into
                // "+", so "Home Care" becomes "Home+Care".
                param = param + "&city=" + URLEncoder.encode(city_id, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (cat_id != "" && cat_id != null){
                // For example, category "Home Care" makes param "&category=Home+Care".
                param = param + "&category=" + URLEncoder.encode(cat_id, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "";
        // Position 4 uses a fixed URL under config.URL_ROOT and ignores param. Every other
        // position uses the listing API with the filters above.
        if (index == 4){
            url =  "" + config.URL_ROOT+"api/index.php?type=Get_All_Jobs&category_id=113";
        }else{
            url =  "" + config.ListingAPI + param;
        }

        Log.d("Vyapar businees tab url", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog closes even when parsing fails.
                        progressDialog.dismiss();
                        try {
                            if (response != null && response != "" && response != "[]") {

                                // Expects an object with an "items" array. Any other shape throws
                                // JSONException, which the catch below turns into the no-record
                                // image.
                                JSONObject json = new JSONObject(response);
                                JSONArray services = json.getJSONArray("items");
                                // Visibility switches before the loop, so if an item fails later
                                // the catch hides the list again.
                                imageView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < services.length(); i++) {
                                    // A fresh list per item, so each ListingList owns its own
                                    // image URLs.
                                    ArrayList<String> images = new ArrayList<>();
                                    JSONObject member = services.getJSONObject(i);

                                    // Every optional key defaults to an empty string, so a missing
                                    // field leaves a blank value rather than failing the whole
                                    // response.
                                    String shop_name = "";
                                    if (member.has("shopname")) {
                                        shop_name = member.getString("shopname");
                                    }


                                    String id = "";
                                    if (member.has("id")) {
                                        id = member.getString("id");
                                    }

                                    String vendor_id = "";
                                    // The vendor id comes from the "vendar_id" key in the
                                    // response.
                                    if (member.has("vendar_id")) {
                                        vendor_id = member.getString("vendar_id");
                                    }

                                    String image = "";
                                    if (member.has("image")) {
                                        image = member.getString("image");
                                    }

                                    String time = "";
                                    if (member.has("udate")) {
                                        time = member.getString("udate");
                                    }

                                    String detail = "";
                                    if (member.has("details")) {
                                        detail = member.getString("details");
                                    }

                                    String name = "";
                                    if (member.has("ownername")) {
                                        name = member.getString("ownername");
                                    }

                                    String address = "";
                                    if (member.has("address")) {
                                        address = member.getString("address");
                                    }

                                    String mobile = "";
                                    if (member.has("mobile")) {
                                        mobile = member.getString("mobile");
                                    }

                                    String alternate_mobile = "";
                                    if (member.has("alternate_mobile")) {
                                        alternate_mobile = member.getString("alternate_mobile");
                                    }
                                    String email = "";
                                    if (member.has("email")) {
                                        email = member.getString("email");
                                    }

                                    String tags = "";
                                    if (member.has("tags")) {
                                        tags = member.getString("tags");
                                    }

                                    String latitude = "";
                                    if (member.has("latitude")) {
                                        latitude = member.getString("latitude");
                                    }

                                    String longitude = "";
                                    if (member.has("longitude")) {
                                        longitude = member.getString("longitude");
                                    }

                                    // The separate try means a bad images entry loses only the
                                    // remaining image URLs for this item. URLs already added stay,
                                    // and the item is still built.
                                    try {
                                        if (member.has("images")){
                                            JSONArray imageArray = member.getJSONArray("images");
                                            for (int y = 0 ; y< imageArray.length(); y++){
                                                String url = imageArray.getString(y);
                                                images.add(url);
                                            }

                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    String whatsapp = "";
                                    if (member.has("whatsapp")) {
                                        whatsapp = member.getString("whatsapp");
                                    }

                                    String send_enquiry = "";
                                    if (member.has("send_enquiry")) {
                                        send_enquiry = member.getString("send_enquiry");
                                    }

                                    // Shopname becomes the heading, image the avatar URL, udate
                                    // the time and ownername the name. Category, price and
                                    // permanent_address are passed empty, and the coordinates are
                                    // set afterwards because the constructor takes none.
                                    ListingList listingList = new ListingList(shop_name, id, vendor_id, image, time, "", detail, name, address, mobile, alternate_mobile, email, tags, whatsapp, send_enquiry, "", "", images);
                                    listingList.setLatitude(latitude);
                                    listingList.setLongitude(longitude);
                                    listingLists.add(listingList);
                                }

                                // The adapter is set only after the loop, so a JSONException
                                // partway through leaves items in listingLists but no adapter for
                                // them.
                                adapter = new ListingAdapter(listingLists, getActivity());
                                recyclerView.setAdapter(adapter);
                            }else {


                                // Reached when the body check at the top fails, so the list is
                                // hidden and the no-record image shown.
                                recyclerView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // Any parse failure, even after some items were added, hides the list
                            // and shows the no-record image.
                            recyclerView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                            Log.d("tets msg", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network error closes the dialog, shows a toast and leaves the grid and
                    // image visibility as they were.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closed before the activity check so the dialog never stays up after a
                        // failed request.
                        progressDialog.dismiss();
                        // No toast once the fragment has left its activity.
                        if (getActivity() == null) {
                            return;
                        }
                        //displaying the error in toast if occurrs
                        Toast.makeText(getActivity(), "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        //getting the app's request queue
        RequestQueue requestQueue = CommonFunction.requestQueue(getActivity());
        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

}
