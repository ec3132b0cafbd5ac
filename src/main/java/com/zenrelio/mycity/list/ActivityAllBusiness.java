/*
 * Fetches a list of categories over the network, shows them in a three-column grid and passes the
 * search text to the adapter's filter as the user types. onCreate wires the grid, the search field
 * and the back button, then calls loadCategories, which queues a Volley GET request. Its success
 * callback empties categoryLists and passes the body to parseCategoryData, which appends parsed
 * entries to that same list and sets a new CategoryListAdapter over it. The search listener only
 * filters once that adapter exists, and a failed request shows a toast.
 */
package com.zenrelio.mycity.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.adapter.CategoryListAdapter;
import com.zenrelio.mycity.common.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllBusiness extends AppCompatActivity{
    Context context = this;
    /**
     * Shared state: the response callback clears it, parseCategoryData appends to it, and the
     * adapter is built over this same list.
     */
    private List<CategoryList> categoryLists = new ArrayList<>();
    /**
     * Stays null until the first successful parse, which is why the text watcher checks it.
     */
    private CategoryListAdapter categoryListAdapter;
    RecyclerView recyclerView_icons;
    EditText editTextBrowser;
    ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_business);

        recyclerView_icons = findViewById(R.id.recyclerView_icons);
        img_back = findViewById(R.id.img_back);
        recyclerView_icons.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView_icons.setLayoutManager(gridLayoutManager);

        editTextBrowser = findViewById(R.id.editTextBrowser);

        editTextBrowser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the response arrives is skipped here, and this code does not
                // apply it to the adapter created later.
                if (categoryListAdapter != null){
                    categoryListAdapter.getFilter().filter(s+"");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is asynchronous, so Volley delivers the response or error later on the main
        // thread, after onCreate has returned.
        loadCategories();
    }

    private void loadCategories() {

        String url =  "" + config.CATOGORY_API;
        Log.d("url id : ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Clearing first matters because parseCategoryData only appends, so a
                            // repeated load would otherwise duplicate every category.
                            if(!categoryLists.isEmpty()){
                                categoryLists.clear();
                            }
                            Log.d("tets msg", response);
                            if (response != null && response != "" && response != "[]") {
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
                        //displaying the error in toast if occurrs
                        Toast.makeText(context, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        //getting the app's request queue
        RequestQueue requestQueue = CommonFunction.requestQueue(context);
        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "all_categories" array holds objects with an int "id" and a string
     * "name". For example, {"all_categories":[{"id":5,"name":"Food"}]} adds one CategoryList(5,
     * "Food"). A missing key or wrong type throws JSONException, which is printed, leaving any
     * entries appended so far in the list and no new adapter set.
     */
    void parseCategoryData(String data) {
        try {
            if (data != null) {

                JSONObject json = new JSONObject(data);
                // Getting JSON Array node
                JSONArray categories = json.getJSONArray("all_categories");

                // looping through All result
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject c = categories.getJSONObject(i);
                    int id = c.getInt("id");
                    String name = c.getString("name");

                    categoryLists.add(new CategoryList(id, name));
                }

                // Each successful parse replaces any earlier adapter with one built over the
                // shared list.
                categoryListAdapter = new CategoryListAdapter(categoryLists, context);
                recyclerView_icons.setAdapter(categoryListAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
