/*
 * Sends a contact enquiry for one item. The send button first checks that name, mobile and message
 * are not blank, then sendEnquiry posts them with the "id" extra through the shared Volley queue.
 * The "status" field of the JSON reply decides which toast appears. Any reply closes the screen,
 * while a network or HTTP error leaves it open with the form still filled.
 */
package com.zenrelio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenrelio.mycity.common.CommonFunction;
import com.zenrelio.mycity.R;
import com.zenrelio.mycity.common.config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an enquiry (name, mobile and message) about the listing or item given by the "id" extra.
 */
public class ContactActivity extends AppCompatActivity {
    EditText name, mobile, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        message = findViewById(R.id.message);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank means empty after trimming, so a field holding only spaces is refused, but
                // the text actually sent is untrimmed.
                if (name.getText().toString().trim().isEmpty() || mobile.getText().toString().trim().isEmpty()
                        || message.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ContactActivity.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendEnquiry();
            }
        });
    }

    private void sendEnquiry() {
        // Volley hands the reply to these listeners on the main thread, so the toast and finish
        // calls inside them are made on the UI thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, config.URL_ROOT + "api/index.php?type=Send_Enquiry",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Starts empty, so unparsable JSON or a missing "status" key gives
                        // "Enquiry not sent". Any value other than "success", in any letter case,
                        // counts as failure too.
                        String status = "";
                        try {
                            status = new JSONObject(response).getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(ContactActivity.this, status.equalsIgnoreCase("success") ? "Enquiry sent" : "Enquiry not sent", Toast.LENGTH_SHORT).show();
                        // Closes the form after any reply that reached onResponse, whether or not
                        // the server accepted the enquiry.
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // There is no finish here, so the typed text stays on screen for another
                        // try.
                        Toast.makeText(ContactActivity.this, "Error" + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form-encoded body, so the fields are read
                // at send time, not when the request object was created.
                Map<String, String> params = new HashMap<>();
                // Concatenating with "" turns a missing extra into the text "null".
                params.put("id", "" + getIntent().getStringExtra("id"));
                params.put("name", name.getText().toString());
                params.put("mobile", mobile.getText().toString());
                params.put("message", message.getText().toString());
                return params;
            }
        };
        CommonFunction.requestQueue(this).add(stringRequest);
    }
}
