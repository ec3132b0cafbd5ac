package com.zenrelio.mycity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenrelio.mycity.common.AppSession;

/**
 * Opened by a rate notification: keeps its heading and price for the Rates popup and opens the
 * main screen on Rates.
 */
public class NotificationLaunchingActivity extends AppCompatActivity {
    // Read and cleared by CartFragment once it has shown the popup.
    public static boolean is_from_notification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSession.save(this, "bhav_heading", getIntent().getStringExtra("heading"));
        AppSession.save(this, "bhav_price", getIntent().getStringExtra("price"));
        is_from_notification = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
