/*
 * Fetches the items of one category as JSON, turns each into a CategoryItem and hands the list to
 * CategoryItemAdapter, whose filter the search box drives. The adapter field stays null until a
 * non-empty reply arrives, so the text watcher checks it first. The items list is filled by the
 * single loadItems call in onCreate.
 */
package com.zenrelio.mycity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.adapter.CategoryItemAdapter;
import com.zenrelio.mycity.common.config;
import com.zenrelio.mycity.list.CategoryItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the items of the category given by the "id" extra, with a search box that filters them by
 * heading. The no-record image takes the list's place when there are none.
 */
public class CategoryItemActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView imageView;
    CategoryItemAdapter adapter;
    /**
     * Filled only by the response listener, then passed to the adapter built from it.
     */
    ArrayList<CategoryItem> categoryItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_item);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageView = findViewById(R.id.norecord);
        EditText editTextBrowser = findViewById(R.id.editTextBrowser);
        editTextBrowser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the reply arrives, or when there were no items, does nothing.
                if (adapter != null) {
                    // Appending "" turns the CharSequence into a String for the filter.
                    adapter.getFilter().filter(s + "");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadItems(getIntent().getStringExtra("id"));
    }

    private void loadItems(String id) {
        // For an "id" extra of "12" this ends in "&category_id=12", and a missing extra sends
        // "category_id=null".
        String url = config.URL_ROOT + "api/index.php?type=Get_Category_Items&category_id=" + id;
        Log.d("url id : ", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing "items" array throws here and the list stays empty, which
                            // leads to the no-record image below.
                            JSONArray array = new JSONObject(response).getJSONArray("items");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.getJSONObject(i);
                                ArrayList<String> images = new ArrayList<>();
                                JSONArray imageArray = data.optJSONArray("images");
                                // Images are optional: without an "images" array the item gets an
                                // empty list, not null.
                                for (int j = 0; imageArray != null && j < imageArray.length(); j++) {
                                    images.add(imageArray.getString(j));
                                }
                                // Only "id" is required here, since each opt call gives "" or 0
                                // for a missing key. Arguments follow the CategoryItem
                                // constructor's order, so "image" becomes the avatar URL and
                                // "udate" becomes the date.
                                categoryItems.add(new CategoryItem(data.getInt("id"), data.optString("heading"),
                                        data.optString("image"), data.optInt("category"), data.optString("details"),
                                        data.optString("udate"), data.optString("location"), data.optString("contact"),
                                        data.optString("shopname"), data.optString("ownerName"),
                                        data.optString("permanent_address"), data.optString("whatsapp"),
                                        data.optString("send_enquiry"), images));
                            }
                        } catch (JSONException e) {
                            // A bad entry stops the loop, but the items parsed before it are kept
                            // and still shown.
                            e.printStackTrace();
                        }
                        // Runs after the try, so it also covers a reply that could not be parsed
                        // at all.
                        if (categoryItems.isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            adapter = new CategoryItemAdapter(categoryItems, CategoryItemActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error neither the list nor the no-record image is shown.
                        Toast.makeText(CategoryItemActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        CommonFunction.requestQueue(this).add(stringRequest);
    }
}
