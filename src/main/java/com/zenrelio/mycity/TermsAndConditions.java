/*
 * Shows the terms screen, where the back image closes it without recording anything, while the
 * agree card passes a flag to AppSession.save, opens MainActivity and closes this screen.
 */
package com.zenrelio.mycity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.zenrelio.mycity.common.AppSession;

public class TermsAndConditions extends AppCompatActivity {
ImageView img_back=null;
    CardView agreeTandC=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen without saving the agreement flag, so whatever reads that flag
                // sees no change.
                finish();
            }
        });

        agreeTandC=findViewById(R.id.agreeTandC);
        agreeTandC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any code that reads this setting back must use this exact key string and compare
                // against the string "true".
                AppSession.save(TermsAndConditions.this,"Agree_terms_condtions","true");
                startActivity(new Intent(TermsAndConditions.this,MainActivity.class));
                // Finishing after starting MainActivity removes this screen from the back stack,
                // so Back from MainActivity does not return here.
                finish();
            }
        });

    }
}
