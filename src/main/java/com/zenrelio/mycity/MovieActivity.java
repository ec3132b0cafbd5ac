/*
 * Requests the films of one category and shows them with ProductAdapter in a two-column grid. The
 * reply's "items" array goes to the adapter as it is, with no model class in between. Failures are
 * only printed to the log, so in that case the grid simply stays empty.
 */
package com.zenrelio.mycity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.adapter.ProductAdapter;
import com.zenrelio.mycity.common.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the films of the cinema category ("id" extra), name and poster, in a two-column grid.
 */
public class MovieActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMovies(getIntent().getStringExtra("id"));
    }

    private void loadMovies(String id) {
        // An "id" extra of "5" gives "...type=Get_All_Movies&category_id=5", and a missing extra
        // becomes "category_id=null".
        String url = config.URL_ROOT + "api/index.php?type=Get_All_Movies&category_id=" + id;
        Log.d("Request url", url);
        // JsonObjectRequest parses the body itself, so a reply that is not a JSON object arrives
        // as an error, not in onResponse.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without an "items" array throws here, and no adapter is set.
                    recyclerView.setAdapter(new ProductAdapter(MovieActivity.this, response.getJSONArray("items")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // There is no toast or retry here, so the user only sees an empty grid.
                error.printStackTrace();
            }
        });
        CommonFunction.requestQueue(this).add(objectRequest);
    }
}
