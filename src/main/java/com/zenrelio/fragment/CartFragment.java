/*
 * Shows a one-column list of rate entries loaded by a single GET request. When the screen was
 * opened from a notification, it also shows a popup with a heading and a price read from the app
 * session. The popup depends on a static flag that onCreateView reads and then resets, so it
 * appears once per notification launch, and its OK button hides it. The reply's "items" array is
 * parsed into LatestList rows that replace the earlier rows and feed a new TodayRateAdapter.
 */
package com.zenrelio.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.NotificationLaunchingActivity;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.ToadayBhabBeen;
import com.zenrelio.mycity.adapter.TodayRateAdapter;
import com.zenrelio.mycity.common.AppSession;
import com.zenrelio.mycity.common.config;
import com.zenrelio.mycity.list.LatestList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends Fragment {


    //the URL having the json data
    private static final String URL_DATA = config.LatestAPI;

    //recyclerview object
    private RecyclerView recyclerView;
    /**
     * Shown only for notification launches and hidden again by okbtn.
     */
    RelativeLayout bhavPopup=null;
    CardView okbtn=null;

    //adapter object
    private RecyclerView.Adapter adapter;

    //list to store the loaded rates
    private List<LatestList> latestLists = new ArrayList<>();
    private List<LatestList> latestLists1 =new ArrayList<>();
    /**
     * Returns a fragment with an empty argument bundle; neither parameter is read.
     */
    public static CartFragment newInstance(String param1, String param2) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }
    ArrayList<ToadayBhabBeen> toadayBhabBeens = new ArrayList<>();
    TextView detail = null;
    TextView heading = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_business, container, false);

        //initializing views and objects
        recyclerView = view.findViewById(R.id.recyclerView);
        bhavPopup = view.findViewById(R.id.bhavPopup);
        okbtn = view.findViewById(R.id.okbtn);
        heading = view.findViewById(R.id.heading);
        detail = view.findViewById(R.id.detail);
        recyclerView.setHasFixedSize(true);
        // A grid with a single column lays the items out like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        //this method will fetch and parse json
        //to display it in recyclerview
        loadUrlData();

        // The flag is static and is cleared right after it is read, so recreating this view later
        // does not show the popup again.
        if (NotificationLaunchingActivity.is_from_notification) {
            bhavPopup.setVisibility(View.VISIBLE);
            NotificationLaunchingActivity.is_from_notification = false;
            heading.setText(AppSession.getValue(getContext(), "bhav_heading"));
            // The stored price is shown after a rupee sign and a space.
            detail.setText("₹ " + AppSession.getValue(getContext(), "bhav_price"));
        }

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the popup is all the button does; the heading and price stay stored in
                // the session.
                bhavPopup.setVisibility(View.GONE);

            }
        });
        return view;
    }


    private void loadUrlData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_DATA,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the activity check, so the dialog closes even when the
                        // reply is dropped.
                        progressDialog.dismiss();
                        // A reply that comes after the fragment has left its activity is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        try {

                            Log.d("tets msg", response);
                            // Each load replaces the rows, also when the view is created again.
                            latestLists.clear();
                            JSONObject jsonObject=new JSONObject(response);

                            JSONArray jsonArray =jsonObject.getJSONArray("items");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jo = jsonArray.getJSONObject(i);
                                // All four keys are required, because getString throws
                                // JSONException when one is missing; that ends parsing for the
                                // whole reply and no new adapter is set.
                                String heading = jo.getString("heading");
                                String id = jo.getString("id");
                                String details = jo.getString("details");
                                // Keeps only the first 11 characters of the timestamp, so a
                                // 19-character value keeps characters 0 to 10; a value shorter
                                // than 11 throws StringIndexOutOfBoundsException, which the
                                // generic catch below takes.
                                String updateData = jo.getString("updated_at").substring(0, 11);

                                LatestList latestList = new LatestList(id,
                                        heading,details,updateData,"");

                                latestLists.add(latestList);

                            }
                            // A new adapter is set on each successful load, built over the same
                            // list that was cleared above.
                            adapter = new TodayRateAdapter(latestLists, getActivity());
                            recyclerView.setAdapter(adapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("tets msg", e.getMessage());
                        }
                        catch (Exception e) {
                            // Catches runtime failures such as the substring error above, so a bad
                            // reply only logs instead of crashing.
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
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
