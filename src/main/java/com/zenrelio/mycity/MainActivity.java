/*
 * Serves as the app's entry screen, gated by a terms flag in AppSession: until that flag reads
 * "true", the activity hands over to TermsAndConditions and ends. Past the gate it sets up the
 * toolbar and the bottom navigation. It picks the first tab from NotificationLaunchingActivity's
 * static flag and refreshes the category cache that Main2Activity reads.
 */
package com.zenrelio.mycity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.fragment.BusinessFragment;
import com.zenrelio.fragment.CartFragment;
import com.zenrelio.fragment.NewsFragment;
import com.zenrelio.mycity.common.AppSession;
import com.zenrelio.mycity.common.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start of the app. Until the terms are agreed it only opens the terms screen. Then it shows
 * the News, Business and Rates screens, switched by the bottom navigation, and opens on Rates
 * when started from a rate notification.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getValue yields "" for a key never saved, so a first run always lands here. The
        // comparison ignores letter case.
        if (!AppSession.getValue(this, "Agree_terms_condtions").equalsIgnoreCase("true")) {
            startActivity(new Intent(this, TermsAndConditions.class));
            finish();
            // Returning before setContentView stops the rest of onCreate, including the category
            // download, from running on a closing activity.
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Business and Rates have their own ids, and every other menu item, News included,
                // falls through to the news fragment.
                Fragment fragment;
                if (item.getItemId() == R.id.navigation_business) {
                    fragment = BusinessFragment.newInstance("", "");
                } else if (item.getItemId() == R.id.navigation_rates) {
                    fragment = CartFragment.newInstance("", "");
                } else {
                    fragment = NewsFragment.newInstance("", "");
                }
                // Replace, not add, keeps one screen fragment in the container at a time. Nothing
                // goes on the back stack, so Back leaves the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                return true;
            }
        });
        // Setting the selected item calls the listener above, and that call is what puts the first
        // fragment in the container.
        navigation.setSelectedItemId(NotificationLaunchingActivity.is_from_notification ? R.id.navigation_rates : R.id.navigation_news);

        // Runs on every creation past the terms gate, so the cached categories are refreshed each
        // time the main screen is built.
        loadCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The latest item is consumed here, and any other item goes to the default handling.
        if (item.getItemId() == R.id.action_latest) {
            startActivity(new Intent(this, LatestActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches the text of the "all_categories" array under "cat", where the Business screen reads
     * its tabs from.
     */
    private void loadCategories() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, config.CATOGORY_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("all_categories");
                            // The file "MY_PREFS_NAME" and key "cat" must match what readers such
                            // as Main2Activity use. If the reply cannot be parsed, the previously
                            // cached value stays.
                            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                            editor.putString("cat", jsonArray.toString());
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.d("tets msg", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shows only a toast, and whatever is already cached under "cat" stays in
                        // use.
                        Toast.makeText(MainActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        CommonFunction.requestQueue(this).add(stringRequest);
    }
}
