/*
 * Shows the latest items grouped by day, newest day first. onCreate sets up a one-column list and
 * a toolbar carrying today's date, then loadUrlData fetches config.LatestAPI through Volley. The
 * reply's "items" array becomes LatestList entries. These are grouped into one ToadayBhabBeen per
 * date, sorted and handed to LatestAdapter. removeDuplicates is a separate helper that keeps one
 * item per heading.
 */
package com.zenrelio.mycity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.adapter.LatestAdapter;
import com.zenrelio.mycity.common.config;
import com.zenrelio.mycity.list.LatestList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestActivity extends AppCompatActivity {
    private static final String URL_DATA = config.LatestAPI;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    private List<LatestList> latestLists;
    private  List<LatestList> latestLists1;
    /**
     * Holds one group per date string; only the response handler fills it.
     */
    ArrayList<ToadayBhabBeen> toadayBhabBeens = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState );

        setContentView(R.layout.activity_latest );
        recyclerView = findViewById(R.id.recyclerView );
        recyclerView.setHasFixedSize(true );
        // A grid with a span of one lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        Toolbar toolbar = findViewById(R.id.toolbar );
        setSupportActionBar(toolbar );
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true );
        actionBar.setDisplayHomeAsUpEnabled(true );
        actionBar.setDisplayShowCustomEnabled(true );
        // Hides the built-in title, while the home and up buttons stay shown.
        actionBar.setDisplayShowTitleEnabled(false );
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Today's date as day, short month name and year, using the default locale.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);
        TextView tv_time = findViewById(R.id.toolbar_date );
        tv_time.setText(formattedDate );
        latestLists = new ArrayList<>();

        loadUrlData();




    }
    //==============================================================================================
    private void loadUrlData () {

        // The dialog stays up until the reply or the error arrives; both listeners dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this );
        progressDialog.setMessage("Loading..." );
        progressDialog.show();
        StringRequest stringRequest = new StringRequest (Request .Method.GET, URL_DATA , new Response .Listener<String >() {

            @Override
            public void onResponse (String response ) {
                progressDialog.dismiss();


                try
                {
                    Log.d("tets msg",response);

                    JSONObject singleEntry = new JSONObject(response);
                    JSONArray array = singleEntry.getJSONArray("items");

                    // we are getting only one array from main json array , we use getJSONArray
                    for ( int i =0  ; i < array.length()  ;i++)
                    {
                        JSONObject o = array.getJSONObject(i);
                        // getString throws when any item lacks one of these keys, which aborts the
                        // whole parse and leaves the list empty.
                        String heading = o.getString("heading");
                        String id = o.getString("id");
                        String details = o.getString("details");
                        String date = o.getString("date");
                        // Keeps the first eleven characters, which in a "yyyy-MM-dd HH:mm:ss"
                        // value are the date part and its following space.
                        date=date.substring(0,11);
                        LatestList latestList = new LatestList(id,heading,details,date,"");
                        latestLists.add(latestList);
                    }
                    // group the items by date, one entry per date
                    for (LatestList hd : latestLists) {
                        final String date = hd.getDate();
                        ArrayList<LatestList> alBhavBeen = new ArrayList<>();

                        for (LatestList hdTem : latestLists) {
                            if (date.equalsIgnoreCase(hdTem.getDate())) {

                                alBhavBeen.add(hdTem);

                            }
                        }
                        ToadayBhabBeen toadayBhabBeen = new ToadayBhabBeen();
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        // SimpleDateFormat.parse reads only the leading date and ignores the
                        // trailing space; text that does not start with a date throws
                        // ParseException.
                        Date dateTwo = fmt.parse(date);
                        toadayBhabBeen.setDateData(date);
                        toadayBhabBeen.setDate(dateTwo);
                        toadayBhabBeen.setList(alBhavBeen);
                        boolean contains = false;
                        for (ToadayBhabBeen tmpl : toadayBhabBeens) {
                            if (tmpl.getDateData().equalsIgnoreCase(date)) {
                                contains = true;
                            }
                        }
                        if (contains == false) {
                            toadayBhabBeens.add(toadayBhabBeen);
                        }
                    }
                    // The natural-order sort requires ToadayBhabBeen to be Comparable. The
                    // comparator sort that follows orders the groups by parsed date, oldest first,
                    // and the reverse makes the newest first. Example: groups for the 3rd, 1st and
                    // 2nd of a month end up 3rd, 2nd, 1st.
                    Collections.sort(toadayBhabBeens);

                    Collections.sort(toadayBhabBeens, new Comparator<ToadayBhabBeen>() {
                        @Override
                        public int compare(ToadayBhabBeen o1, ToadayBhabBeen o2) {
                            return o1.getDate().compareTo(o2.getDate());
                        }
                    });
                    Collections.reverse(toadayBhabBeens);

                    // LatestAdapter is given the application context, not the activity.
                    adapter = new LatestAdapter(toadayBhabBeens, getApplicationContext());
                    recyclerView.setAdapter(adapter);

                }
                catch (JSONException e )
                {
                    e.printStackTrace();

                    Log.d("tets msg",e.getMessage());


                }
                catch (ParseException e )
                {
                    e.printStackTrace();
                }



            }
        }, new Response .ErrorListener() {

            @Override
            public void onErrorResponse (VolleyError error ) {
                progressDialog.dismiss();

                // Shows the Volley error text in a short toast after the dialog is dismissed.
                Toast.makeText(LatestActivity.this , "Error" + error.toString() , Toast.LENGTH_SHORT).show();
            }
        });
        CommonFunction.requestQueue(this) .add(stringRequest );
    }

    //==============================================================================================

    public List<LatestList> removeDuplicates(List<LatestList> list){

        // Set is a collection that doesn't allow duplicate objects.
        Set<LatestList> set = new TreeSet<LatestList>(new Comparator<LatestList>() {

            // TreeSet keeps the first item added for each heading and drops later ones, and it
            // iterates in this comparator's order. The result is therefore sorted by heading, not
            // kept in input order. Example: " Fair", "fair", "Bus" give "Bus", " Fair".
            @Override
            public int compare(LatestList o1, LatestList o2) {
                // A consistent order by heading, so the set finds every repeated heading.
                return o1.getHeading().trim().compareToIgnoreCase(o2.getHeading().trim());
            }
        });

        // adding list of objects to the set which in tern remove the duplicate objects.
        set.addAll(list);

        // new list for the elements kept in the set.
        list = new ArrayList<LatestList>();

        // adding the elements left in the set to the new list.
        for (LatestList item : set) {
            // The caller's list is left unchanged; the kept items go into a new list that is
            // returned.
            list.add(item);
        }

        // return list which doesn't contain duplicate objects anymore
        return list;
    }
}
