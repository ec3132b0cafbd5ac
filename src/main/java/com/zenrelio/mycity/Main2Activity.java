package com.zenrelio.mycity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenrelio.fragment.BusinessFragment;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the Business screen opened on the tab of the category whose id comes in the "id" extra.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        String id = getIntent().getStringExtra("id");
        // The tabs are built from the cached categories, one per position, so the position of the
        // id in that cache is the index of its tab.
        int position = 0;
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        try {
            JSONArray jsonArray = new JSONArray(prefs.getString("cat", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("id").equals(id)) {
                    position = i;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BusinessFragment.newInstance(position)).commit();
    }
}
